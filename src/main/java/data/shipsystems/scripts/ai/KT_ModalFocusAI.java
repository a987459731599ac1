/*
 * Decides, on a random wait of half a second to one second, whether this ship system should be on
 * or off. It goes by the AI flags on the ship and its child modules, and by enemy beams that can
 * reach the ship. Danger flags come first: a danger flag on the ship, or on a child module below
 * 20% hull, turns the system off and ends the check. Otherwise, an opportunity flag with an enemy
 * in range turns the system on and starts a grace timer. While the system is active, a threatening
 * enemy beam also turns it off.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamageType;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.HashSet;

import org.lwjgl.util.vector.Vector2f;

public class KT_ModalFocusAI implements ShipSystemAIScript {

    /**
     * Seconds the system stays on after an automatic activation, even with no opportunity flag
     * held.
     */
    public static float AUTO_SHUTOFF_TIMER = 2f;

    private ShipAPI ship;
    private CombatEngineAPI engine;
    private ShipwideAIFlags flags;
    private ShipSystemAPI system;
    /**
     * Fires after a random wait between 0.5 and 1 second, so every check below runs only on those
     * ticks, not every frame.
     */
    private IntervalUtil tracker = new IntervalUtil(0.5f, 1f);
    /**
     * Drops by frame time on every frame and can go below zero. Example: the system is turned on
     * with 2; a check 0.7 s later sees 1.3 and leaves it on.
     */
    private float autoShutoff = 0;

    public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
        this.flags = flags;
        this.engine = engine;
        this.system = system;
    }

    /**
     * Any of these on the ship, or on a child module below 20% hull, turns the system off.
     */
    private static HashSet<ShipwideAIFlags.AIFlags> dangerFlags;

    static {
        dangerFlags = new HashSet<ShipwideAIFlags.AIFlags>();
        dangerFlags.add(ShipwideAIFlags.AIFlags.BACK_OFF);
        dangerFlags.add(ShipwideAIFlags.AIFlags.HAS_INCOMING_DAMAGE);
        dangerFlags.add(ShipwideAIFlags.AIFlags.BACKING_OFF);
        dangerFlags.add(ShipwideAIFlags.AIFlags.BACK_OFF_MIN_RANGE);
        dangerFlags.add(ShipwideAIFlags.AIFlags.DO_NOT_PURSUE);
        dangerFlags.add(ShipwideAIFlags.AIFlags.IN_CRITICAL_DPS_DANGER);
        dangerFlags.add(ShipwideAIFlags.AIFlags.KEEP_SHIELDS_ON);
        dangerFlags.add(ShipwideAIFlags.AIFlags.NEEDS_HELP);
    }

    /**
     * Any of these, with an enemy in range, turns the system on if it is off.
     */
    private static HashSet<ShipwideAIFlags.AIFlags> opportunityFlags;

    static {
        opportunityFlags = new HashSet<ShipwideAIFlags.AIFlags>();
        opportunityFlags.add(ShipwideAIFlags.AIFlags.MAINTAINING_STRIKE_RANGE);
        opportunityFlags.add(ShipwideAIFlags.AIFlags.SAFE_FROM_DANGER_TIME);
        opportunityFlags.add(ShipwideAIFlags.AIFlags.DO_NOT_BACK_OFF);
        opportunityFlags.add(ShipwideAIFlags.AIFlags.DO_NOT_USE_SHIELDS);
        opportunityFlags.add(ShipwideAIFlags.AIFlags.HARASS_MOVE_IN);
    }


    @Override
    public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        tracker.advance(amount);
        autoShutoff -= amount;
        if (tracker.intervalElapsed()) {
            //check danger flags and deactivate system if needed.
            for (ShipwideAIFlags.AIFlags f : dangerFlags) {
                if (flags.hasFlag(f)) {
                    if (system.isActive()) {
                        system.deactivate();
                    }
                    return;
                } else
                    for (ShipAPI s : this.ship.getChildModulesCopy())
                        if (s.getAIFlags().hasFlag(f)) {
                            // A module's flag counts only under 20% hull: a module at hull level
                            // 0.15 with HAS_INCOMING_DAMAGE stops the system.
                            if (s.getHullLevel() < 0.2f) {
                                if (system.isActive()) {
                                    system.deactivate();
                                }
                                return;
                            }
                        }

            }
            // if there aren't any enemies, deactivate.
            if (system.isActive() && !ship.areAnyEnemiesInRange()) {
                system.deactivate();
            }
            boolean hasOpportunityFlag = false;
            //see if there are any opportunity flags and auto activate if not already active. 
            for (ShipwideAIFlags.AIFlags f : opportunityFlags) {
                if (flags.hasFlag(f) && this.ship.areAnyEnemiesInRange()) {
                    if (!system.isActive()) {
                        autoShutoff = AUTO_SHUTOFF_TIMER;
                        ship.useSystem();
                        // Returning here skips the shutoff checks on the tick of activation.
                        return;
                    } else {
                        hasOpportunityFlag = true;
                    }
                }
            }
            // Turns off only when no opportunity flag held on this tick and the grace time has run
            // out.
            if (!hasOpportunityFlag && autoShutoff <= 0 && system.isActive()) {
                system.deactivate();
            }
            //System is active, check to see if we need to deactivate to avoid a killer beam. 
            if (system.isActive()) {
                for (ShipAPI enemy : engine.getShips()) {
                    // Skips own-side ships; for owner 0 it also skips ships marked as allies.
                    if ((enemy.getOwner() != ship.getOwner() && !(enemy.isAlly() && ship.getOwner() == 0))) {
                        // Centre-to-centre distance, with no hull or shield radius taken off.
                        float distance = Vector2f.sub(ship.getLocation(), enemy.getLocation(), new Vector2f()).length();
                        for (WeaponAPI weapon : enemy.getUsableWeapons()) {
                            if (weapon.isBeam()) {
                                // Needs 300 units of spare reach: at a distance of 900, a
                                // 1200-range beam counts and an 1100-range beam does not.
                                if (weapon.getRange() >= distance + 300) {
                                    if (weapon.getDamageType() == DamageType.HIGH_EXPLOSIVE || weapon.isBurstBeam()) {
                                        // The ship counts if it lies inside the weapon's arc or
                                        // within 300 of the arc's edge.
                                        if (weapon.distanceFromArc(ship.getLocation()) <= 300f) {
                                            system.deactivate();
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
}
