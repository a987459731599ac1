/*
 * On a shield hit, breaks the magma projectile into smaller "KT_magma" fragments that fly off the
 * shield at half the incoming speed. The direction from the hit point back to the firing ship is
 * passed with the line from the hit point to the target's centre to KT_VectorMath.reflect. The
 * angle that helper reports between the result and the x axis becomes the fragments' starting
 * heading.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.util.KT_VectorMath;

import org.lwjgl.util.vector.Vector2f;

public class KT_MagmaOnHitEffect implements OnHitEffectPlugin {
    public static final float SPEED_SCALE = 0.5f;

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        // Hull and armor hits produce no fragments.
        if (!shieldHit) return;
        String weaponId = "KT_magma";

        WeaponAPI weapon = projectile.getWeapon();

        // Copied so the ship's own location vector is left untouched.
        Vector2f origin = new Vector2f(weapon.getShip().getLocation());
        // Fragments share out the projectile's base damage at 10 to 100 each, and any remainder
        // under 10 is not spawned.
        float totalDamage = projectile.getBaseDamageAmount();
        Vector2f normalizedDirection = Vector2f.sub(origin, point, new Vector2f());
        if (normalizedDirection.length() != 0) normalizedDirection.normalise();
        Vector2f vel = new Vector2f(projectile.getVelocity());
        float speed = vel.length();

        Vector2f normalToSurface = Vector2f.sub(target.getLocation(), point, new Vector2f());
        normalToSurface.normalise();

        Vector2f reflection = KT_VectorMath.reflect(normalizedDirection, normalToSurface);

        float angle = KT_VectorMath.calculateAngleBetweenVectors(reflection, new Vector2f(1, 0));

        // Redraws 1 to 10 until random*10 fits. Example: a draw of 4 spawns "KT_magma20" and
        // deducts 40.
        while (totalDamage >= 10) {

            int random = (int) (totalDamage + 1);
            while (random * 10 > totalDamage) {
                random = (int) Math.floor((Math.random() * 10) + 1);
            }
            random *= 5;
            totalDamage -= random * 2;
            String fullWeaponId = weaponId + random;

            float offset = ((float) Math.random() * 10 - 2.5f) + ((float) Math.random() * 10 - 2.5f);
            // Offsets add onto angle, so each fragment turns from the heading of the one before
            // it.
            angle += offset;

            DamagingProjectileAPI proj = (DamagingProjectileAPI) engine.spawnProjectile(weapon.getShip(), weapon, fullWeaponId, point, angle, weapon.getShip().getVelocity());
            // Only the spawned velocity's direction is kept, and its length is set to half the hit
            // projectile's speed.
            proj.getVelocity().normalise();
            proj.getVelocity().scale(speed * SPEED_SCALE);
        }
    }
}
