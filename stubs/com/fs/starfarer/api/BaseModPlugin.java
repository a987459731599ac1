// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api;

import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

/** What the game calls on a mod's plugin: at load, at new game and when it picks a ship's AI. */
public class BaseModPlugin {
    public void onApplicationLoad() {
    }

    public void onNewGame() {
    }

    public void onNewGameAfterEconomyLoad() {
    }

    public PluginPick<ShipAIPlugin> pickShipAI(FleetMemberAPI member, ShipAPI ship) {
        return null;
    }
}
