// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

/** The game's default ship AI for a ship, with the config it was made with. */
public class ShipAIPlugin {
    public final ShipAPI ship;
    public final ShipAIConfig config;

    public ShipAIPlugin(ShipAPI ship, ShipAIConfig config) {
        this.ship = ship;
        this.config = config;
    }
}
