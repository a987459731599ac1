/*
 * On hit, shoves the target away along the line from the weapon to the hit point and gives the
 * firing ship an opposite recoil, both scaled by the two masses. Modules on either side are
 * replaced by their parent stations, though a dead target module is pushed on its own.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.ShipAPI;

import org.lwjgl.util.vector.Vector2f;

public class KT_MeteorFistOnHitEffect implements OnHitEffectPlugin {
    private static final float PUSH = 100000f;
    private static final float SHIELD_EFFECT = 1f;

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        ShipAPI source = projectile.getSource();
        if (source.getParentStation() != null) {
            source = source.getParentStation();
        }

        boolean hitShield = false;
        float targetMass;
        float myMass = source.getMassWithModules();

        if (target instanceof ShipAPI) {
            hitShield = target.getShield() != null && target.getShield().isWithinArc(point);

            if (((ShipAPI) target).getParentStation() != null && ((ShipAPI) target).isAlive()) {
                target = ((ShipAPI) target).getParentStation();
            }
            targetMass = ((ShipAPI) target).getMassWithModules();
        } else {
            targetMass = target.getMass();
        }

        // Keeps pushYou from dividing by zero.
        if (targetMass == 0f) {
            targetMass = 1f;
        }

        float shieldModifier = 1f;
        // SHIELD_EFFECT is 1, so shield hits push as hard as hull hits.
        if (hitShield) {
            shieldModifier *= SHIELD_EFFECT;
        }

        Vector2f dir = Vector2f.sub(point, projectile.getWeapon().getLocation(), new Vector2f());
        if (dir.lengthSquared() > 0) {
            dir.normalise();
        }
        // Example: masses of 1000 and 1000 give relativeMass 0.5 and pushes of 100000/1000*0.5 =
        // 50 each. A 4000 target gets 100000/4000*0.2 = 5, while the ship recoils 100000/1000*0.8
        // = 80.
        float relativeMass = myMass / (myMass + targetMass);
        float pushMe = PUSH / myMass * (1f - relativeMass);
        float pushYou = PUSH / targetMass * relativeMass;

        float distanceModifier = 1f;
        // Copied before dir is scaled in place.
        Vector2f dirClone = new Vector2f(dir);

        // The negative sign sends the ship backward, away from the hit point.
        Vector2f.add((Vector2f) dir.scale(pushMe * shieldModifier * distanceModifier * -1f), source.getVelocity(), source.getVelocity());
        Vector2f.add((Vector2f) dirClone.scale(pushYou * shieldModifier * distanceModifier), target.getVelocity(), target.getVelocity());
    }
}
