/*
 * Runs per launcher each frame, splitting its torpedoes and slowing the carrying ship by the ammo
 * still loaded. Each torpedo samples points ahead along its velocity. Once a hostile non-fighter
 * ship covers one of them after half a second of flight, the torpedo is replaced by three spread
 * horn missiles and a core missile. The mobility penalty is recomputed from current ammo every
 * frame, under one modifier id per ship, weapon and slot.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.EveryFrameWeaponEffectPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class KT_TriceratorpEveryFrameEffect implements EveryFrameWeaponEffectPlugin {

    public static final float CLOSENESS_SCALAR = 2f;
    public static final float HORN_ANGLE = 10f;
    
    /**
     * Per hull size, each loaded round subtracts 1 minus this factor from the multiplier, so
     * heavier hulls lose less per round.
     */
    private static Map penalty = new HashMap();
    static{
        penalty.put(ShipAPI.HullSize.FIGHTER, 0.4f);
        penalty.put(ShipAPI.HullSize.FRIGATE, 0.8f);
        penalty.put(ShipAPI.HullSize.DESTROYER, 0.9f);
        penalty.put(ShipAPI.HullSize.CRUISER, 0.95f);
        penalty.put(ShipAPI.HullSize.CAPITAL_SHIP, 0.98f);
    }
    
    @Override
    public void advance(float amount, CombatEngineAPI engine, WeaponAPI weapon) 
    {
        for (MissileAPI m : engine.getMissiles()) 
        {
            if (m.getWeapon() == weapon && m.getProjectileSpecId().equals("KT_triceratorp_torp")) 
            {
                advanceMissile(amount, engine, m);
            }
        }
        
        //MOVEMENT PENALTIES
        ShipAPI ship = weapon.getShip();
        // A module's penalty goes to the station it belongs to.
        if (ship.getParentStation() != null) ship = ship.getParentStation();
        MutableShipStatsAPI stats = ship.getMutableStats();
        String id = ship.getId() + "_" + weapon.getId() + "_" + weapon.getSlot().getId();
        ShipAPI.HullSize size = ship.getHullSize();
        float finalPenalty = 1f;
        // The result is 1 − ammo × (1 − factor), floored at 0.1. A frigate with 3 rounds gets 1 −
        // 3 × 0.2 = 0.4, a capital with 5 gets 0.9, and a fighter hits the floor from 2 rounds.
        // With no ammo it stays 1.
        for(int i = 0; i < weapon.getAmmo(); i++){
            finalPenalty -= 1f-(float)penalty.get(size);
        }
        finalPenalty = Math.max(finalPenalty, 0.1f);
        // Reapplying under the same id replaces the old value, so the penalty follows ammo instead
        // of compounding.
        stats.getAcceleration().modifyMult(id, finalPenalty);
        stats.getDeceleration().modifyMult(id, finalPenalty);
        stats.getTurnAcceleration().modifyMult(id, finalPenalty);
        stats.getMaxTurnRate().modifyMult(id, finalPenalty);
        stats.getMaxSpeed().modifyMult(id, finalPenalty);
    }
    
    private void advanceMissile(float amount, CombatEngineAPI engine, MissileAPI missile) 
    {

        if (missile.isFizzling() || missile.isFading()) 
        {
            return;
        }

        // The look-ahead points sit at velocity × 2, × 1.34 and × 0.66; at speed 300 they lie 600,
        // 402 and 198 units ahead. This catches a ship nearer than the farthest point.
        Vector2f feeler = new Vector2f(missile.getVelocity());
        Vector2f feeler2 = new Vector2f(feeler);
        Vector2f feeler3 = new Vector2f(feeler);
        feeler.scale(CLOSENESS_SCALAR);
        feeler2.scale(CLOSENESS_SCALAR * 0.67f);
        feeler3.scale(CLOSENESS_SCALAR * 0.33f);
        Vector2f willBeHereSoon = Vector2f.add(missile.getLocation(), feeler, new Vector2f());
        Vector2f willBeHereSooner = Vector2f.add(missile.getLocation(), feeler2, new Vector2f());
        Vector2f willBeHereSoonest = Vector2f.add(missile.getLocation(), feeler3, new Vector2f());

        for (ShipAPI s : engine.getShips()) 
        {
            // Own side, the player's allies for a player-side torpedo, dead ships and fighters
            // never trigger a split.
            if (s.getOwner() == missile.getOwner() || s.isAlly() && missile.getOwner() == 0 || !s.isAlive() || s.getHullSize() == ShipAPI.HullSize.FIGHTER) 
            {
                continue;
            }

            Vector2f loc = s.getLocation();
            float radius = s.getCollisionRadius();
            if (Vector2f.sub(willBeHereSoon, loc, new Vector2f()).length() < radius
                    || Vector2f.sub(willBeHereSooner, loc, new Vector2f()).length() < radius
                    || Vector2f.sub(willBeHereSoonest, loc, new Vector2f()).length() < radius) 
            {
                //spawn the split missiles
                if (missile.getFlightTime() >= 0.5f) 
                {
                    
                    // Horns leave from the torpedo's position at its facing and at ±HORN_ANGLE
                    // degrees.
                    MissileAPI middleHorn = (MissileAPI) engine.spawnProjectile(missile.getSource(), missile.getWeapon(), "KT_triceratorp_horn",
                                                missile.getLocation(),
                                                missile.getFacing(),
                                                missile.getVelocity());
                    MissileAPI leftHorn = (MissileAPI) engine.spawnProjectile(missile.getSource(), missile.getWeapon(), "KT_triceratorp_horn",
                                                missile.getLocation(),
                                                missile.getFacing() + HORN_ANGLE,
                                                missile.getVelocity());
                    MissileAPI rightHorn = (MissileAPI) engine.spawnProjectile(missile.getSource(), missile.getWeapon(), "KT_triceratorp_horn",
                                                missile.getLocation(),
                                                missile.getFacing() - HORN_ANGLE,
                                                missile.getVelocity());
                    
                    MissileAPI core = (MissileAPI) engine.spawnProjectile(missile.getSource(), missile.getWeapon(), "KT_triceratorp_core",
                                                missile.getLocation(),
                                                missile.getFacing(),
                                                missile.getVelocity());
                    // core starts partway into its flight
                    core.setFlightTime(missile.getFlightTime() * 0.43f);
                    // Only the core receives the torpedo's damage and EMP resistance.
                    core.setDamageAmount(missile.getDamageAmount());
                    core.setEmpResistance(missile.getEmpResistance());
                    engine.removeEntity(missile); // remove the original
                    // Returning after removal ends the scan, so a torpedo splits once.
                    return;
                }
            }
        }
    }

    /**
     * Shifts by a single 360: −30 becomes 330 and 400 becomes 40, but values below −360 or above
     * 720, and exactly 360, stay outside 0–360.
     */
    private float normalizeAngle(float angle) 
    {
        if (angle < 0) return angle + 360f;
        else if (angle > 360) return angle - 360f;
        else return angle;
    }
}
