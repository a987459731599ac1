// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

public class ShipHullSpecAPI {
    private final String hullId;
    private final String baseHullId;
    /**
     * Defaults to FRONT; the game takes each hull's own type.
     */
    public ShieldAPI.ShieldType defenseType = ShieldAPI.ShieldType.FRONT;

    public ShipHullSpecAPI(String hullId, String baseHullId) {
        this.hullId = hullId;
        this.baseHullId = baseHullId;
    }

    public String getHullId() {
        return hullId;
    }

    public String getBaseHullId() {
        return baseHullId;
    }

    public ShieldAPI.ShieldType getDefenseType() {
        return defenseType;
    }
}
