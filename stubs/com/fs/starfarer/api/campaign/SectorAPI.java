// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.impl.campaign.shared.SharedData;
import com.fs.starfarer.api.impl.campaign.terrain.HyperspaceTerrainPlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The sector: holds the systems, hyperspace, the economy, the factions, the used names and the shared data. */
public class SectorAPI {
    public final Map<String, FactionAPI> factions = new LinkedHashMap<>();
    public final List<StarSystemAPI> systems = new ArrayList<>();
    public final List<SectorEntityToken> hyperspace = new ArrayList<>();
    public final HyperspaceTerrainPlugin hyperspaceTerrain = new HyperspaceTerrainPlugin();
    private final EconomyAPI economy = new EconomyAPI();
    public final Set<String> usedNames = new HashSet<>();
    public final SharedData sharedData = new SharedData();

    /** The faction of that id, as the game's faction data defines it. */
    public FactionAPI getFaction(String id) {
        // Makes any unknown id into a new faction, where the game gives null.
        return factions.computeIfAbsent(id, FactionAPI::new);
    }

    public StarSystemAPI createStarSystem(String name) {
        StarSystemAPI system = new StarSystemAPI(name);
        systems.add(system);
        return system;
    }

    public EconomyAPI getEconomy() {
        return economy;
    }
}
