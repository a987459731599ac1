/*
 * Tests four ship system AIs by building a small battle, letting the engine run for a set time and
 * then reading the state of the ship's system. Each scenario helper calls aiShip, which makes a
 * fresh engine. It then adds enemies, allies and modules, and lets a setup lambda change one
 * condition before the AI ship joins the engine. As a result, each assertion differs from its
 * helper's baseline in one respect. The engine field is replaced on every aiShip call, so other()
 * and engine lookups only reach the newest battle, and aiShip must run before other(). The modal
 * focus tests keep their ship in the focus field and run that same battle further between checks.
 */
package data.shipsystems.scripts.ai;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static data.Battle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags.AIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSlotAPI;
import com.fs.starfarer.api.combat.WeaponSpecAPI;

import java.util.List;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;

/** Each system AI, once a frame after init, uses or switches off its ship's system. */
class SystemAITest {
    /**
     * Set anew by each aiShip call; every later other() and getShips() lookup works on that battle
     * only.
     */
    private CombatEngineAPI engine;

    /** A ship at the origin facing 0 whose system runs that AI; enemies and allies are added by the setup. */
    private ShipAPI aiShip(Class<?> ai, float chargeUp, float activeTime) {
        engine = start();
        ShipAPI ship = ship(0, CAPITAL_SHIP);
        // The AI is named by class, so the system builds it; the charge-up and active times come
        // from the caller.
        ship.setSystem(new ShipSystemAPI("KT_system", null, ai.getName(), chargeUp, activeTime, 0f, 10f, 1));
        return ship;
    }

    /**
     * Adds the ship to the engine at once, so it joins before the AI ship, which each helper adds
     * last.
     */
    private ShipAPI other(int owner, ShipAPI.HullSize size, float x, float y) {
        ShipAPI other = ship(owner, size);
        other.getLocation().set(x, y);
        engine.addShip(other);
        return other;
    }

    /**
     * Gives the ship a marker weapon in a slot with that id, angle and arc; the divebomb setups
     * place three of them, at 0 and at 30 degrees to either side.
     */
    private void viewfinder(ShipAPI ship, String slotId, float angle, float arc) {
        WeaponAPI weapon = new WeaponAPI(new WeaponSpecAPI("KT_viewfinder", WeaponAPI.WeaponType.ENERGY), new WeaponSlotAPI(slotId, angle, arc));
        ship.addWeapon(weapon);
    }

    /** Whether the divebomb AI used the system within two seconds, with a cruiser lined up ahead. */
    private boolean divebombFires(Consumer<ShipAPI> setup) {
        ShipAPI ship = aiShip(KT_AtomicDivebombAI.class, 2f, 1f);
        // Full health; the 2000 case in atomicDivebombHoldsBack lowers this to 40%.
        ship.hitpoints = ship.maxHitpoints = 5000f;
        viewfinder(ship, "VIEWFINDER", 0f, 20f);
        viewfinder(ship, "VIEWFINDER_LEFT", 30f, 20f);
        viewfinder(ship, "VIEWFINDER_RIGHT", -30f, 20f);
        // The cruiser lies about 1044 units off, at atan(300/1000), about 16.7 degrees left of the
        // facing of 0.
        ship.shipTarget = other(1, CRUISER, 1000f, 300f);
        setup.accept(ship);
        engine.addShip(ship);
        run(engine, 2f);
        return ship.getSystem().isActive();
    }

    @Test
    void atomicDivebombDivesAtATargetInSightAndSteersToItWhileCharging() {
        // The test expects a dive with no ship target, at the cruiser in view. After 2 s the 2 s
        // charge-up is still running (state IN), and the only command is a left turn toward the
        // cruiser at +16.7 degrees.
        assertTrue(divebombFires(ship -> ship.shipTarget = null));
        // engine still holds the battle from the call above; index 1 is taken to be the diver,
        // added after the cruiser.
        ShipAPI diver = engine.getShips().get(1);
        assertEquals(ShipSystemAPI.SystemState.IN, diver.getSystem().getState());
        assertEquals(List.of(ShipCommand.TURN_LEFT), diver.commands);
        // Facing 270 puts the cruiser about 107 degrees off the nose, yet this retreating ship is
        // still expected to dive, unlike the plain retreating case below.
        assertTrue(divebombFires(ship -> {
            ship.setRetreating(true, false);
            ship.setFacing(270f);
        }));
    }

