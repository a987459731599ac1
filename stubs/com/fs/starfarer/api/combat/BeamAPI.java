// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

/** A firing beam weapon's beam, with its effect: one object per beam. */
public class BeamAPI {
    private final WeaponAPI weapon;
    final BeamEffectPlugin effect;
    final Vector2f from = new Vector2f();
    final Vector2f to = new Vector2f();
    CombatEntityAPI damageTarget;
    public float brightness = 1f;
    public float width = 60f;
    final DamageAPI damage = new DamageAPI();
    float sinceTick = 0f;

    BeamAPI(WeaponAPI weapon) {
        this.weapon = weapon;
        effect = WeaponAPI.create(weapon.getSpec().beamEffect);
    }

    public WeaponAPI getWeapon() { return weapon; }
    public ShipAPI getSource() { return weapon.getShip(); }
    public Vector2f getFrom() { return from; }
    public Vector2f getTo() { return to; }
    public CombatEntityAPI getDamageTarget() { return damageTarget; }
    public float getBrightness() { return brightness; }
    public DamageAPI getDamage() { return damage; }
    public void setWidth(float width) { this.width = width; }
}
