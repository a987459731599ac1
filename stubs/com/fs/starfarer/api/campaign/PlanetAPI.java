// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

public class PlanetAPI extends SectorEntityToken {
    public final float radius;

    public PlanetAPI(String id, String name, String type, float radius) {
        super(id, name, type, null);
        this.radius = radius;
    }
}
