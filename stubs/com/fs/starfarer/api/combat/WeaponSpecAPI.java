// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

/** A weapon's data, as the game reads it from the mod's weapon files; the effects are named by class. */
public class WeaponSpecAPI {
    public final String weaponId;
    public final WeaponAPI.WeaponType type;
    public String projectileSpecId;
    public float projectileSpeed = 600f;
    /** Damage of one shot, or per second for a beam. */
    public float damagePerShot = 100f;
    public float range = 1000f;
    public float cooldown = 1f;
    /** 0 for a weapon that needs no ammo. */
    public int maxAmmo = 0;
    public boolean beam, burstBeam;
    public DamageType damageType = DamageType.ENERGY;
    public float fluxCostToFire = 10f;
    public String everyFrameEffect, onHitEffect, beamEffect;
    /** Where shots leave the weapon, relative to its mount, with the weapon at angle 0. */
    public final List<Vector2f> turretFireOffsets = new ArrayList<>();

    public WeaponSpecAPI(String weaponId, WeaponAPI.WeaponType type) {
        this.weaponId = weaponId;
        this.type = type;
        projectileSpecId = weaponId;
    }

    public DerivedStats getDerivedStats() {
        return new DerivedStats();
    }

    public List<Vector2f> getTurretFireOffsets() {
        return turretFireOffsets;
    }

    public class DerivedStats {
        public float getDamagePerShot() {
            return damagePerShot;
        }
    }
}
