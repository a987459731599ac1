// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The game's settings: its mod manager, and the hull mod table read from the mods' data. */
public class SettingsAPI {
    private final ModManagerAPI modManager = new ModManagerAPI();
    /** One hull mod object per id, shared by every ship, as the game keeps them. */
    public final Map<String, BaseHullMod> hullMods = new HashMap<>();

    public ModManagerAPI getModManager() {
        return modManager;
    }

    /** The variant's hull mods that the table holds, by id, as they stand now. */
    public Map<String, BaseHullMod> hullModsOf(ShipVariantAPI variant) {
        Map<String, BaseHullMod> mods = new LinkedHashMap<>();
        for (String id : variant.getHullMods()) {
            if (hullMods.containsKey(id)) {
                mods.put(id, hullMods.get(id));
            }
        }
        return mods;
    }

    public ShipAIPlugin createDefaultShipAI(ShipAPI ship, ShipAIConfig config) {
        return new ShipAIPlugin(ship, config);
    }
}
