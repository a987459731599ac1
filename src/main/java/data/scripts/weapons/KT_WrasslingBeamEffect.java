/*
 * Pulls the firing ship and its beam target toward each other in short impulses while the beam
 * hits at full brightness. Each impulse is split by mass share, cut to a quarter on shields and
 * faded as the beam shortens. On either side, a station weighed with its modules stands in for a
 * module.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

public class KT_WrasslingBeamEffect implements BeamEffectPlugin {
    
    /**
     * An impulse fires each time this interval elapses, measured in counted beam duration.
     */
    private IntervalUtil fireInterval = new IntervalUtil(0.05f, 0.1f);
    private boolean wasZero = true;
    
    private static final float PUSH_CONSTANT = 50000f;
    private static final float SHIELD_EFFECT = 0.25f;
    private static final float DISTANCE_CUTOFF = 300f;
    
    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) 
    {
        
        CombatEntityAPI target = beam.getDamageTarget();
        if (target != null && beam.getBrightness() >= 1f) 
        {
            
            float dur = beam.getDamage().getDpsDuration();
            // only count the duration on a frame after it was reset to zero
            if (!wasZero) dur = 0;
            wasZero = beam.getDamage().getDpsDuration() <= 0;
            fireInterval.advance(dur);
            if (fireInterval.intervalElapsed()) 
            {
                ShipAPI source = beam.getSource();
                if (source.getParentStation() != null) source = source.getParentStation();
                float myMass = source.getMassWithModules();
                boolean hitShield = false;
                float targetMass;
                if (target instanceof ShipAPI) 
                {
                    hitShield = target.getShield() != null && target.getShield().isWithinArc(beam.getTo());
                    // The shield is tested on the module actually hit. A live module is then
                    // swapped for its station, which receives the push.
                    if (((ShipAPI)target).getParentStation() != null && ((ShipAPI)target).isAlive()) target = ((ShipAPI)target).getParentStation();
                    targetMass = ((ShipAPI)target).getMassWithModules();
                }
                else targetMass = target.getMass();
                
                
                // A zero mass is replaced by 0.1 so the divisions below stay finite.
                if (targetMass == 0) targetMass = 0.1f;
                float shieldModifier = 1f;  
                
                if (hitShield) shieldModifier *= SHIELD_EFFECT;
                
                // dir points from the beam origin to the hit point. The source is pushed along it
                // and the target against it, so they close in.
                Vector2f dir = Vector2f.sub(beam.getTo(), beam.getFrom(), new Vector2f());

                float distance = dir.length();
                
                if (dir.lengthSquared() > 0)  dir.normalise();
                
                // Each side moves by the other's mass share: equal masses of 1000 give 0.5, so
                // each gets 50000 / 1000 × 0.5 = 25.
                float relativeMass = myMass / (myMass + targetMass);
                
                // Masses 1000 and 3000 give relativeMass 0.25, so the source gains 50 × 0.75 =
                // 37.5 and the target 16.7 × 0.25 ≈ 4.2.
                float pushMe = (PUSH_CONSTANT / myMass) * ((1f - relativeMass));
                float pushYou = (PUSH_CONSTANT / targetMass) * (relativeMass);
                
                float distanceModifier = 1f;
                // Below 300 units the push scales with beam length: halved at 150 and zero at zero
                // length.
                if (distance < DISTANCE_CUTOFF) distanceModifier = distance / DISTANCE_CUTOFF;
                
                
                // scale alters the vector in place, so a copy is kept for the opposite push.
                Vector2f dirClone = new Vector2f(dir);

                Vector2f.add((Vector2f) dir.scale(pushMe * shieldModifier * distanceModifier), source.getVelocity(), source.getVelocity());
                
                Vector2f.add((Vector2f) dirClone.scale(pushYou * shieldModifier * distanceModifier * -1f), target.getVelocity(), target.getVelocity());
            }
        }
    }
}
