// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign.econ;

import com.fs.starfarer.api.campaign.SectorEntityToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A market: keeps its conditions, industries with their special items, and submarkets. */
public class MarketAPI {
    public final String id;
    public final String name;
    public final int size;
    public String factionId;
    public SectorEntityToken primaryEntity;
    public final List<MarketConditionAPI> conditions = new ArrayList<>();
    /** Each industry id with the special items installed in it. */
    public final Map<String, List<String>> industries = new LinkedHashMap<>();
    public final List<String> submarkets = new ArrayList<>();

    public MarketAPI(String id, String name, int size) {
        this.id = id;
        this.name = name;
        this.size = size;
    }

    public void setFactionId(String factionId) {
        this.factionId = factionId;
    }

    public void setPrimaryEntity(SectorEntityToken entity) {
        primaryEntity = entity;
    }

    public void addCondition(String id) {
        conditions.add(new MarketConditionAPI(id));
    }

    public MarketConditionAPI getFirstCondition(String id) {
        for (MarketConditionAPI condition : conditions) {
            if (condition.id.equals(id)) {
                return condition;
            }
        }
        return null;
    }

    /**
     * This stub only records the id with an empty item list, while the game builds an industry
     * object for the market.
     */
    public void addIndustry(String id) {
        addIndustry(id, new ArrayList<String>());
    }

    public void addIndustry(String id, List<String> specialItems) {
        industries.put(id, specialItems);
    }

    public void addSubmarket(String id) {
        submarkets.add(id);
    }
}
