/*
 * Replaces each "KT_magma_shot" from this weapon with smaller "KT_hose" shots at the same spot.
 * Matching projectiles are removed and their damage per shot is split into random fragments plus 0
 * to 2 fluff shots, each with a small angle offset and a random speed. When the previous replaced
 * shot was under half a second ago, each fragment's speed is blended with the speed of the
 * fragment before it. timeSinceLastShot is reset after each replaced shot and grows by the frame
 * time at the end of advance.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.WeaponAPI;

import org.lwjgl.util.vector.Vector2f;

public class KT_MagmaHoseEveryFrameEffect implements EveryFrameWeaponEffectPlugin {
    public static final float SPREAD = 5f;
    public static final float SPREAD_CHANCE = 1f;
    public static final float SPEED_RANDOM_RATIO = 0.4f;
    public static final float DAMAGE_RATIO = 2f;
    public static final float LAST_SHOT_INFLUENCE = 0.5f; // this is an interpolation factor. At 1 the last shot has no influence, at 0 total influence
    public static final float MAX_FLUFF_PER_SHOT = 3f;

    private int lastAmmo = 0;
    private boolean init = false;
    /**
     * Velocity of the most recent fragment. It has zero length until the first fragment, and
     * because timeSinceLastShot starts at 0, that first fragment gets half its randomized speed.
     */
    private Vector2f lastSpeed = new Vector2f();
    private float timeSinceLastShot = 0;

    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        if (!init) {
            init = true;
            lastAmmo = weapon.getAmmo();
        }

        Vector2f location = new Vector2f(0f, 0f);
        for (DamagingProjectileAPI p : engine.getProjectiles()) {
            if (p.getWeapon() == weapon && p.getProjectileSpecId().equals("KT_magma_shot")) {
                location = p.getLocation();
                engine.removeEntity(p);
                String weaponId = "KT_hose";

                float totalDamage = weapon.getSpec().getDerivedStats().getDamagePerShot();
                // Gives 0 to 2 fluff shots, which cost no damage.
                int fluff = (int) (Math.random() * MAX_FLUFF_PER_SHOT);
                while (totalDamage >= 5 * DAMAGE_RATIO) {
                    String fullWeaponId = "";
                    if (fluff > 0) {
                        fullWeaponId = weaponId + "fluff";
                        fluff--;
                    } else {
                        // This starting value always fails the test. Draws of 1 to 6 then give
                        // "KT_hose5" to "KT_hose30", costing 10 to 60 damage each.
                        int random = (int) ((totalDamage + 1) * 5 * DAMAGE_RATIO);
                        while (random * 5 * DAMAGE_RATIO > totalDamage) {
                            random = (int) Math.floor((Math.random() * 6) + 1);
                        }
                        random *= 5;
                        totalDamage -= random * DAMAGE_RATIO;

                        fullWeaponId = weaponId + random;
                    }

                    float offset = 0f;
                    if (Math.random() <= SPREAD_CHANCE) {
                        // Sum of two terms, each from -1.25 to 3.75 degrees, so -2.5 to 7.5
                        // overall.
                        offset = ((float) Math.random() * SPREAD - SPREAD / 4) + ((float) Math.random() * SPREAD - SPREAD / 4);
                    }
                    float angle = weapon.getCurrAngle() + offset;

                    DamagingProjectileAPI proj = (DamagingProjectileAPI) engine.spawnProjectile(weapon.getShip(), weapon, fullWeaponId, location, angle, weapon.getShip().getVelocity());

                    float randomSpeed = (float) (Math.random() * SPEED_RANDOM_RATIO * 2) + (1 - SPEED_RANDOM_RATIO);
                    // LAST_SHOT_INFLUENCE serves as both the time window in seconds and the
                    // weight. Example: base speed 600 with factor 1.2 and a last speed of 500
                    // gives 720*0.5 + 500*0.5 = 610.
                    if (timeSinceLastShot < LAST_SHOT_INFLUENCE) {
                        float average = proj.getVelocity().length() * randomSpeed
                                * LAST_SHOT_INFLUENCE
                                + lastSpeed.length()
                                * (1 - LAST_SHOT_INFLUENCE);
                        proj.getVelocity().normalise();
                        proj.getVelocity().scale(average);
                    } else {
                        proj.getVelocity().scale(randomSpeed);
                    }
                    // Within one burst, each fragment blends with the one spawned just before it.
                    lastSpeed = proj.getVelocity();
                }

                timeSinceLastShot = 0;
            }
        }

        lastAmmo = weapon.getAmmo();
        // Added after the scan, so a shot replaced this frame starts the next frame at one frame's
        // length.
        timeSinceLastShot += amount;
    }
}
