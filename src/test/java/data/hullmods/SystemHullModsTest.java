/*
 * Tests the hull mods tied to a ship system, a neck module or a tail module. Each test places
 * ships into a combat engine, advances it in 0.05 s frames and reads back stats, mass, engine
 * flames, queued commands, sounds and system ammo. Helpers build the repeated setups: brick ships,
 * a frigate neck as SEGMENT1, turning slither ships, and tail-sweep ships with their system
 * already started. Two tests then build a new engine with a ship under an old id to check that
 * nothing from one battle carries into the next.
 */
package data.hullmods;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static data.Battle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FighterWingAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSpecAPI;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The hull mods that follow a ship system or a module. */
class SystemHullModsTest {
    private final CombatEngineAPI engine = start();

    /**
     * The AI test reads this system's ammo as 1 before it is used.
     */
    private ShipAPI brick(ShipAPI.HullSize size, float activeTime) {
        ShipAPI ship = ship(0, size, "KT_Brick");
        ship.setSystem(new ShipSystemAPI("KT_brick", null, null, 0f, activeTime, 0f, 20f, 1));
        return ship;
    }

    /**
     * Shortly after the systems start, defenses are off, venting stops, armor and hull take 0.35
     * of damage and engine repairs take half the time. By 0.9 s each brick has mass 700 on its
     * own, seven times the base 100. The description params match: 65 is 100 minus 35, and 7 is
     * the mass factor.
     */
    @Test
    void brickHardensWhileActiveAndRevertsOnceItsTimerRanAndEnginesAreLit() {
        ShipAPI ship = brick(CRUISER, 0.5f);
        ShipAPI other = brick(CRUISER, 0.5f);
        engine.addShip(ship);
        engine.addShip(other);
        ship.useSystem();
        other.useSystem();
        run(engine, 0.5f);
        MutableShipStatsAPI stats = ship.getMutableStats();
        assertTrue(ship.defenseDisabled);
        assertEquals(0f, stats.getVentRateMult().getModifiedValue());
        assertEquals(0.35f, stats.getArmorDamageTakenMult().getModifiedValue());
        assertEquals(0.35f, stats.getHullDamageTakenMult().getModifiedValue());
        assertEquals(0.5f, stats.getCombatEngineRepairTimeMult().getModifiedValue());
        run(engine, 0.4f);
        assertEquals(700f, ship.getMass(), 0.01f);
        assertEquals(700f, other.getMass(), 0.01f);

        // A flamed-out engine holds the brick state after the system has ended. Once the engines
        // are lit, 1.5 s returns mass, defenses, damage taken and venting to normal.
        ship.getEngineController().flamedOut = true;
        run(engine, 3f);
        assertFalse(ship.getSystem().isActive());
        assertEquals(700f, ship.getMass(), 0.01f);
        assertTrue(ship.defenseDisabled);
        ship.getEngineController().flamedOut = false;
        run(engine, 1.5f);
        assertEquals(100f, ship.getMass(), 0.01f);
        assertFalse(ship.defenseDisabled);
        assertEquals(1f, stats.getHullDamageTakenMult().getModifiedValue());
        assertEquals(1f, stats.getVentRateMult().getModifiedValue());

        KT_Brick mod = (KT_Brick) Global.getSettings().hullMods.get("KT_Brick");
        assertEquals("65", mod.getDescriptionParam(0, CRUISER));
        assertEquals("7", mod.getDescriptionParam(1, CRUISER));

        // The battle ends with this brick on; the same fleet member's ship in the next battle keeps its mass.
        ShipAPI last = brick(CRUISER, 5f);
        engine.addShip(last);
        last.useSystem();
        run(engine, 1f);
        // A new ship under the same id, in a new engine, with its system never used, must stay at
        // mass 100 rather than start from 700.
        ShipAPI later = new ShipAPI(last.getId(), CRUISER, "KT_test", last.getVariant());
        later.setSystem(new ShipSystemAPI("KT_brick", null, null, 0f, 5f, 0f, 20f, 1));
        CombatEngineAPI next = new CombatEngineAPI();
        next.addShip(later);
        run(next, 2f);
        assertEquals(100f, later.getMass(), 0.01f);
    }

