// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

/**
 * A ship system: IN for its charge-up, ACTIVE, OUT for its charge-down, then IDLE through its cooldown. Its stats script
 * is applied while it runs, with the effect level, and unapplied once on its first frame and once each time it returns
 * to idle.
 */
public class ShipSystemAPI {
    /**
     * The game's enum also has COOLDOWN, but here a cooling system stays IDLE and only
     * isCoolingDown tells them apart.
     */
    public enum SystemState { IDLE, IN, ACTIVE, OUT }

    private final String id;
    final BaseShipSystemScript script;
    final String aiScript;
    private final float chargeUp, activeTime, chargeDown, cooldown;
    private int ammo;
    public float fluxPerUse = 0f;
    ShipAPI ship;
    private SystemState state = SystemState.IDLE;
    private float stateTime = 0f;
    private float effectLevel = 0f;
    private float cooldownRemaining = 0f;
    private boolean unapplied = false;

    public ShipSystemAPI(String id, String statsScript, String aiScript, float chargeUp, float activeTime, float chargeDown,
            float cooldown, int ammo) {
        this.id = id;
        script = WeaponAPI.create(statsScript);
        this.aiScript = aiScript;
        this.chargeUp = chargeUp;
        this.activeTime = activeTime;
        this.chargeDown = chargeDown;
        this.cooldown = cooldown;
        this.ammo = ammo;
    }

    public SystemState getState() { return state; }
    public boolean isActive() { return state != SystemState.IDLE; }
    public boolean isCoolingDown() { return state == SystemState.IDLE && cooldownRemaining > 0f; }
    public float getCooldownRemaining() { return cooldownRemaining; }
    public int getAmmo() { return ammo; }
    public void setAmmo(int ammo) { this.ammo = ammo; }
    public boolean isOutOfAmmo() { return ammo <= 0; }
    public float getFluxPerUse() { return fluxPerUse; }

    /** Starts the system when it is idle, cooled down, has a charge and the flux to spend. */
    void activate() {
        FluxTrackerAPI flux = ship.getFluxTracker();
        if (state == SystemState.IDLE && cooldownRemaining <= 0f && ammo > 0 && flux.maxFlux - flux.currFlux >= fluxPerUse) {
            ammo--;
            flux.increaseFlux(fluxPerUse, true);
            state = SystemState.IN;
            stateTime = 0f;
            unapplied = false;
        }
    }

    public void deactivate() {
        if (state == SystemState.IN || state == SystemState.ACTIVE) {
            state = SystemState.OUT;
            stateTime = 0f;
        }
    }

    void advance(float amount) {
        if (state == SystemState.IDLE) {
            cooldownRemaining = Math.max(0f, cooldownRemaining - amount);
            if (script != null && !unapplied) {
                script.unapply(ship.getMutableStats(), id);
            }
            unapplied = true;
            return;
        }
        stateTime += amount;
        if (state == SystemState.IN && stateTime >= chargeUp) {
            state = SystemState.ACTIVE;
            stateTime = 0f;
        } else if (state == SystemState.ACTIVE && stateTime >= activeTime) {
            state = SystemState.OUT;
            stateTime = 0f;
        } else if (state == SystemState.OUT && stateTime >= chargeDown) {
            state = SystemState.IDLE;
            effectLevel = 0f;
            cooldownRemaining = cooldown;
            if (script != null) {
                script.unapply(ship.getMutableStats(), id);
            }
            unapplied = true;
            return;
        }
        if (state == SystemState.IN) {
            effectLevel = Math.min(1f, stateTime / chargeUp);
        } else if (state == SystemState.ACTIVE) {
            effectLevel = 1f;
        } else {
            effectLevel = Math.max(0f, 1f - stateTime / chargeDown);
        }
        if (script != null) {
            script.apply(ship.getMutableStats(), id, BaseShipSystemScript.State.valueOf(state.name()), effectLevel);
        }
    }
}
