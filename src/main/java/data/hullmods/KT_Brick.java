/*
 * Drives a ship system that turns the ship into a heavy ram. While the system is active, the ship
 * takes less armor and hull damage, has seven times its mass and half the engine repair time, and
 * loses shields and venting. After the system ends, the boost holds until a 1.2–1.3 s interval
 * timer reports elapsed and the engines are not flamed out; then downMassShip reverses it. The
 * shared upMassed flag lets the boost be applied only when it is off, and each revert clears it,
 * so each mass division pairs with one earlier multiplication. For ships not under direct player
 * control, aiHandler decides every half second whether to fire the system.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CollisionClass;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class KT_Brick extends BaseHullMod {

    /**
     * Damage-taken multiplier while boosted. 0.35 means 65% less armor and hull damage, which
     * getDescriptionParam reports as 65.
     */
    public static final float RESIST_MULT = 0.35f;
    /**
     * Mass factor applied on activation and divided out in downMassShip. The AI also uses it as
     * the limit on how much heavier a target may be.
     */
    public static final float MASS_SCALAR = 7f;
    public static final float REPAIR_MULT = 0.5f;

    /**
     * Per-ship interval timers that hold the boost after the system ends. Each is created lazily,
     * together with its aiTimer entry, on the ship's first advance call.
     */
    private Map<ShipAPI, IntervalUtil> timer = new HashMap<>();
    /**
     * Static and keyed by the ship, so the mass state ends with the battle that ship is in.
     */
    public static Map<ShipAPI, Boolean> upMassed = new HashMap<>();

    /**
     * Seconds since the AI check last ran for each ship, reset once it reaches 0.5.
     */
    private Map<ShipAPI, Float> aiTimer = new HashMap<>();

    /**
     * Largest edge-to-edge distance at which the AI will charge a target of each hull size. It is
     * a raw map, so values are unboxed by the float cast in aiHandler.
     */
    private static Map smashDistance = new HashMap();
    static {
        smashDistance.put(HullSize.FIGHTER, 0f);
        smashDistance.put(HullSize.FRIGATE, 600f);
        smashDistance.put(HullSize.DESTROYER, 900f);
        smashDistance.put(HullSize.CRUISER, 1200f);
        smashDistance.put(HullSize.CAPITAL_SHIP, 1500f);
    }

    public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        if (!timer.containsKey(ship)) {
            timer.put(ship, new IntervalUtil(1.2f, 1.3f));
            aiTimer.put(ship, 0f);
        }
        // Fighters may use the system only while they are not returning and have enemies in range.
        if (ship.isFighter()) {
            if (!ship.getWing().isReturning(ship) && ship.areAnyEnemiesInRange()) {
                ship.setShipSystemDisabled(false);
            } else {
                ship.setShipSystemDisabled(true);
            }
            // A dead fighter that is still boosted is reverted and has its system shut off, so its
            // mass and stats go back to normal.
            if (!ship.isAlive() && upMassed.containsKey(ship) && upMassed.get(ship)) {
                downMassShip(ship);
                ship.getSystem().deactivate();
            }
            // A boosted fighter collides as a full ship only after both the battle and its own
            // deployment have run past 2 s. Otherwise it keeps fighter collision.
            if (upMassed.containsKey(ship) && upMassed.get(ship) && Global.getCombatEngine().getTotalElapsedTime(false) > 2f && ship.getFullTimeDeployed() > 2f) {
                ship.setCollisionClass(CollisionClass.SHIP);
            } else {
                ship.setCollisionClass(CollisionClass.FIGHTER);
            }
        }

        // While the system runs, shields and venting are locked out every frame. The boost itself
        // is applied once per activation, guarded by upMassed.
        if (ship.getSystem().isActive()) {
            ship.setDefenseDisabled(true);
            ship.getFluxTracker().stopVenting();
            ship.getMutableStats().getVentRateMult().modifyMult("kt_brick", 0f);
            if (!upMassed.containsKey(ship) || !upMassed.get(ship)) {
                ship.getMutableStats().getArmorDamageTakenMult().modifyMult("kt_brick", RESIST_MULT);
                ship.getMutableStats().getHullDamageTakenMult().modifyMult("kt_brick", RESIST_MULT);
                ship.setMass(ship.getMass() * MASS_SCALAR);
                ship.getMutableStats().getCombatEngineRepairTimeMult().modifyMult("kt_brick", REPAIR_MULT);
                upMassed.put(ship, true);
            }
            // The hold timer advances during activation as well as after it.
            timer.get(ship).advance(amount);
        } else if (upMassed.containsKey(ship) && upMassed.get(ship)) {
            // After the system ends, defenses stay off while the engines are out or flaming out,
            // or until the timer reports an elapsed interval. Only then are the stats reverted.
            if (ship.getEngineController().isFlamedOut() || ship.getEngineController().isFlamingOut() || !timer.get(ship).intervalElapsed()) { // Disable defenses until engines start up again or flameout is averted
                ship.setDefenseDisabled(true);
                ship.getFluxTracker().stopVenting();
                timer.get(ship).advance(amount);
            } else {
                downMassShip(ship);
            }
        }

        // Players flying their own ship do not get the AI check; ships under AI or UI autopilot
        // get it at most every 0.5 s.
        aiTimer.put(ship, aiTimer.get(ship) + amount);
        if (aiTimer.get(ship) >= 0.5f) {
            aiTimer.put(ship, 0f);
            if (Global.getCombatEngine().getPlayerShip() != ship || Global.getCombatEngine().isUIAutopilotOn()) {
                aiHandler(ship);
            }
        }
    }

    /**
     * Undoes every change from the activation branch and clears upMassed. Defenses return only if
     * CR is above zero, and the timer is reset to zero for the next activation.
     */
    private void downMassShip(ShipAPI ship) {
        ship.getMutableStats().getArmorDamageTakenMult().unmodify("kt_brick");
        ship.getMutableStats().getHullDamageTakenMult().unmodify("kt_brick");
        ship.getMutableStats().getVentRateMult().unmodify("kt_brick");
        ship.setMass(ship.getMass() / MASS_SCALAR);
        ship.getMutableStats().getCombatEngineRepairTimeMult().unmodify("kt_brick");
        if (ship.getCurrentCR() > 0f) {
            ship.setDefenseDisabled(false);
        }
        timer.get(ship).setElapsed(0f);
        upMassed.put(ship, false);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Index 0 is the damage reduction as a whole percent: 100 * (1 - 0.35) = 65. Index 1 is
        // the mass factor, 7.
        if (index == 0) return (int)(100f * (1f - RESIST_MULT)) + "";
        if (index == 1) return (int)MASS_SCALAR + "";
        return null;
    }

    /**
     * Returns early while the system is cooling down, has no charges, is already active, or the
     * ship is retreating.
     */
    private void aiHandler(ShipAPI ship) {
        ShipSystemAPI system = ship.getSystem();
        if (system.getCooldownRemaining() > 0) return;
        if (system.getAmmo() <= 0) return;
        if (system.isActive()) return;
        if (ship.isRetreating()) return;

        // Don't activate when the viewfinder isn't pointing at the enemy
        WeaponAPI viewfinder = null;
        // Takes the weapon in the VIEWFINDER slot, the last match if there are several. Its arc is
        // the aim cone for both the target and ally checks.
        for (WeaponAPI w : ship.getAllWeapons()) {
            if (w.getSlot().getId().equals("VIEWFINDER")) {
                viewfinder = w;
            }
        }
        if (viewfinder == null) { return; }
        ShipAPI target = null;
        float distance = 10000f;
        float newDistance;
        int enemy = 0;
        // Ships of owner 0 treat owner 1 as the enemy; any other owner treats owner 0 as the
        // enemy.
        if (ship.getOwner() == 0) { enemy = 1; }
        for (ShipAPI f : Global.getCombatEngine().getShips()) {
            // Candidates are non-fighter, non-phase enemies inside the viewfinder arc. Distance is
            // the center gap minus both shield radii: centers 800 apart with radii 100 and 150
            // give 550, and overlapping ships give negative values.
            if (f.getOwner() == enemy && f.getHullSpec().getDefenseType() != ShieldAPI.ShieldType.PHASE && !f.isFighter() && viewfinder.distanceFromArc(f.getLocation()) <= 0f) {
                Vector2f dir = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f());
                newDistance = dir.length() - ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();
                if (newDistance < distance || target == null) {
                    distance = newDistance;
                    target = f;
                }
            }
        }
        if (target == null) { return; }

        // Don't try to smush something that outmasses the ship by too much
        if (target.getMassWithModules() > ship.getMass() * MASS_SCALAR && !ship.isFighter()) {
            return;
        }
        // Minimum range
        float minDistance = 50f;
        // With the minimum at 0, fighters may trigger at any non-negative distance up to the size
        // limit.
        if (ship.isFighter()) { minDistance = 0f; }
        // A 550 gap passes against a destroyer (50 ≤ 550 ≤ 900), while 700 fails against a
        // frigate's 600 limit.
        if (distance < minDistance || distance > (float)smashDistance.get(target.getHullSize())) {
            return;
        }
        // Don't activate if it would bring the ship close to allied ships
        for (ShipAPI f : Global.getCombatEngine().getShips()) {
            // Any non-fighter ship of this side, other than this one, that sits in the arc at or
            // closer than the target blocks activation.
            if (f.getOwner() != enemy && viewfinder.distanceFromArc(f.getLocation()) <= 0f && f != ship && f.getHullSize() != HullSize.FIGHTER) {
                float allyDistance = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f()).length() - ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();
                if (allyDistance <= distance) {
                    return;
                }
            }
        }

        // Don't use every time a suitable target comes into range
        if (Math.random() > 0.75) { ship.useSystem(); }
    }
}
