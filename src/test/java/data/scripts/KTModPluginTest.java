/*
 * Drives KTModPlugin through the calls the game makes: onApplicationLoad reads the enabled mod
 * list, onNewGame builds the Garghool system, and pickShipAI chooses an AI personality override.
 * Before each test, newGame clears the global mod list, turns Corvus mode off and installs a fresh
 * sector on Global. The plugin's mod flags are static and the mod list is global, so this reset
 * must run before each load or an earlier test's mods would leak in. Mods must be enabled before
 * onApplicationLoad runs, which is the order load keeps.
 */
package data.scripts;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.campaign.RepLevel;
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

import exerelin.campaign.SectorManager;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** KTModPlugin as the game calls it. */
class KTModPluginTest {
    /**
     * A new plugin comes with each test instance, but the isExerelin and templarsExists flags it
     * sets are static and keep their values until the next load.
     */
    private final KTModPlugin plugin = new KTModPlugin();
    private SectorAPI sector;

    @BeforeEach
    void newGame() {
        // Clears mods that an earlier test or an earlier load in the same test enabled.
        Global.getSettings().getModManager().enabled.clear();
        // Corvus mode is static SectorManager state that one test turns on, so it is reset here.
        SectorManager.setCorvusMode(false);
        sector = new SectorAPI();
        Global.setSector(sector);
    }

    private void load(String... mods) {
        Global.getSettings().getModManager().enabled.addAll(Arrays.asList(mods));
        plugin.onApplicationLoad();
    }

    @Test
    void loadFollowsTheEnabledMods() {
        load("nexerelin");
        assertTrue(KTModPlugin.isExerelin);
        assertFalse(KTModPlugin.templarsExists);
        // Resets between the two loads so the second sees only Templars; without this, both mods
        // stay enabled and isExerelin would still be true.
        newGame();
        load("Templars");
        assertFalse(KTModPlugin.isExerelin);
        assertTrue(KTModPlugin.templarsExists);
    }

    private SectorEntityToken entity(StarSystemAPI system, String name) {
        // Returns the first entity with that name; orElseThrow fails the test with
        // NoSuchElementException when none exists.
        return system.entities.stream().filter(e -> name.equals(e.name)).findFirst().orElseThrow();
    }

    @Test
    void newGameBuildsGarghool() {
        load();
        plugin.onNewGame();
        // Garghool is expected to be the first system added to the new sector.
        StarSystemAPI system = sector.systems.get(0);
        assertEquals("Garghool", system.name);
        assertEquals(4000f, system.getLocation().x);
        assertEquals(26000f, system.getLocation().y);
        assertEquals("star_orange", system.star.type);

        MarketAPI neoterra = entity(system, "Neoterra").getMarket();
        assertEquals(9, neoterra.size);
        assertEquals("kingdom_of_terra", neoterra.factionId);
        assertTrue(neoterra.getFirstCondition("ruins_vast").surveyed);
        assertNotNull(neoterra.getFirstCondition("population_9"));
        assertEquals(List.of("pristine_nanoforge"), neoterra.industries.get("KT_heavierindustry"));
        assertEquals(4, neoterra.submarkets.size());
        MarketAPI bigStink = entity(system, "Big Stink").getMarket();
        assertEquals(4, bigStink.size);
        assertEquals(List.of("synchrotron"), bigStink.industries.get("fuelprod"));
        assertEquals(3, bigStink.submarkets.size());
        // The system's two markets, Neoterra and Big Stink, are the only ones in the economy.
        assertEquals(2, sector.getEconomy().markets.size());

        // The cast fails with ClassCastException if the entity of that name is not a jump point.
        JumpPointAPI jumpPoint = (JumpPointAPI) entity(system, "Neoterra Jump-point");
        assertEquals(system.star, jumpPoint.getOrbit().focus);
        assertEquals(2900f, jumpPoint.getOrbit().radius);
        assertEquals("Tyrannus Halo", entity(system, "Tyrannus Halo").name);
        assertEquals(7900f, entity(system, "rings_dust0").getOrbit().radius);
        assertEquals(8000f, entity(system, "rings_asteroids0").getOrbit().radius);
        assertEquals("comm_relay_makeshift", system.entities.stream().filter(e -> "garghool_relay".equals(e.getId())).findFirst().orElseThrow().type);
        assertTrue(system.entities.stream().anyMatch(e -> "stable_location".equals(e.type)));

        assertFalse(sector.hyperspace.isEmpty());
        assertTrue(sector.hyperspaceTerrain.countClearTiles() > 0);
        assertTrue(ProcgenUsedNames.isUsed("Neoterra"));
        assertTrue(SharedData.getData().getPersonBountyEventData().participatingFactions.contains("kingdom_of_terra"));
        assertEquals(RepLevel.VENGEFUL, sector.getFaction("kingdom_of_terra").relations.get("luddic_path"));
        assertEquals(RepLevel.INHOSPITABLE, sector.getFaction("kingdom_of_terra").relations.get("player"));
    }

