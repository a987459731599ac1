package example;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.procgen.ProcgenUsedNames;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;

import data.scripts.KTModPlugin;

import java.util.Arrays;

/** Plays the game's part: loads the mod, starts a new game and prints what the mod made. Arguments: mod ids to enable. */
public class Example {
    public static void main(String[] args) {
        Global.getSettings().getModManager().enabled.addAll(Arrays.asList(args));
        SectorAPI sector = new SectorAPI();
        Global.setSector(sector);

        KTModPlugin plugin = new KTModPlugin();
        plugin.onApplicationLoad();
        System.out.println("Enabled mods: " + Arrays.toString(args) + "; isExerelin " + KTModPlugin.isExerelin
                + ", templarsExists " + KTModPlugin.templarsExists);
        plugin.onNewGame();
        plugin.onNewGameAfterEconomyLoad();

        for (StarSystemAPI system : sector.systems) {
            System.out.println("Star system " + system.name + " at " + system.getLocation());
            for (SectorEntityToken entity : system.entities) {
                System.out.println("  " + entity + (entity.getOrbit() != null ? ", " + entity.getOrbit() : ""));
            }
        }
        for (MarketAPI market : sector.getEconomy().markets) {
            System.out.println("Market " + market.name + ", size " + market.size + ", " + market.factionId);
            System.out.println("  conditions: " + market.conditions);
            System.out.println("  industries (with special items): " + market.industries);
            System.out.println("  submarkets: " + market.submarkets);
        }
        System.out.println("Hyperspace: " + sector.hyperspace + "; " + sector.hyperspaceTerrain.countClearTiles() + " tiles cleared");
        System.out.println("kingdom_of_terra relations: " + sector.getFaction("kingdom_of_terra").relations);
        System.out.println("Person bounty factions: " + SharedData.getData().getPersonBountyEventData().participatingFactions
                + "; Neoterra used: " + ProcgenUsedNames.isUsed("Neoterra"));

        CampaignFleetAPI fleet = new CampaignFleetAPI(sector.getFaction("kingdom_of_terra"));
        ShipVariantAPI variant = new ShipVariantAPI("KT_personalityoverride_aggressive");
        FleetMemberAPI member = new FleetMemberAPI(variant, fleet);
        ShipAPI ship = new ShipAPI(null, ShipAPI.HullSize.CRUISER, "KT_cruiser", variant);
        PluginPick<ShipAIPlugin> pick = plugin.pickShipAI(member, ship);
        System.out.println("AI pick for a ship with KT_personalityoverride_aggressive: "
                + (pick == null ? "none" : pick.plugin.config.personalityOverride + " (" + pick.priority + ")"));
    }
}
