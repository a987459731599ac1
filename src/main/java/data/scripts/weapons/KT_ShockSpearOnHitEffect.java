/*
 * On hit, fires one to three shield-piercing EMP arcs from the firing ship's shield centre to the
 * target, then overloads the firing ship for half a second.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class KT_ShockSpearOnHitEffect implements OnHitEffectPlugin {

    @Override
    public void onHit(final DamagingProjectileAPI projectile, final CombatEntityAPI target, final Vector2f point, final boolean shieldHit, final CombatEngineAPI engine) {

        // Rounding a value from 0 to 2 gives 0 and 2 about a quarter of the time each and 1 about
        // half, so two arcs is most common.
        int numberOfArcs = (int) Math.round(Math.random() * 2) + 1;
        for (int i = 0; i < numberOfArcs; i++) {
            // Each arc deals no damage and 100 EMP, and reaches up to 500 units.
            engine.spawnEmpArcPierceShields(projectile.getSource(),
                    projectile.getSource().getShieldCenterEvenIfNoShield(),
                    null,
                    target, DamageType.ENERGY, 0f, 100f, 500f,
                    null, 10f, new Color(255, 150, 255, 200), new Color(255, 175, 255, 255));
        }

        // The shooter takes this overload on every hit, whatever the target.
        projectile.getSource().getFluxTracker().beginOverloadWithTotalBaseDuration(0.5f);

    }
}
