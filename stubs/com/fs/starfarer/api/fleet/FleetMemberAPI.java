// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.fleet;

import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.FleetDataAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;

/** A ship of a campaign fleet. */
public class FleetMemberAPI {
    private final ShipVariantAPI variant;
    private final MutableShipStatsAPI stats;
    private final FleetDataAPI fleetData;

    /** A member of the fleet, which adds it to its members; the fleet may be null. */
    public FleetMemberAPI(ShipVariantAPI variant, CampaignFleetAPI fleet) {
        this.variant = variant;
        stats = new MutableShipStatsAPI(null, variant);
        fleetData = fleet != null ? fleet.getFleetData() : null;
        if (fleet != null) {
            fleet.members.add(this);
        }
    }

    public ShipVariantAPI getVariant() {
        return variant;
    }

    public MutableShipStatsAPI getStats() {
        return stats;
    }

    public FleetDataAPI getFleetData() {
        return fleetData;
    }
}
