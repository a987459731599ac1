/*
 * Tests the hull mods by placing ships that carry them into a combat engine, or a fleet member
 * into a campaign fleet, then advancing time. Each test checks the resulting stats, hull mod
 * lists, engine looks and messages. The engine field comes from Battle.start, which also rebuilds
 * the hull mod table. The asserts take a base mass of 100 and 1000 hitpoints for ships from
 * Battle.ship.
 */
package data.hullmods;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static data.Battle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.AbilityPlugin;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.FighterLaunchBayAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

import java.awt.Color;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The hull mods as the game applies them and calls them every frame. */
class HullModsTest {
    /**
     * JUnit builds a new test instance for every method by default, so each test gets its own
     * engine and a freshly filled hull mod table.
     */
    private final CombatEngineAPI engine = start();

    /**
     * The wingless ship takes a 500 high-explosive hit and keeps all 1000 hitpoints, with armor
     * and EMP damage multipliers at 0. Each ship then leaves after a time set by its first wing.
     * The wingless one is gone by 5.1 s. The KT_beemaker_wing_4 ship is still there at 5.1 s but
     * gone by 8.1 s. The large-wing ship lasts past 8.1 s and is gone by 10.1 s.
     */
    @Test
    void beemakerArmorTakesNoDamageAndLeavesByItsFirstWing() {
        ShipAPI noWing = ship(0, FRIGATE, "KT_BeemakerArmor");
        ShipAPI small = ship(0, FRIGATE, "KT_BeemakerArmor");
        small.wings.add(new FighterWingAPI("KT_beemaker_wing_4"));
        ShipAPI large = ship(0, FRIGATE, "KT_BeemakerArmor");
        large.wings.add(new FighterWingAPI("KT_beemaker_wing_large"));
        for (ShipAPI ship : List.of(noWing, small, large)) {
            engine.addShip(ship);
        }
        engine.applyDamage(noWing, noWing.getLocation(), 500f, DamageType.HIGH_EXPLOSIVE, 0f, false, false, null);
        assertEquals(1000f, noWing.getHitpoints());
        assertEquals(0f, noWing.getMutableStats().getArmorDamageTakenMult().getModifiedValue());
        assertEquals(0f, noWing.getMutableStats().getEmpDamageTakenMult().getModifiedValue());

        run(engine, 5.1f);
        // The lists are compared in order, so removals must leave the remaining ships in the order
        // they were added.
        assertEquals(List.of(small, large), engine.getShips());
        run(engine, 3f);
        assertEquals(List.of(large), engine.getShips());
        run(engine, 2f);
        assertTrue(engine.getShips().isEmpty());
    }

    /**
     * After a second of battle, mass stays 100, a 100 base speed stays 100 and hull damage taken
     * stays 1.
     */
    @Test
    void dummyHullmodChangesNothing() {
        ShipAPI ship = ship(0, CRUISER, "KT_DummyHullmod");
        engine.addShip(ship);
        run(engine, 1f);
        assertEquals(100f, ship.getMass());
        assertEquals(100f, ship.getMutableStats().getMaxSpeed().computeEffective(100f));
        assertEquals(1f, ship.getMutableStats().getHullDamageTakenMult().getModifiedValue());
    }

    /**
     * A 12-round hive with a 0.1 s cooldown in slot WS0007, free to aim all round.
     */
    private WeaponAPI hive(ShipAPI ship) {
        WeaponSpecAPI spec = new WeaponSpecAPI("KT_hivebomb", WeaponAPI.WeaponType.MISSILE);
        spec.maxAmmo = 12;
        spec.cooldown = 0.1f;
        return weapon(ship, spec, "WS0007", 360f);
    }

    /**
     * Holds the trigger for one frame, then releases it for one. The weapon gets a single chance
     * to fire, and the next call starts from a released trigger.
     */
    private void fireOnce(WeaponAPI weapon) {
        weapon.firing = true;
        engine.advance(FRAME);
        weapon.firing = false;
        engine.advance(FRAME);
    }

