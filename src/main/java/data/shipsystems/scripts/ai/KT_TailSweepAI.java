/*
 * Decides, on a random wait of half a second to one second, when a ship should trigger its tail
 * sweep system. It returns early while the system is cooling down or active, while there is no
 * live second child module, or while a weapon at full charge has a cooldown above one. It then
 * scans non-fighter enemies. Any enemy inside melee distance triggers the sweep at once. Others
 * within 2000 units and inside the VIEWFINDER weapon's arc add distance-weighted threat, and the
 * nearest of them becomes the target. The sweep fires only if the tail module's own system is
 * ready with ammo. It then also needs the threat total to reach 2.5, or the target to be inside a
 * range set by its hull size.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

public class KT_TailSweepAI implements ShipSystemAIScript {

    private ShipAPI ship;
    private CombatEngineAPI engine;
    private ShipwideAIFlags flags;
    private ShipSystemAPI system;
    /**
     * Gap between ship edges below which any enemy triggers the sweep at once, whatever the arc or
     * threat.
     */
    public static final float MELEE_DISTANCE = 75f;
    private IntervalUtil tracker = new IntervalUtil(0.5f, 1f);

    @Override
    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.flags = flags;
        this.engine = engine;
        this.system = system;
    }

    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        tracker.advance(amount);
        if (tracker.intervalElapsed()) {
            if (system.getCooldownRemaining() > 0f) { // cooldown method via API
                return;
            }
            if (system.isActive()) {
                return;
            }

            // Child module index 1 is treated as the tail; with fewer than two modules there is no
            // sweep.
            if (this.ship.getChildModulesCopy() == null) {
                return;
            } else if (this.ship.getChildModulesCopy().size() < 2) {
                return;
            } else {
                if (!this.ship.getChildModulesCopy().get(1).isAlive() || this.ship.getChildModulesCopy().get(1) == null) {
                    return;
                }
            }

            for (WeaponAPI w : ship.getAllWeapons()) {
                // Returns early if any weapon sits at full charge with a getCooldown above 1.
                if (w.getChargeLevel() == 1F){
                    if (w.getCooldown() > 1F){
                        return;
                    }
                }
            }

            // the VIEWFINDER slot defines the arc the sweep can hit
            WeaponAPI viewfinder = null;
            // If several slots carry this id, the last one found is used.
            for (WeaponAPI w : this.ship.getAllWeapons()) {
                if (w.getSlot().getId().equals("VIEWFINDER")) {
                    viewfinder = w;
                }
            }
            if (viewfinder == null) {
                return;
            }
                
            float distance = 10000f;
            int enemy = 0;
            float totalThreat = 0f;
            float maxDistance = 2000f;

            // The opposing side is owner 1 for owner-0 ships and owner 0 for all others.
            if (this.ship.getOwner() == 0) {
                enemy = 1;
            }

            // Find the closest opponent, within a specific range to check threat levels

            for (ShipAPI f : Global.getCombatEngine().getShips()) {
                if (f.getOwner() == enemy && !f.isFighter()) {
                    Vector2f dir = Vector2f.sub(f.getLocation(), this.ship.getLocation(), new Vector2f());
                    // Gap between shield radii, used even for unshielded ships: centres 400 apart
                    // with radii 150 and 100 give 150.
                    float newDistance = dir.length() - this.ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();
                    if (newDistance < MELEE_DISTANCE) {
                        this.ship.useSystem();
                        return;
                    }
                    if (newDistance > maxDistance) {
                        continue;
                    }
                    // Tail Sweep must be able to hit enemy ship
                    if (viewfinder.distanceFromArc(f.getLocation()) > 0) {
                        continue;
                    }
                    // Closer ships weigh more: deploy cost 5 at a gap of 1950 adds 5 * 50 * 0.01 =
                    // 2.5, which meets the threshold alone.
                    totalThreat += (f.getDeployCost() * (maxDistance - newDistance)) * 0.01f;
                    // Overwrites the passed-in target. Distance starts at 10000, so the first ship
                    // that reaches this check always becomes the target. If no ship does, distance
                    // stays 10000 and the range fallback below cannot fire.
                    if (newDistance < distance || target == null) {
                        distance = newDistance;
                        target = f;
                    }
                }
            }

            // Only fire if total threat level exceeds defined value.
            float threatThreshold = 2.5f;

            // Only use when the tail module's system is ready and it still has ammo.
            if (this.ship.getChildModulesCopy().get(1) != null) {
                if (!this.ship.getChildModulesCopy().get(1).getSystem().isCoolingDown()) {
                    if (!this.ship.getChildModulesCopy().get(1).getSystem().isActive()) {
                        // The ammo of the tail module's first weapon decides whether the sweep can
                        // be used.
                        if (this.ship.getChildModulesCopy().get(1).getAllWeapons().get(0).getAmmo()> 0) {
                            if (totalThreat >= threatThreshold) {
                                this.ship.useSystem();
                                return;
                            } else {
                                // Fallback range by the target's hull size: 600 for frigates, up
                                // to 1200 for capitals. A cruiser at a gap of 900 is under 1000
                                // and triggers the sweep.
                                maxDistance = 600f;
                                if (target != null) {
                                    switch (target.getHullSize()) {
                                        case FIGHTER:
                                            break;
                                        case FRIGATE:
                                            break;
                                        case DESTROYER:
                                            maxDistance = 800f;
                                            break;
                                        case CRUISER:
                                            maxDistance = 1000f;
                                            break;
                                        case CAPITAL_SHIP:
                                            maxDistance = 1200f;
                                            break;
                                    }
                                    if (distance < maxDistance) {
                                        this.ship.useSystem();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