    @Test
    void atomicDivebombHoldsBack() {
        assertFalse(divebombFires(ship -> ship.hitpoints = 2000f));
        assertFalse(divebombFires(ship -> ship.getEngineController().flamedOut = true));
        assertFalse(divebombFires(ship -> {
            // A use costing 10 flux on top of 995 current flux is expected to stop the dive.
            ship.getSystem().fluxPerUse = 10f;
            ship.getFluxTracker().currFlux = 995f;
        }));
        // The friendly cruiser sits halfway along the line to the target: 150/500 has the same 0.3
        // slope as 300/1000.
        assertFalse(divebombFires(ship -> other(0, CRUISER, 500f, 150f)));
        assertFalse(divebombFires(ship -> ship.setRetreating(true, false)));
    }

    /** Whether the missile storm AI used the system within two seconds, with an enemy frigate in range. */
    private boolean stormFires(Consumer<ShipAPI> setup) {
        // No charge-up, so a use shows as active at once, and the 10 s active time outlasts the 2
        // s run.
        ShipAPI ship = aiShip(KT_MissileStormAI.class, 0f, 10f);
        ShipAPI module = ship(0, FRIGATE);
        ship.addModule(module, "SEGMENT1");
        other(1, FRIGATE, 800f, 0f);
        setup.accept(ship);
        engine.addShip(ship);
        run(engine, 2f);
        return ship.getSystem().isActive();
    }

    @Test
    void missileStormAiFiresWhenHurtOutnumberedRetreatingOrChasing() {
        // The baseline holds back: the ship is unhurt, faces one enemy frigate and is neither
        // retreating nor chasing.
        assertFalse(stormFires(ship -> { }));
        assertTrue(stormFires(ship -> ship.hitpoints = 250f));
        assertTrue(stormFires(ship -> ship.getChildModulesCopy().get(0).hitpoints = 250f));
        // A second enemy, a capital at 2000 units, is expected to count as being outnumbered.
        assertTrue(stormFires(ship -> other(1, CAPITAL_SHIP, 2000f, 0f)));
        assertTrue(stormFires(ship -> ship.setRetreating(true, true)));
        assertTrue(stormFires(ship -> engine.enemyInFullRetreat = true));
        assertFalse(stormFires(ship -> {
            ship.hitpoints = 250f;
            // With no ammo left, the system is expected to stay off even when the ship is hurt.
            ship.getSystem().setAmmo(0);
        }));
        assertFalse(stormFires(ship -> {
            ship.hitpoints = 250f;
            // Index 0 is taken to be the enemy frigate, the first ship added; moved to 3000 units,
            // it is expected to be out of reach.
            engine.getShips().get(0).getLocation().set(3000f, 0f);
        }));
    }

    /**
     * Kept from focused() to stillFocused(), so a test can change flags and then run the same
     * battle further.
     */
    private ShipAPI focus;

    /** A modal focus ship that its AI switched on for an opportunity, with an enemy frigate in range. */
    private ShipAPI focused() {
        // The 20 s active time outlasts 1.5 + 3 + 3 = 7.5 s of running, so leaving ACTIVE means
        // the AI switched the system off.
        focus = aiShip(KT_ModalFocusAI.class, 0f, 20f);
        focus.addModule(ship(0, FRIGATE), "SEGMENT1");
        other(1, FRIGATE, 800f, 0f);
        focus.getAIFlags().flags.add(AIFlags.MAINTAINING_STRIKE_RANGE);
        engine.addShip(focus);
        run(engine, 1.5f);
        assertTrue(focus.getSystem().isActive());
        return focus;
    }

    private boolean stillFocused(float seconds) {
        run(engine, seconds);
        // Checks only for the ACTIVE state, unlike the isActive check in focused().
        return focus.getSystem().getState() == ShipSystemAPI.SystemState.ACTIVE;
    }

    @Test
    void modalFocusAiKeepsFocusWhileAnOpportunityLasts() {
        focused();
        assertTrue(stillFocused(3f));
        focus.getAIFlags().flags.clear();
        assertFalse(stillFocused(3f));
    }