    @Test
    void withNexerelinTheSystemComesOnlyInCorvusModeAndWithoutRelations() {
        load("nexerelin");
        plugin.onNewGame();
        // With Nexerelin enabled and Corvus mode off, onNewGame adds nothing: no system, market,
        // hyperspace change or used name.
        assertTrue(sector.systems.isEmpty());
        assertTrue(sector.getEconomy().markets.isEmpty());
        assertTrue(sector.hyperspace.isEmpty());
        assertEquals(0, sector.hyperspaceTerrain.countClearTiles());
        assertFalse(ProcgenUsedNames.isUsed("Neoterra"));

        // In Corvus mode a second onNewGame does build the system, yet the faction's relations
        // stay empty.
        SectorManager.setCorvusMode(true);
        plugin.onNewGame();
        assertEquals("Garghool", sector.systems.get(0).name);
        assertTrue(sector.getFaction("kingdom_of_terra").relations.isEmpty());
    }

    /**
     * Puts the variant on a cruiser, sets the captain's default and player flags, and returns the
     * override personality from the plugin's pick, or null when the plugin returns no pick.
     */
    private String pick(ShipVariantAPI variant, CampaignFleetAPI fleet, boolean defaultCaptain, boolean player) {
        ShipAPI ship = new ShipAPI(null, ShipAPI.HullSize.CRUISER, "KT_test", variant);
        ship.getCaptain().isDefault = defaultCaptain;
        ship.getCaptain().isPlayer = player;
        PluginPick<ShipAIPlugin> pick = plugin.pickShipAI(new FleetMemberAPI(variant, fleet), ship);
        return pick == null ? null : pick.plugin.config.personalityOverride;
    }

    @Test
    void aiPickFollowsTheOverrideMods() {
        CampaignFleetAPI fleet = new CampaignFleetAPI(sector.getFaction("kingdom_of_terra"));
        ShipVariantAPI aggressive = new ShipVariantAPI("KT_personalityoverride_aggressive");
        // An override applies for a default captain, and also for the player's captain even when
        // it is not default.
        assertEquals("aggressive", pick(aggressive, fleet, true, false));
        assertEquals("aggressive", pick(aggressive, fleet, false, true));
        assertEquals("reckless", pick(new ShipVariantAPI("KT_personalityoverride_reckless"), fleet, true, false));
    }

    @Test
    void aiPickLeavesTheChoiceToTheGame() {
        CampaignFleetAPI fleet = new CampaignFleetAPI(sector.getFaction("kingdom_of_terra"));
        ShipVariantAPI aggressive = new ShipVariantAPI("KT_personalityoverride_aggressive");
        // A captain that is neither default nor the player's gets no pick.
        assertNull(pick(aggressive, fleet, false, false));
        // A variant built with no override id gets no pick, as does a ship whose fleet is null.
        assertNull(pick(new ShipVariantAPI(), fleet, true, false));
        assertNull(pick(aggressive, null, true, false));
        // Raising the faction doctrine's aggression to 4 also makes the plugin decline.
        fleet.getFaction().getDoctrine().aggression = 4;
        assertNull(pick(aggressive, fleet, true, false));
        // A variant built with both override ids gets reckless.
        assertEquals("reckless", pick(new ShipVariantAPI("KT_personalityoverride_aggressive", "KT_personalityoverride_reckless"), fleet, true, false));
    }
}