    /**
     * Only whole groups launch: a full hive of 12 launches all 12, while a hive holding 7 launches
     * 6 and keeps 1. With a replacement rate of 0.5, the empty hive is still empty 8.2 s later. By
     * 16.2 s each hive has gained exactly one bee.
     */
    @Test
    void hivebomberSpendsWholeGroupsAndReloadsOneBeeAtATime() {
        ShipAPI full = ship(0, DESTROYER, "KT_Hivebomber");
        WeaponAPI fullHive = hive(full);
        ShipAPI seven = ship(0, DESTROYER, "KT_Hivebomber");
        WeaponAPI sevenHive = hive(seven);
        sevenHive.setAmmo(7);
        for (ShipAPI ship : List.of(full, seven)) {
            ship.sharedFighterReplacementRate = 0.5f;
            engine.addShip(ship);
        }
        engine.advance(FRAME);
        fireOnce(fullHive);
        fireOnce(sevenHive);
        assertEquals(12, KT_Hivebomber.howManyBeesLaunched.get(full.getId()));
        assertEquals(0, fullHive.getAmmo());
        assertEquals(6, KT_Hivebomber.howManyBeesLaunched.get(seven.getId()));
        assertEquals(1, sevenHive.getAmmo());
        run(engine, 8.2f);
        assertEquals(0, fullHive.getAmmo());
        run(engine, 8f);
        assertEquals(1, fullHive.getAmmo());
        assertEquals(2, sevenHive.getAmmo());
    }

    /**
     * At flux 500 the plain ship gets a 50 zero-flux boost but only 25 max speed. That is half of
     * the 50 max speed the safety-overridden ship gets, whose zero-flux boost stays 0.
     */
    @Test
    void improvedZeroFluxBoostsUnlessSafetyOverridesAndFadesWithFlux() {
        ShipAPI ship = ship(0, FRIGATE, "KT_ImprovedZeroFlux");
        ShipAPI overridden = ship(0, FRIGATE, "KT_ImprovedZeroFlux", "safetyoverrides");
        engine.addShip(ship);
        engine.addShip(overridden);
        // Flux is set before the first frame, so the first advance already sees a ship away from
        // zero flux.
        ship.getFluxTracker().currFlux = 500f;
        engine.advance(FRAME);
        assertEquals(50f, ship.getMutableStats().getZeroFluxSpeedBoost().getFlatBonus());
        assertEquals(0f, overridden.getMutableStats().getZeroFluxSpeedBoost().getFlatBonus());
        assertEquals(25f, ship.getMutableStats().getMaxSpeed().getFlatBonus());
        assertEquals(50f, overridden.getMutableStats().getMaxSpeed().getFlatBonus());
    }

    /**
     * No frame runs here: both tripled multipliers are in place as soon as the ship is added.
     */
    @Test
    void increasedExplosionTriplesTheExplosion() {
        ShipAPI ship = ship(0, CRUISER, "KT_IncreasedExplosion");
        engine.addShip(ship);
        MutableShipStatsAPI.DynamicStats dynamic = ship.getMutableStats().getDynamic();
        assertEquals(3f, dynamic.getStat("explosion_damage_mult").getModifiedValue());
        assertEquals(3f, dynamic.getStat("explosion_radius_mult").getModifiedValue());
    }

    /**
     * Ship and module both reach 165, 1.65 times the base 100. In the later battle the new objects
     * under the old ids reach 165 again, not 100 and not 272.25 (165 times 1.65).
     */
    @Test
    void integralDensityMultipliesTheMassOfShipAndModulesOnce() {
        ShipAPI ship = ship(0, CRUISER, "KT_IntegralDensity");
        ShipAPI module = ship(0, FRIGATE);
        ship.addModule(module, "SEGMENT1");
        engine.addShip(ship);
        engine.addShip(module);
        run(engine, 1f);
        assertEquals(165f, ship.getMass(), 0.01f);
        assertEquals(165f, module.getMass(), 0.01f);

        // The same fleet member in a later battle is a new ship under the same id.
        ShipAPI later = new ShipAPI(ship.getId(), CRUISER, "KT_test", ship.getVariant());
        later.addModule(new ShipAPI(module.getId(), FRIGATE, "KT_test", module.getVariant()), "SEGMENT1");
        CombatEngineAPI next = new CombatEngineAPI();
        // Only the parent is added to the next engine, yet its module must still end at 165.
        next.addShip(later);
        run(next, 1f);
        assertEquals(165f, later.getMass(), 0.01f);
        assertEquals(165f, later.getChildModulesCopy().get(0).getMass(), 0.01f);
    }