    @Test
    void modalFocusAiSwitchesOffForDanger() {
        focused().getAIFlags().flags.add(AIFlags.BACK_OFF);
        assertFalse(stillFocused(1.5f));

        // A module calling for help alone keeps focus, but the same module down to 100 hitpoints
        // is expected to end it.
        ShipAPI module = focused().getChildModulesCopy().get(0);
        module.getAIFlags().flags.add(AIFlags.NEEDS_HELP);
        assertTrue(stillFocused(1.5f));
        module.hitpoints = 100f;
        assertFalse(stillFocused(1.5f));

        focused();
        engine.getShips().get(0).getLocation().set(5000f, 0f);
        assertFalse(stillFocused(1.5f));

        focused();
        ShipAPI enemy = engine.getShips().get(0);
        // Faces the enemy back toward the origin; its 1200-range high-explosive beam covers the
        // 800 units to the focus ship.
        enemy.setFacing(180f);
        WeaponSpecAPI beam = new WeaponSpecAPI("KT_enemy_beam", WeaponAPI.WeaponType.ENERGY);
        beam.beam = true;
        beam.damageType = DamageType.HIGH_EXPLOSIVE;
        beam.range = 1200f;
        enemy.addWeapon(new WeaponAPI(beam, new WeaponSlotAPI("WS0001", 0f, 30f)));
        assertFalse(stillFocused(1.5f));
    }

    /** Whether the tail sweep AI used the system within two seconds; its tail module is ready to fire. */
    private boolean sweepFires(Consumer<ShipAPI> setup) {
        ShipAPI ship = aiShip(KT_TailSweepAI.class, 0f, 10f);
        viewfinder(ship, "VIEWFINDER", 0f, 90f);
        ship.addModule(ship(0, FRIGATE), "SEGMENT1");
        ShipAPI tail = ship(0, FRIGATE);
        // The tail's own short system lasts 0.2 s, and its only weapon holds one round.
        tail.setSystem(new ShipSystemAPI("KT_tailshot", null, null, 0f, 0.2f, 0f, 0f, 1));
        WeaponSpecAPI shot = new WeaponSpecAPI("KT_tail_weapon", WeaponAPI.WeaponType.BALLISTIC);
        shot.maxAmmo = 1;
        tail.addWeapon(new WeaponAPI(shot, new WeaponSlotAPI("WS0001", 0f, 10f)));
        // Added second, the tail is taken to be getChildModulesCopy().get(1) in the cases below.
        ship.addModule(tail, "SEGMENT2");
        setup.accept(ship);
        engine.addShip(ship);
        run(engine, 2f);
        return ship.getSystem().isActive();
    }

    @Test
    void tailSweepAiSweepsAtEnemiesInItsArcOrInMeleeReach() {
        assertTrue(sweepFires(ship -> other(1, CRUISER, 1000f, 0f)));
        assertTrue(sweepFires(ship -> other(1, CRUISER, -150f, 0f)));
        // A cheap cruiser (deploy cost 0.01) is still swept at 1000 ahead, but not at 1500
        // (tailSweepAiHoldsBack).
        assertTrue(sweepFires(ship -> other(1, CRUISER, 1000f, 0f).deployCost = 0.01f));
    }

    @Test
    void tailSweepAiHoldsBack() {
        // 1000 units behind is outside both the forward arc and the melee reach that -150 gets.
        assertFalse(sweepFires(ship -> other(1, CRUISER, -1000f, 0f)));
        assertFalse(sweepFires(ship -> other(1, CRUISER, 1500f, 0f).deployCost = 0.01f));
        assertFalse(sweepFires(ship -> {
            other(1, CRUISER, -150f, 0f);
            ship.getChildModulesCopy().get(1).hitpoints = 0f;
        }));
        assertFalse(sweepFires(ship -> {
            other(1, CRUISER, 1000f, 0f);
            ship.getChildModulesCopy().get(1).getAllWeapons().get(0).setAmmo(0);
        }));
        assertFalse(sweepFires(ship -> {
            other(1, CRUISER, -150f, 0f);
            // A weapon on the ship itself, at full charge level with a 2 s cooldown, is expected
            // to hold the sweep back even with an enemy in melee reach.
            WeaponAPI charged = new WeaponAPI(new WeaponSpecAPI("KT_charged", WeaponAPI.WeaponType.ENERGY), new WeaponSlotAPI("WS0002", 0f, 10f));
            charged.getSpec().cooldown = 2f;
            charged.chargeLevel = 1f;
            ship.addWeapon(charged);
        }));
    }
}
