// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.util;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.impl.campaign.procgen.StarAge;
import com.fs.starfarer.api.impl.campaign.terrain.HyperspaceTerrainPlugin;

public class Misc {
    /** Adds the nebula terrain to the system; the stand-in keeps its texture, not the image's shape. */
    public static SectorEntityToken addNebulaFromPNG(String image, float centerX, float centerY, StarSystemAPI system,
            String category, String key, int tilesWide, int tilesHigh, StarAge age) {
        // Ignores image, category, tile counts and age; the game's version reads the PNG to shape
        // nebula terrain.
        SectorEntityToken nebula = system.addCustomEntity(null, key, "nebula", null);
        nebula.getLocation().set(centerX, centerY);
        return nebula;
    }

    /** Gives the planet a market that holds its conditions only. */
    public static void initConditionMarket(PlanetAPI planet) {
        planet.setMarket(new MarketAPI(planet.getId(), planet.name, 0));
    }

    public static HyperspaceTerrain getHyperspaceTerrain() {
        return new HyperspaceTerrain(Global.getSector().hyperspaceTerrain);
    }

    /** The hyperspace terrain entity. */
    public static class HyperspaceTerrain {
        private final HyperspaceTerrainPlugin plugin;

        HyperspaceTerrain(HyperspaceTerrainPlugin plugin) {
            this.plugin = plugin;
        }

        public HyperspaceTerrainPlugin getPlugin() {
            return plugin;
        }
    }
}