    /**
     * An ally at (300, 0) stands between the first brick and the enemy at (500, 0), and the brick
     * keeps its charge for 20 s. Once the ally is removed, it spends the charge. The second brick
     * sits 500 below the enemy, facing 90 degrees straight at it, and also spends its charge.
     */
    @Test
    void brickAiRamsATargetInTheViewfinderUnlessAnAllyIsInTheWay() {
        ShipAPI ship = brick(CRUISER, 1f);
        weapon(ship, new WeaponSpecAPI("KT_viewfinder", WeaponAPI.WeaponType.ENERGY), "VIEWFINDER", 30f);
        ShipAPI enemy = ship(1, CRUISER);
        enemy.getLocation().set(500f, 0f);
        ShipAPI ally = ship(0, CRUISER);
        ally.getLocation().set(300f, 0f);
        ShipAPI other = brick(CRUISER, 1f);
        weapon(other, new WeaponSpecAPI("KT_viewfinder", WeaponAPI.WeaponType.ENERGY), "VIEWFINDER", 30f);
        other.getLocation().set(500f, -500f);
        other.setFacing(90f);
        engine.addShip(ship);
        engine.addShip(enemy);
        engine.addShip(ally);
        engine.addShip(other);
        run(engine, 20f);
        assertEquals(1, ship.getSystem().getAmmo());
        engine.removeEntity(ally);
        run(engine, 20f);
        assertEquals(0, ship.getSystem().getAmmo());
        assertEquals(0, other.getSystem().getAmmo());
    }

    /**
     * A launched brick fighter may use its system and collides as a fighter. 2.5 s into its system
     * it collides as a ship. Once its wing lists it as returning, one frame disables the system.
     */
    @Test
    void brickFightersUseTheSystemOnlyOutboundAndCollideAsShipsWhenMassed() {
        ShipAPI carrier = ship(0, CRUISER);
        ShipAPI fighter = brick(FIGHTER, 10f);
        FighterWingAPI wing = new FighterWingAPI("KT_wing");
        ShipAPI enemy = ship(1, CRUISER);
        enemy.getLocation().set(500f, 0f);
        engine.addShip(enemy);
        engine.launchFighter(carrier, wing, fighter);
        engine.advance(FRAME);
        assertFalse(fighter.shipSystemDisabled);
        assertEquals(CollisionClass.FIGHTER, fighter.collisionClass);
        fighter.useSystem();
        run(engine, 2.5f);
        assertEquals(CollisionClass.SHIP, fighter.collisionClass);
        wing.returning.add(fighter);
        engine.advance(FRAME);
        assertTrue(fighter.shipSystemDisabled);
    }

    /**
     * The frigate module in SEGMENT1 is the neck whose loss the escape and slither mods react to.
     */
    private ShipAPI withNeck(ShipAPI ship) {
        ShipAPI neck = ship(0, FRIGATE);
        ship.addModule(neck, "SEGMENT1");
        return ship;
    }

    /**
     * While the neck lives, the first four of eight engines burn at full, the rest are dark and
     * there is no speed bonus. 0.25 s after the neck dies, engine repair time is 0 but there is no
     * boost or sound yet. By 0.75 s the boost sound has played once and all the listed stats have
     * changed.
     */
    @Test
    void overdrivenEscapeBoostsHalfASecondAfterTheNeckIsGone() {
        ShipAPI ship = withNeck(ship(0, CRUISER, "KT_OverdrivenEscape"));
        ship.engineController = new ShipEngineControllerAPI(8);
        engine.addShip(ship);
        run(engine, 0.5f);
        for (int i = 0; i < 8; i++) {
            assertEquals(i < 4 ? 1f : 0f, ship.getEngineController().getShipEngines().get(i).flameLevel);
        }
        MutableShipStatsAPI stats = ship.getMutableStats();
        assertEquals(0f, stats.getMaxSpeed().getFlatBonus());

        ship.getChildModulesCopy().get(0).hitpoints = 0f;
        run(engine, 0.25f);
        assertEquals(0f, stats.getCombatEngineRepairTimeMult().getModifiedValue());
        assertEquals(0f, stats.getMaxSpeed().getFlatBonus());
        assertTrue(Global.getSoundPlayer().played.isEmpty());
        run(engine, 0.5f);
        assertEquals(1, Global.getSoundPlayer().played.size());
        assertEquals("KT_engine_boost", Global.getSoundPlayer().played.get(0));
        assertEquals(1f, stats.getCombatEngineRepairTimeMult().getModifiedValue());
        assertEquals(90f, stats.getMaxSpeed().getFlatBonus());
        assertEquals(120f, stats.getAcceleration().getFlatBonus());
        assertEquals(50f, stats.getMaxTurnRate().getFlatBonus());
        assertEquals(450f, stats.getWeaponRangeThreshold().getFlatBonus());
        assertEquals(0.25f, stats.getWeaponRangeMultPastThreshold().getModifiedValue());
        assertEquals(2f, stats.getShieldDamageTakenMult().getModifiedValue());
        assertEquals(0f, stats.getVentRateMult().getModifiedValue());
        assertEquals(2f, stats.getFluxDissipation().computeEffective(1f));
        assertEquals(0.333f, stats.getPeakCRDuration().computeEffective(1f));

        // A new ship in a new engine, its neck killed at once, has no bonus at 0.25 s, so each
        // ship waits out its own delay.
        CombatEngineAPI next = new CombatEngineAPI();
        ShipAPI later = withNeck(ship(0, CRUISER, "KT_OverdrivenEscape"));
        later.engineController = new ShipEngineControllerAPI(8);
        next.addShip(later);
        later.getChildModulesCopy().get(0).hitpoints = 0f;
        run(next, 0.25f);
        assertEquals(0f, later.getMutableStats().getMaxSpeed().getFlatBonus());
    }