    /**
     * Heavy armor is on each module as soon as its parent is added. No message shows for 2.9 s. By
     * 3.1 s there are three, one per module across both ships, and the first ends with that
     * module's heavyarmor state.
     */
    @Test
    void jointedHullArmorsEachModuleAndReportsItEveryThreeSeconds() {
        ShipAPI ship = ship(0, CRUISER, "KT_JointedHull");
        ShipAPI first = ship(0, FRIGATE);
        ShipAPI second = ship(0, FRIGATE);
        ship.addModule(first, "SEGMENT1");
        ship.addModule(second, "SEGMENT2");
        engine.addShip(ship);
        ShipAPI other = ship(0, CRUISER, "KT_JointedHull");
        other.addModule(ship(0, FRIGATE), "SEGMENT1");
        engine.addShip(other);
        assertTrue(first.getVariant().hasHullMod("heavyarmor"));
        assertTrue(second.getVariant().hasHullMod("heavyarmor"));
        run(engine, 2.9f);
        assertTrue(engine.getCombatUI().messages.isEmpty());
        run(engine, 0.2f);
        assertEquals(3, engine.getCombatUI().messages.size());
        assertTrue(engine.getCombatUI().messages.get(0).endsWith("heavyarmor: true"));
    }

    /**
     * On addShip, a ship with a fitted weapon slot loses the hangar, ECM and sensor mods but keeps
     * heavy armor. A ship with no weapons keeps the hangar and loses augmented engines. The
     * remaining mods keep their order.
     */
    @Test
    void limitedVolumeStripsBlockedModsAndTheHangarOnlyWithWeapons() {
        ShipAPI fitted = ship(0, CRUISER, "KT_LimitedVolume", "converted_hangar", "ecm", "hiressensors", "heavyarmor");
        fitted.getVariant().fittedWeaponSlots.add("WS0001");
        ShipAPI bare = ship(0, CRUISER, "KT_LimitedVolume", "converted_hangar", "augmentedengines");
        engine.addShip(fitted);
        engine.addShip(bare);
        assertEquals(List.of("KT_LimitedVolume", "heavyarmor"), List.copyOf(fitted.getVariant().getHullMods()));
        assertEquals(List.of("KT_LimitedVolume", "converted_hangar"), List.copyOf(bare.getVariant().getHullMods()));
    }

    /**
     * Ballistic and energy range rise by half, from 1000 to 1500, and both other targeting cores
     * are removed as the ship is added.
     */
    @Test
    void linkedTargetingCoreExtendsRangeAndStripsTheOtherCores() {
        ShipAPI ship = ship(0, CRUISER, "KT_LinkedTargetingCore", "dedicated_targeting_core", "targetingunit");
        engine.addShip(ship);
        assertEquals(1500f, ship.getMutableStats().getBallisticWeaponRangeBonus().computeEffective(1000f));
        assertEquals(1500f, ship.getMutableStats().getEnergyWeaponRangeBonus().computeEffective(1000f));
        assertEquals(List.of("KT_LinkedTargetingCore"), List.copyOf(ship.getVariant().getHullMods()));
    }

    /**
     * Wing range falls from 1000 to 350, crew loss rises to 1.5, refit time halves and peak time
     * drops to 0.7. The safety-overridden carrier keeps full peak time. Both carriers get two
     * bays, and the plain cruiser at the end, whose bays were never raised, is refused.
     */
    @Test
    void overdrivenFightersTradeWingRangeAndPeakTimeForSpeed() {
        ShipAPI carrier = ship(0, CRUISER, "KT_OverdrivenFighters");
        carrier.getMutableStats().getNumFighterBays().setBaseValue(2f);
        ShipAPI overridden = ship(0, CRUISER, "KT_OverdrivenFighters", "safetyoverrides");
        overridden.getMutableStats().getNumFighterBays().setBaseValue(2f);
        engine.addShip(carrier);
        engine.addShip(overridden);
        MutableShipStatsAPI stats = carrier.getMutableStats();
        assertEquals(350f, stats.getFighterWingRange().computeEffective(1000f), 0.01f);
        assertEquals(1.5f, stats.getDynamic().getStat("fighter_crew_loss_mult").getModifiedValue());
        assertEquals(0.5f, stats.getFighterRefitTimeMult().getModifiedValue());
        assertEquals(0.7f, stats.getPeakCRDuration().computeEffective(1f), 0.001f);
        assertEquals(1f, overridden.getMutableStats().getPeakCRDuration().computeEffective(1f));

        FighterWingAPI wing = new FighterWingAPI("KT_wing");
        carrier.launchBays.add(new FighterLaunchBayAPI(wing));
        // One bay holds a null wing next to the real one.
        carrier.launchBays.add(new FighterLaunchBayAPI(null));
        ShipAPI fighter = ship(0, FIGHTER);
        // One frame after launch from the carrier's wing, the fighter has +100 speed, +200
        // acceleration and a magenta engine color.
        engine.launchFighter(carrier, wing, fighter);
        engine.advance(FRAME);
        assertEquals(100f, fighter.getMutableStats().getMaxSpeed().getFlatBonus());
        assertEquals(200f, fighter.getMutableStats().getAcceleration().getFlatBonus());
        assertEquals(new Color(255, 100, 255, 255), fighter.getEngineController().color);

        KT_OverdrivenFighters mod = (KT_OverdrivenFighters) Global.getSettings().hullMods.get("KT_OverdrivenFighters");
        assertTrue(mod.isApplicableToShip(carrier));
        assertFalse(mod.isApplicableToShip(ship(0, CRUISER)));
    }

