// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

public class FleetDataAPI {
    private final CampaignFleetAPI fleet;

    public FleetDataAPI(CampaignFleetAPI fleet) {
        this.fleet = fleet;
    }

    public CampaignFleetAPI getFleet() {
        return fleet;
    }
}