    /**
     * Safety overrides are stripped on addShip. Engine 2 goes dark while engine 3 stays lit, and
     * the boost leaves shield damage taken at 1. A ship added 0.6 s into the battle still has no
     * boost 0.25 s after its own neck dies.
     */
    @Test
    void overdrivenEscapeFrigateDarkensEngineTwoAndLeavesShieldsAlone() {
        ShipAPI ship = withNeck(ship(0, FRIGATE, "KT_OverdrivenEscapeFrigate", "safetyoverrides"));
        engine.addShip(ship);
        assertFalse(ship.getVariant().hasHullMod("safetyoverrides"));
        engine.advance(FRAME);
        assertEquals(0f, ship.getEngineController().getShipEngines().get(2).flameLevel);
        assertEquals(1f, ship.getEngineController().getShipEngines().get(3).flameLevel);
        ship.getChildModulesCopy().get(0).hitpoints = 0f;
        run(engine, 0.6f);
        assertEquals(90f, ship.getMutableStats().getMaxSpeed().getFlatBonus());
        assertEquals(1f, ship.getMutableStats().getShieldDamageTakenMult().getModifiedValue());
        ShipAPI other = withNeck(ship(0, FRIGATE, "KT_OverdrivenEscapeFrigate"));
        engine.addShip(other);
        other.getChildModulesCopy().get(0).hitpoints = 0f;
        run(engine, 0.25f);
        assertEquals(0f, other.getMutableStats().getMaxSpeed().getFlatBonus());
    }

    /**
     * While the neck lives and the ship turns at 40 degrees a second, one command is queued and
     * speed and acceleration gain 120 each. One frame after the neck dies, both are gone.
     */
    @Test
    void slitherDriveWeavesAndSpeedsUpWithItsTurnWhileTheNeckLives() {
        ShipAPI ship = withNeck(ship(0, CRUISER, "KT_SlitherDrive"));
        ShipAPI enemy = ship(1, CRUISER);
        enemy.getLocation().set(500f, 0f);
        engine.addShip(ship);
        engine.addShip(enemy);
        ship.setAngularVelocity(40f);
        run(engine, 0.5f);
        assertEquals(1, ship.commands.size());
        assertEquals(120f, ship.getMutableStats().getMaxSpeed().getFlatBonus(), 0.01f);
        assertEquals(120f, ship.getMutableStats().getAcceleration().getFlatBonus(), 0.01f);

        ship.getChildModulesCopy().get(0).hitpoints = 0f;
        engine.advance(FRAME);
        assertTrue(ship.commands.isEmpty());
        assertEquals(0f, ship.getMutableStats().getMaxSpeed().getFlatBonus());
    }

    private ShipAPI slither(float facing, float turn) {
        ShipAPI ship = withNeck(ship(0, CRUISER, "KT_SlitherDrive"));
        ship.setFacing(facing);
        ship.setAngularVelocity(turn);
        engine.addShip(ship);
        return ship;
    }

