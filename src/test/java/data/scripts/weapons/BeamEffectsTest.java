/*
 * Builds a two-ship battle with the data.Battle helpers: a source cruiser at the origin fires a
 * beam whose effect class is named in its spec at a target cruiser placed along the x axis. After
 * a short run the tests read the velocities along the beam. Each beam call reassigns the engine,
 * source and target fields, so later reads in a test always see the battle built last. The
 * grappling and wrassling tests check push numbers; the TK ray test follows a link from its
 * forming to its breaking.
 */
package data.scripts.weapons;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static data.Battle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSpecAPI;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The beam effects, for a firing beam whose damage comes in ticks. */
class BeamEffectsTest {
    private CombatEngineAPI engine;
    private ShipAPI source;
    private ShipAPI target;

    /** A battle where the source's beam of that effect reaches the target's edge at the distance. */
    private WeaponAPI beam(Class<?> effect, float distance, float targetMass, boolean shield) {
        engine = start();
        source = ship(0, CRUISER);
        WeaponSpecAPI spec = new WeaponSpecAPI("KT_beam", WeaponAPI.WeaponType.ENERGY);
        spec.beam = true;
        spec.beamEffect = effect.getName();
        WeaponAPI weapon = weapon(source, spec, "WS0001", 10f);
        target = ship(1, CRUISER);
        // The target sits on the positive x axis, so every push or pull is measured on x.
        target.getLocation().set(distance + 50f, 0f);
        target.setMass(targetMass);
        if (shield) {
            target.shield = new ShieldAPI(target, 180f);
            // Facing 180 turns the target, and its 180-degree shield, toward the source at the
            // origin.
            target.setFacing(180f);
        }
        engine.addShip(source);
        engine.addShip(target);
        weapon.firing = true;
        return weapon;
    }

    /** The velocities along the beam after one damage tick: the source's, then the target's. */
    private float[] pull(Class<?> effect, float distance, float targetMass, boolean shield) {
        beam(effect, distance, targetMass, shield);
        // Runs two frames so that one damage tick lands.
        run(engine, 2 * FRAME);
        return new float[] { source.getVelocity().x, target.getVelocity().x };
    }

    @Test
    void grapplingBeamPullsBothBySplitMassWeakerOnShieldsAndUpClose() {
        // Unshielded at 950, the source moves +150 and the 300-mass target -16.667; a shield cuts
        // both to a quarter (37.5, -4.167), and at 250 both drop to half (75, -8.333).
        assertArrayEquals(new float[] { 150f, -16.667f }, pull(KT_GrapplingBeamEffect.class, 950f, 300f, false), 0.01f);
        assertArrayEquals(new float[] { 37.5f, -4.167f }, pull(KT_GrapplingBeamEffect.class, 950f, 300f, true), 0.01f);
        assertArrayEquals(new float[] { 75f, -8.333f }, pull(KT_GrapplingBeamEffect.class, 250f, 300f, false), 0.01f);
        // The pull is purely along x; the y velocity stays zero.
        assertEquals(0f, source.getVelocity().y);
    }

    @Test
    void wrasslingBeamPullsHarderWithItsOwnCutoff() {
        // Wrassling moves both ships by an equal 250, a quarter (62.5) on shields, and half (125)
        // at 150, a closer range than grappling's 250.
        assertArrayEquals(new float[] { 250f, -250f }, pull(KT_WrasslingBeamEffect.class, 950f, 100f, false), 0.01f);
        assertArrayEquals(new float[] { 62.5f, -62.5f }, pull(KT_WrasslingBeamEffect.class, 950f, 100f, true), 0.01f);
        assertArrayEquals(new float[] { 125f, -125f }, pull(KT_WrasslingBeamEffect.class, 150f, 100f, false), 0.01f);
    }

    @Test
    void beamsOnAModulePushTheWholeShipByItsMass() {
        for (Class<?> effect : List.of(KT_GrapplingBeamEffect.class, KT_WrasslingBeamEffect.class)) {
            // Each loop pass builds a fresh battle; the source becomes a 150-mass module on an
            // 850-mass parent, 1000 together, which matches the target's mass.
            beam(effect, 950f, 1000f, false);
            source.setMass(150f);
            ShipAPI parent = ship(0, CRUISER);
            parent.setMass(850f);
            parent.addModule(source, "SEGMENT1");
            run(engine, 2 * FRAME);
            // Grappling gives 10 each way and wrassling 25, and the parent, not the module,
            // receives the push.
            float push = effect == KT_GrapplingBeamEffect.class ? 10f : 25f;
            assertArrayEquals(new float[] { push, -push }, new float[] { parent.getVelocity().x, target.getVelocity().x }, 0.01f);
        }
    }

    @Test
    void tkRayLinksAnUnshieldedTargetDragsItAndBreaksWhenFluxRunsOut() {
        // The shielded target takes no link, so no floating text appears in 1.5 s.
        beam(KT_TKRayEffect.class, 550f, 500f, true).getSpec().fluxCostToFire = 10f;
        run(engine, 1.5f);
        assertTrue(engine.floatingTexts.isEmpty());

        // With the shield down, a link forms and "Linked!" appears.
        target.shield.on = false;
        run(engine, 1.5f);
        assertEquals("Linked!", engine.floatingTexts.get(0));
        run(engine, 1.5f);
        assertTrue(source.getFluxTracker().getCurrFlux() > 0f);
        assertFalse(engine.empArcs.isEmpty());
        // While linked, the source builds flux, an EMP arc of 200 strikes, and the target is
        // dragged.
        assertEquals(200f, engine.empArcs.get(0).emp);
        assertTrue(target.getVelocity().length() > 0f);
        // Turned away, the ship's narrow arc holds no aim point near the target.
        source.setFacing(180f);
        // assertTimeoutPreemptively stops the run after five seconds, so a frame that never
        // returns fails the test rather than stalling it.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> run(engine, 3f));

        // Flux one point below the maximum breaks the link on the very next frame.
        source.getFluxTracker().currFlux = source.getFluxTracker().getMaxFlux() - 1f;
        engine.advance(FRAME);
        assertEquals("Link broken!", engine.floatingTexts.get(1));
    }
}
