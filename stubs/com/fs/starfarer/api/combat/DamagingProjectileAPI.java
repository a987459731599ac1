// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

/** A shot in flight. */
public class DamagingProjectileAPI extends CombatEntityAPI {
    private final ShipAPI source;
    private final WeaponAPI weapon;
    private final String projectileSpecId;
    private final float baseDamageAmount;
    private float damageAmount;
    boolean didDamage = false;
    float flightTime = 0f;

    public DamagingProjectileAPI(ShipAPI source, WeaponAPI weapon, String projectileSpecId, float damage) {
        this.source = source;
        this.weapon = weapon;
        this.projectileSpecId = projectileSpecId;
        // The damage is kept exactly as given, with no bonuses from the firing ship.
        baseDamageAmount = damage;
        damageAmount = damage;
        setOwner(source.getOwner());
    }

    public ShipAPI getSource() { return source; }
    public WeaponAPI getWeapon() { return weapon; }
    public String getProjectileSpecId() { return projectileSpecId; }
    public float getBaseDamageAmount() { return baseDamageAmount; }
    public float getDamageAmount() { return damageAmount; }
    public void setDamageAmount(float damage) { damageAmount = damage; }
    public boolean didDamage() { return didDamage; }
}
