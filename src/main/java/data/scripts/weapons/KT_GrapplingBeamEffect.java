/*
 * Pulls a beam's firing ship and its target toward each other while the beam is at full brightness
 * on something. Each frame the beam's damage duration, gated by the wasZero flag, feeds an
 * IntervalUtil, and when that elapses both velocities get an impulse along the line from the
 * beam's start to its end. Modules are swapped for their parent stations so whole ships move. The
 * two pushes are split by mass, weakened on shield hits and scaled down at short range.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

public class KT_GrapplingBeamEffect implements BeamEffectPlugin {
    /**
     * Advanced by damage duration rather than frame time, so a push fires once about 0.05 to 0.1
     * seconds of damage time has built up.
     */
    private IntervalUtil fireInterval = new IntervalUtil(0.05f, 0.1f);
    /**
     * Starts true so the first frame with a target can advance the interval.
     */
    private boolean wasZero = true;
    private static final float PUSH_CONSTANT = 20000f;
    private static final float SHIELD_EFFECT = 0.25f;
    private static final float DISTANCE_CUTOFF = 500f;

    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) {

        CombatEntityAPI target = beam.getDamageTarget();
        if (target != null && beam.getBrightness() >= 1f) {
            float dur = beam.getDamage().getDpsDuration();
            // only advance on the frame after the damage duration was zero
            if (!wasZero) {
                dur = 0;
            }
            // Set after the check above, so it gates the next frame rather than this one.
            wasZero = beam.getDamage().getDpsDuration() <= 0;
            fireInterval.advance(dur);
            if (fireInterval.intervalElapsed()) {
                ShipAPI source = beam.getSource();
                if (source.getParentStation() != null) {
                    source = source.getParentStation();
                }

                float myMass = source.getMassWithModules();
                float targetMass;
                boolean hitShield = false;

                if (target instanceof ShipAPI) {
                    hitShield = target.getShield() != null && target.getShield().isWithinArc(beam.getTo());

                    // A live module is replaced by its parent station, while a dead one is pushed
                    // on its own.
                    if (((ShipAPI) target).getParentStation() != null && ((ShipAPI) target).isAlive()) {
                        target = ((ShipAPI) target).getParentStation();
                    }
                    targetMass = ((ShipAPI) target).getMassWithModules();
                } else {
                    targetMass = target.getMass();
                }

                // Keeps pushYou from dividing by zero.
                if (targetMass == 0f) {
                    targetMass = 0.1f;
                }

                float shieldModifier = 1f;
                if (hitShield) {    // shield hits push weaker
                    shieldModifier *= SHIELD_EFFECT;
                }


                Vector2f dir = Vector2f.sub(beam.getTo(), beam.getFrom(), new Vector2f());
                float distance = dir.length();
                // A zero-length beam skips normalising, which leaves dir zero so no push is
                // applied.
                if (dir.lengthSquared() > 0) {
                    dir.normalise();
                }
                // Example: source mass 1000 and target mass 3000 give relativeMass
                // 0.25, pushMe 20000/1000*0.75 = 15 and pushYou 20000/3000*0.25 ≈ 1.67.
                float relativeMass = myMass / (myMass + targetMass);
                float pushMe = PUSH_CONSTANT / myMass * (1f - relativeMass);
                float pushYou = PUSH_CONSTANT / targetMass * relativeMass;

                // Below 500 units the push shrinks linearly: at 250 the factor is 0.5, and at 0
                // there is no push.
                float distanceModifier = 1f;
                if (distance < DISTANCE_CUTOFF) {
                    distanceModifier = distance / DISTANCE_CUTOFF;
                }

                // scale() changes dir in place, so the copy for the target's push is taken first.
                Vector2f dirClone = new Vector2f(dir);
                // The source moves toward the beam's end, and the target gets the opposite sign,
                // pulling it back toward the beam's origin.
                Vector2f.add((Vector2f) dir.scale(pushMe * shieldModifier * distanceModifier), source.getVelocity(), source.getVelocity());
                Vector2f.add((Vector2f) dirClone.scale(pushYou * shieldModifier * distanceModifier * -1f), target.getVelocity(), target.getVelocity());
            }
        }

    }
}
