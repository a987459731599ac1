/*
 * Each frame, swaps every missile fired by this weapon for a "KT_rockchucker_dummy" projectile. It
 * is placed at the point KT_VectorMath.calculateMuzzle returns, aimed along the weapon, and given
 * a random spin.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.util.KT_VectorMath;

public class KT_RockchuckerEveryFrameEffect implements EveryFrameWeaponEffectPlugin {


    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) {
        for (MissileAPI p : engine.getMissiles()) {
            if (p.getWeapon() == weapon) {
                engine.removeEntity(p);
                DamagingProjectileAPI proj = (DamagingProjectileAPI) engine.spawnProjectile(weapon.getShip(), null, "KT_rockchucker_dummy", KT_VectorMath.calculateMuzzle(weapon), weapon.getCurrAngle(), weapon.getShip().getVelocity());
                // Sum of two draws from -250 to 250, so spin lies between -500 and 500, with
                // values near 0 most likely.
                float spin = (float) Math.random() * 500f - 250f;
                spin += (float) Math.random() * 500f - 250f;
                proj.setAngularVelocity(spin);
            }
        }
    }
}