    /**
     * In the campaign, the +3 max burn holds only while emergency burn is active or in progress
     * and returns to 0 after. In combat, full hull leaves speed at 100. At 500 of 1000 hitpoints,
     * speed and flux dissipation both become 174.92, a gain of 74.92%.
     */
    @Test
    void panicDriveBurnsHarderInEmergenciesAndSpeedsUpAsTheHullGoes() {
        CampaignFleetAPI fleet = new CampaignFleetAPI(null);
        AbilityPlugin burn = new AbilityPlugin();
        fleet.abilities.put("emergency_burn", burn);
        FleetMemberAPI member = new FleetMemberAPI(new ShipVariantAPI("KT_PanicDrive"), fleet);
        fleet.advance(1f);
        assertEquals(0f, member.getStats().getMaxBurnLevel().getFlatBonus());
        burn.activeOrInProgress = true;
        fleet.advance(1f);
        assertEquals(3f, member.getStats().getMaxBurnLevel().getFlatBonus());
        burn.activeOrInProgress = false;
        fleet.advance(1f);
        assertEquals(0f, member.getStats().getMaxBurnLevel().getFlatBonus());

        ShipAPI ship = ship(0, FRIGATE, "KT_PanicDrive");
        engine.addShip(ship);
        engine.advance(FRAME);
        assertEquals(100f, ship.getMutableStats().getMaxSpeed().computeEffective(100f));
        // Hull is set straight to half, and the effect shows only after the next frame.
        ship.hitpoints = 500f;
        engine.advance(FRAME);
        assertEquals(174.92f, ship.getMutableStats().getMaxSpeed().computeEffective(100f), 0.01f);
        assertEquals(174.92f, ship.getMutableStats().getFluxDissipation().computeEffective(100f), 0.01f);
    }

    /**
     * A weapon in the LEADER slot stays in the weapon groups only on the wing leader. A follower
     * loses it but keeps its other weapons. Only the leader gets the mod's engine color and a 2.5
     * flame extension.
     */
    @Test
    void squadLeaderKeepsTheLeaderWeaponForTheLeaderAlone() {
        ShipAPI leader = ship(0, FIGHTER, "KT_SquadLeader");
        leader.wingLeader = true;
        WeaponAPI leaderGun = weapon(leader, "LEADER", WeaponAPI.WeaponType.ENERGY);
        ShipAPI follower = ship(0, FIGHTER, "KT_SquadLeader");
        WeaponAPI followerGun = weapon(follower, "LEADER", WeaponAPI.WeaponType.ENERGY);
        WeaponAPI followerOther = weapon(follower, "WS0001", WeaponAPI.WeaponType.ENERGY);
        engine.addShip(leader);
        engine.addShip(follower);
        engine.advance(FRAME);
        assertTrue(leader.weaponsInGroups.contains(leaderGun));
        assertFalse(follower.weaponsInGroups.contains(followerGun));
        assertTrue(follower.weaponsInGroups.contains(followerOther));
        assertEquals(KT_SquadLeader.color, leader.getEngineController().color);
        assertEquals(2.5f, leader.getEngineController().flameExtension);
        assertNull(follower.getEngineController().color);
    }
}
