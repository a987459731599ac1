/*
 * On hit, pushes the target away from the projectile's position by an amount inversely
 * proportional to its mass. It then adds 175 high-explosive damage if the projectile dealt damage.
 * Ships use their mass with modules, but the push goes to the entity that was hit.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lwjgl.util.vector.Vector2f;

public class KT_RockchuckerOnHitEffect implements OnHitEffectPlugin {
    private static final float PUSH_CONSTANT = 30000f;
    private static final float EXTRA_DAMAGE = 175f;

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        float targetMass;

        if (target instanceof ShipAPI) {
            targetMass = ((ShipAPI) target).getMassWithModules();
        } else {
            targetMass = target.getMass();
        }

        // Zero mass becomes 1, giving the full 30000 push.
        if (targetMass == 0f) {
            targetMass = 1f;
        }


        Vector2f dir = Vector2f.sub(target.getLocation(), projectile.getLocation(), new Vector2f());
        if (dir.lengthSquared() > 0) {
            dir.normalise();
        }
        // Example: a mass of 1500 gets 30000/1500 = 20 added to its velocity.
        float pushYou = PUSH_CONSTANT / targetMass;

        Vector2f.add((Vector2f) dir.scale(pushYou), target.getVelocity(), target.getVelocity());
        if (projectile.didDamage()) {
            engine.applyDamage(target, point, EXTRA_DAMAGE, DamageType.HIGH_EXPLOSIVE, 0f, false, false, projectile.getSource());
        }
    }
}
