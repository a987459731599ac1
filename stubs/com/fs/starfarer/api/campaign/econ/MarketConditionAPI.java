// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign.econ;

public class MarketConditionAPI {
    public final String id;
    public boolean surveyed;

    public MarketConditionAPI(String id) {
        this.id = id;
    }

    public void setSurveyed(boolean surveyed) {
        this.surveyed = surveyed;
    }

    @Override
    public String toString() {
        return id + (surveyed ? " (surveyed)" : "");
    }
}
