// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A fleet in the campaign: its faction, abilities and members. */
public class CampaignFleetAPI {
    private final FactionAPI faction;
    public final Map<String, AbilityPlugin> abilities = new HashMap<>();
    public final List<FleetMemberAPI> members = new ArrayList<>();
    private final FleetDataAPI fleetData = new FleetDataAPI(this);

    public CampaignFleetAPI(FactionAPI faction) {
        this.faction = faction;
    }

    public FactionAPI getFaction() {
        return faction;
    }

    public AbilityPlugin getAbility(String id) {
        return abilities.get(id);
    }

    public FleetDataAPI getFleetData() {
        return fleetData;
    }

    /** The game's campaign frame for this fleet: each member's hull mods advance. */
    public void advance(float amount) {
        for (FleetMemberAPI member : members) {
            for (BaseHullMod mod : Global.getSettings().hullModsOf(member.getVariant()).values()) {
                mod.advanceInCampaign(member, amount);
            }
        }
    }
}
