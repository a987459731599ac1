// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

public class JumpPointAPI extends SectorEntityToken {
    public PlanetAPI relatedPlanet;
    public boolean standardWormholeVisual;

    public JumpPointAPI(String id, String name) {
        super(id, name, "jump_point", null);
    }

    public void setRelatedPlanet(PlanetAPI planet) {
        relatedPlanet = planet;
    }

    public void setStandardWormholeToHyperspaceVisual() {
        standardWormholeVisual = true;
    }
}
