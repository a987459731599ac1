// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

public class MissileAPI extends DamagingProjectileAPI {
    /**
     * These change only when set directly; the game's missiles fade or fizzle on their own.
     */
    public boolean fizzling, fading;
    private float empResistance = 0f;

    public MissileAPI(ShipAPI source, WeaponAPI weapon, String projectileSpecId, float damage) {
        super(source, weapon, projectileSpecId, damage);
    }

    public boolean isFizzling() { return fizzling; }
    public boolean isFading() { return fading; }
    public float getFlightTime() { return flightTime; }
    public void setFlightTime(float time) { flightTime = time; }
    public float getEmpResistance() { return empResistance; }
    public void setEmpResistance(float resistance) { empResistance = resistance; }
}
