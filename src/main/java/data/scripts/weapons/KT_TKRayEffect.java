/*
 * Captures an entity with a beam and drags it toward a point each frame. The capture timer fills
 * only during unbroken, unshielded contact while the firing ship has more free flux than one shot
 * costs. When the timer completes, the hit entity is held and the beam is hidden. The held entity
 * is then pulled toward the ship's mouse target, or toward a random point near the entity on the
 * AI path. While it is held, periodic EMP arcs are drawn and flux builds at a rising rate. Low
 * free flux, range beyond 2500 or a destroyed non-ship entity ends the hold.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BeamAPI;
import com.fs.starfarer.api.combat.BeamEffectPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class KT_TKRayEffect implements BeamEffectPlugin 
{
    private static final float PUSH_CONSTANT = 25000f;
    private static final float MAX_RANGE = 2500f;
    private static final float DISTANCE_CUTOFF = 1000f;
    private static final float MIN_DISTANCE = 10f;
    
    /**
     * Entity currently held; null sends advance into the capture branch, and non-null sends it
     * into the pulling branch.
     */
    private CombatEntityAPI captured = null;
    private IntervalUtil beamInterval = new IntervalUtil(0.45f, 0.5f);
    private IntervalUtil empInterval = new IntervalUtil(0.25f, 0.5f);
    private IntervalUtil aiInterval = new IntervalUtil(1.5f, 2.5f);
    private boolean wasZero = true;
    /**
     * Flux charged per held frame; reset to 8 on capture and raised by fluxIncrement each frame,
     * so frame n of a hold adds 8 + 0.05n, quartered for non-hostile or non-ship holds.
     */
    private float extraFlux = 8f;
    
    public static final float ORIGINAL_WIDTH = 60f;
    
    private float fluxIncrement = 0.05f;
    
    /**
     * Static and keyed by firing ship id, so every instance of this effect on one ship shares the
     * same aim point.
     */
    private static Map<String, Vector2f> fakeMouse = new HashMap<>();
    /**
     * Per instance, forcing a fresh aim point on this instance's first AI frame even if the map
     * already holds one.
     */
    private boolean aiInit = false;
    
    @Override
    public void advance(float amount, CombatEngineAPI engine, BeamAPI beam) 
    {        
        if (beam.getBrightness() < 1f) return;
        
        Vector2f mouse = beam.getSource().getMouseTarget();
        
        float dur = beam.getDamage().getDpsDuration();
        // only count the duration on a frame after it was reset to zero
        if (!wasZero) dur = 0;
        wasZero = beam.getDamage().getDpsDuration() <= 0;
        empInterval.advance(dur);
        
        CombatEntityAPI target = beam.getDamageTarget();
        if (captured != null) 
        {	
            // The real mouse target is kept only when the source is the player ship and autopilot
            // is on.
            boolean ai = engine.getPlayerShip() != beam.getSource() || !Global.getCombatEngine().isUIAutopilotOn();

            if (ai) 
            {
                aiInterval.advance(dur);
                // A new point is drawn when the interval elapses, when none is stored, or on first
                // use; each coordinate is the held entity's plus a random offset in [-500, 500).
                if (aiInterval.intervalElapsed() || fakeMouse.get(beam.getSource().getId()) == null || aiInit == false) 
                {
                    fakeMouse.remove(beam.getSource().getId());
                    Vector2f newFake = new Vector2f((float)(captured.getLocation().getX() + Math.random() * 1000.0 - 500.0),
                                                    (float)(captured.getLocation().getY() + Math.random() * 1000.0 - 500.0));
                    // Redrawn until it lies inside the weapon's arc, but only while the captured
                    // entity is a live hostile ship, and at most 100 times.
                    int tries = 0;
                    while (tries++ < 100 && beam.getWeapon().distanceFromArc(newFake) != 0 && (captured instanceof ShipAPI)
                                && captured.getOwner() != beam.getSource().getOwner() && ((ShipAPI)captured).isAlive())
                    {
                        newFake = new Vector2f((float)(captured.getLocation().getX() + Math.random() * 1000.0 - 500.0),
                                       (float)(captured.getLocation().getY() + Math.random() * 1000.0 - 500.0));
                    }
                    fakeMouse.put(beam.getSource().getId(), newFake);
                    aiInit = true;
                }
                mouse = fakeMouse.get(beam.getSource().getId());
            }

            //attract them
            Vector2f dir = Vector2f.sub(captured.getLocation(), mouse, new Vector2f());

            float distance = dir.length();

            if (dir.lengthSquared() > 0)  dir.normalise();
            
            float distanceModifier = 1f;
            if (distance < DISTANCE_CUTOFF) distanceModifier = distance / DISTANCE_CUTOFF;			

            float pushYou = PUSH_CONSTANT / captured.getMass();
            // Velocity changes by 25000 / mass toward the aim point, tapering linearly inside 1000
            // units, and is not scaled by amount. For example, mass 500 at 500 units gains 50 ×
            // 0.5 = 25 per frame.
            Vector2f.add((Vector2f) dir.scale(pushYou * distanceModifier * -1f), captured.getVelocity(), captured.getVelocity());

            // At flux level 0 the channels are 215, 80 and 255; at full flux they are 0, 215 and
            // 0.
            int color1 = Math.round(215f * (1f - beam.getSource().getFluxLevel()));
            int color2 = 80 + Math.round(135f * (beam.getSource().getFluxLevel()));
            int color3 = Math.round(255f * (1f - beam.getSource().getFluxLevel()));

            // Thickness is 20 × clamp((1000 − d) / d, 0, 1): 20 at 500 units or closer, about 6.7
            // at 750 and 0 from 1000 out. MIN_DISTANCE keeps d from zero in that division.
            if (empInterval.intervalElapsed() && !engine.isPaused() && distance > MIN_DISTANCE) 
            { 
                engine.spawnEmpArc(beam.getSource(), 
                            mouse, 
                            null, 
                            captured, 
                            DamageType.ENERGY, 
                            0.0f,
                            200f, // emp 
                            100000f, // max range 
                            null,
                            20f * Math.min(Math.max((DISTANCE_CUTOFF - distance) / distance, 0f),1f), // thickness
                                        new Color(color2, 0, color1,255),
                                        new Color(215,185,color3));
            }

            //break check, for if they can't keep up flux costs, are out of range or are destroyed
            if (beam.getSource().getMaxFlux() - beam.getSource().getCurrFlux() < beam.getWeapon().getFluxCostToFire() * 0.5f 
                            || Vector2f.sub(captured.getLocation(), beam.getSource().getLocation(), new Vector2f()).length() > MAX_RANGE
                            || captured.getHitpoints() <= 0 && !(captured instanceof ShipAPI))
            {
                Vector2f offset = new Vector2f(captured.getLocation());
                offset.setY(offset.getY() + captured.getCollisionRadius());
                engine.addFloatingText(offset, "Link broken!", 35f, new Color(255, 120, 0), captured, 1f, 0.5f);
                captured = null;
                beam.setWidth(ORIGINAL_WIDTH);
            }
            
            //FLUX INCREASE
            float fluxIncrease = extraFlux;
            // This block also runs on the frame the link breaks. captured is then null, the
            // instanceof test short-circuits, and a quarter is charged.
            if (!(captured instanceof ShipAPI) || captured.getHitpoints() <= 0 || captured.getOwner() == beam.getSource().getOwner()) 
            {
                fluxIncrease *= 0.25f;
            }
            beam.getSource().getFluxTracker().increaseFlux(fluxIncrease, false);
            
            extraFlux += fluxIncrement;

        } 
        else if (target != null) 
        {
            boolean hitShield = false;
            if (target instanceof ShipAPI) 
            {
                hitShield = target.getShield() != null && target.getShield().isWithinArc(beam.getTo());
            }

            if (!hitShield && captured == null) 
            {
                //flux check
                if (beam.getSource().getMaxFlux() - beam.getSource().getCurrFlux() > beam.getWeapon().getFluxCostToFire()) 
                {
                    // Once intervalElapsed reports true on a later contact frame, the entity is
                    // captured. A shield hit or low flux leaves progress as it is.
                    if (!beamInterval.intervalElapsed()) 
                    {
                        beamInterval.advance(dur);
                    } 
                    else 
                    {
                        captured = target;
                        Vector2f offset = new Vector2f(captured.getLocation());
                        offset.setY(offset.getY() + captured.getCollisionRadius());
                        engine.addFloatingText(offset, "Linked!", 40f, new Color(170, 255, 0), captured, 1f, 0.5f);

                        beam.setWidth(0);
                        extraFlux = 8f;
                    }
                }
            }
        } 
        else 
        {
            // Losing the target clears capture progress.
            beamInterval.setElapsed(0);
        }
    }
}
