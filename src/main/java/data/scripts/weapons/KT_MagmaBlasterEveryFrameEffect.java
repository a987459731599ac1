/*
 * Replaces each "KT_magma_shot" projectile fired by this weapon with a burst of smaller
 * projectiles launched from its position. Every frame it scans the engine's projectiles and
 * removes the matching ones. It then splits the weapon's damage per shot into randomly sized
 * fragments plus a random number of "fluff" shots that use up no damage. Each spawned shot gets a
 * random angle offset and a random speed factor.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

import org.lwjgl.util.vector.Vector2f;

public class KT_MagmaBlasterEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    public static final float SPREAD = 10f;
    public static final float SPREAD_CHANCE = 1f;
    public static final float SPEED_RANDOM_RATIO = 0.4f;
    public static final float DAMAGE_RATIO = 2f;
    public static final float MAX_FLUFF_PER_SHOT = 25f;

    private int lastAmmo = 0;
    private boolean init = false;

    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (!init) {
            init = true;
        }

        Vector2f location = new Vector2f(0f, 0f);
        for (DamagingProjectileAPI p : engine.getProjectiles()) {
            if (p.getWeapon() == weapon && p.getProjectileSpecId().equals("KT_magma_shot")) {
                location = p.getLocation();
                engine.removeEntity(p);
                String weaponId = "KT_magma";

                float totalDamage = weapon.getSpec().getDerivedStats().getDamagePerShot();
                // Gives 1 to 25 fluff shots, which are emitted first. They use up no damage, but
                // the loop still needs totalDamage of at least 10 to run at all.
                int fluff = (int) (Math.random() * MAX_FLUFF_PER_SHOT) + 1;
                while (totalDamage >= 5 * DAMAGE_RATIO) {
                    String fullWeaponId = "";

                    if (fluff > 0) {
                        fullWeaponId = weaponId + "fluff";
                        fluff--;
                    } else {
                        // This starting value always fails the fit test, forcing at least one
                        // draw. Draws of 1 to 10 repeat until random times 10 fits the remaining
                        // damage. With 35 damage only 1 to 3 fit, and a 3 spawns "KT_magma15" and
                        // leaves 5, which ends the loop with those 5 unspent.
                        int random = (int) ((totalDamage + 1) * 5 * DAMAGE_RATIO);
                        while (random * 5 * DAMAGE_RATIO > totalDamage) {
                            random = (int) Math.floor((Math.random() * 10) + 1);
                        }
                        random *= 5;
                        totalDamage -= random * DAMAGE_RATIO;
                        fullWeaponId = weaponId + random;
                    }

                    float offset = 0f;
                    if (Math.random() <= SPREAD_CHANCE) {
                        // Each term spans -2.5 to 7.5 degrees, so the sum lies between -5 and 15
                        // around the weapon's aim. With SPREAD_CHANCE at 1 this always runs, since
                        // Math.random() stays below 1.
                        offset = ((float) Math.random() * SPREAD - SPREAD / 4) + ((float) Math.random() * SPREAD - SPREAD / 4);
                    }
                    float angle = weapon.getCurrAngle() + offset;

                    DamagingProjectileAPI proj = (DamagingProjectileAPI) engine.spawnProjectile(weapon.getShip(), weapon, fullWeaponId, location, angle, weapon.getShip().getVelocity());

                    // A speed factor from 0.6 up to 1.4 of the spawned velocity.
                    float randomSpeed = (float) (Math.random() * SPEED_RANDOM_RATIO * 2) + (1 - SPEED_RANDOM_RATIO);
                    proj.getVelocity().scale(randomSpeed);
                }


            }
        }
    }
}