    /**
     * Both ships turn 35 degrees a second, 1.75 degrees a frame. One goes down from 0 through the
     * wrap, the other up from 10. The wrapping ship keeps its first commands until frame 53 and
     * the other until frame 47. Each switch is timed per ship, and the wrap does not trigger one
     * early.
     */
    @Test
    void slitherDrivesSwapEachByTheirOwnTurnCountedThroughTheWrapAtZero() {
        ShipAPI enemy = ship(1, CRUISER);
        enemy.getLocation().set(500f, 0f);
        engine.addShip(enemy);
        ShipAPI wrapping = slither(0f, -35f);
        ShipAPI other = slither(10f, 35f);
        engine.advance(FRAME);
        List<ShipCommand> wrappingFirst = List.copyOf(wrapping.commands);
        List<ShipCommand> otherFirst = List.copyOf(other.commands);
        for (int frame = 2; frame <= 53; frame++) {
            engine.advance(FRAME);
            assertEquals(frame < 53, wrapping.commands.equals(wrappingFirst), "frame " + frame);
            assertEquals(frame < 47, other.commands.equals(otherFirst), "frame " + frame);
        }
    }

    /** A tail-sweep ship spun by its system, whose SEGMENT2 tail module fires; returns the tail. */
    private ShipAPI sweep(String hullMod) {
        ShipAPI ship = ship(0, CRUISER, hullMod);
        // The tail is both attached as SEGMENT2 and added to the engine, so it also runs as a ship
        // of its own.
        ship.setSystem(new ShipSystemAPI("KT_tailsweep", null, null, 0f, 3f, 1f, 10f, 1));
        ShipAPI tail = ship(0, FRIGATE);
        tail.setSystem(new ShipSystemAPI("KT_tailshot", null, null, 0f, 0.2f, 0f, 0f, 0));
        ship.addModule(ship(0, FRIGATE), "SEGMENT1");
        ship.addModule(tail, "SEGMENT2");
        engine.addShip(ship);
        engine.addShip(tail);
        ship.useSystem();
        return tail;
    }

    /**
     * A tail weapon repair time multiplier of exactly 0 is taken as the sign that the tail has
     * fired.
     */
    private boolean fired(ShipAPI tail) {
        return tail.getMutableStats().getCombatWeaponRepairTimeMult().getModifiedValue() == 0f;
    }

    /**
     * By 1.5 s the spin is at 180 degrees a second and the tail has not fired; by 2.5 s it has.
     * After 3 rounds are given to the tail, 2 s later the sweep has ended and the tail's ammo is
     * back to 0.
     */
    @Test
    void tailSweepSpinsToFullSpeedAndFiresTheTailPastTwoHundredDegrees() {
        ShipAPI tail = sweep("KT_TailSweepFixer");
        ShipAPI ship = tail.getParentStation();
        run(engine, 1.5f);
        assertEquals(180f, ship.getAngularVelocity());
        assertFalse(fired(tail));
        run(engine, 1f);
        assertTrue(fired(tail));
        tail.getSystem().setAmmo(3);
        run(engine, 2f);
        assertFalse(ship.getSystem().isActive());
        assertEquals(0, tail.getSystem().getAmmo());
    }

    /**
     * The frigate version spins at 250 or more by 1 s without having fired, and fires by 1.7 s.
     */
    @Test
    void tailSweepFrigateSpinsFasterAndFiresPastTwoHundredSeventyFiveDegrees() {
        ShipAPI tail = sweep("KT_TailSweepFixerFrigate");
        ShipAPI ship = tail.getParentStation();
        run(engine, 1f);
        assertTrue(ship.getAngularVelocity() >= 250f);
        assertFalse(fired(tail));
        run(engine, 0.7f);
        assertTrue(fired(tail));
    }

    /**
     * For each version in turn, a second sweep is started 2.9 s after the first. 1.5 s later the
     * first system is idle while the second still spins at 180 or more.
     */
    @Test
    void tailSweepsOfTwoShipsRampEachOnTheirOwn() {
        for (String hullMod : List.of("KT_TailSweepFixer", "KT_TailSweepFixerFrigate")) {
            ShipAPI first = sweep(hullMod).getParentStation();
            run(engine, 2.9f);
            ShipAPI second = sweep(hullMod).getParentStation();
            run(engine, 1.5f);
            assertEquals(ShipSystemAPI.SystemState.IDLE, first.getSystem().getState());
            assertTrue(second.getAngularVelocity() >= 180f, hullMod);
        }
    }
}
