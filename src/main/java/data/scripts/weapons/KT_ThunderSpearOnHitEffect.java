/*
 * On every hit, fires several shield-piercing EMP arcs from the firing ship's shield center to the
 * target, then overloads the firing ship.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class KT_ThunderSpearOnHitEffect implements OnHitEffectPlugin {

	@Override
	public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) 
        {
            // round(random × 3) yields 0 to 3, giving 2 to 5 arcs. The end values are half as
            // likely as 3 and 4 because rounding gives them half-width bins.
            int numberOfArcs = (int)Math.round(Math.random() * 3f) + 2;
            for (int i = 0; i < numberOfArcs; i++) 
            {
                engine.spawnEmpArcPierceShields(projectile.getSource(),
                                                    projectile.getSource().getShieldCenterEvenIfNoShield(),
                                                    null,
                                                    target,
                                                    DamageType.ENERGY, 
                                                    0f,
                                                    250f, // emp 
                                                    500f, // max range 
                                                    null,
                                                    10f, // thickness
                                                    new Color(255, 150, 255, 200),
                                                    new Color(255, 175, 255, 255));
            }
            // The overload falls on the ship that fired, not the target, with a base duration of
            // 0.5.
            projectile.getSource().getFluxTracker().beginOverloadWithTotalBaseDuration(0.5f);
	}
}
