// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

/** A weapon in a slot of a ship, with its effects: one object of each per weapon. */
public class WeaponAPI {
    public enum WeaponType { BALLISTIC, ENERGY, MISSILE }

    private final WeaponSpecAPI spec;
    private final WeaponSlotAPI slot;
    ShipAPI ship;
    private int ammo;
    private float cooldownRemaining = 0f;
    public float chargeLevel = 0f;
    public boolean firing = false;
    final EveryFrameWeaponEffectPlugin effect;
    final OnHitEffectPlugin onHitEffect;
    BeamAPI beam;

    public WeaponAPI(WeaponSpecAPI spec, WeaponSlotAPI slot) {
        this.spec = spec;
        this.slot = slot;
        ammo = spec.maxAmmo;
        effect = create(spec.everyFrameEffect);
        onHitEffect = create(spec.onHitEffect);
    }

    /** Makes a plugin from its class name, as the game does with the names in a mod's data. */
    @SuppressWarnings("unchecked")
    static <T> T create(String className) {
        if (className == null) {
            return null;
        }
        try {
            return (T) Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no plugin class " + className, e);
        }
    }

    public WeaponSpecAPI getSpec() { return spec; }
    public WeaponSlotAPI getSlot() { return slot; }
    public ShipAPI getShip() { return ship; }
    public String getId() { return spec.weaponId; }
    public WeaponType getType() { return spec.type; }
    public int getAmmo() { return ammo; }
    public void setAmmo(int ammo) { this.ammo = ammo; }
    public int getMaxAmmo() { return spec.maxAmmo; }
    public float getCooldown() { return spec.cooldown; }
    public float getCooldownRemaining() { return cooldownRemaining; }
    public void setRemainingCooldownTo(float cooldown) { cooldownRemaining = cooldown; }
    public float getChargeLevel() { return chargeLevel; }
    public boolean isBeam() { return spec.beam; }
    public boolean isBurstBeam() { return spec.burstBeam; }
    public float getRange() { return spec.range; }
    public DamageType getDamageType() { return spec.damageType; }
    public float getFluxCostToFire() { return spec.fluxCostToFire; }

    /** The mount's position: the slot's offset turned with the ship. */
    public Vector2f getLocation() {
        double facing = Math.toRadians(ship.getFacing());
        float x = (float) (slot.location.x * Math.cos(facing) - slot.location.y * Math.sin(facing));
        float y = (float) (slot.location.x * Math.sin(facing) + slot.location.y * Math.cos(facing));
        return new Vector2f(ship.getLocation().x + x, ship.getLocation().y + y);
    }

    /** The weapon points along its slot's angle. */
    public float getCurrAngle() {
        // Fixed at the slot's angle in this stub; in the game a turret turns within its arc.
        return ship.getFacing() + slot.angle;
    }

    /** How many degrees the point lies outside the slot's arc, seen from the weapon; 0 inside it. */
    public float distanceFromArc(Vector2f point) {
        Vector2f location = getLocation();
        float angle = (float) Math.toDegrees(Math.atan2(point.y - location.y, point.x - location.x));
        return Math.max(0f, Math.abs(ShieldAPI.angleDifference(angle, getCurrAngle())) - slot.arc / 2f);
    }
}
