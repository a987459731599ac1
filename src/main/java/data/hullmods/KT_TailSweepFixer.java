/*
 * Spins a ship while its ship system runs and fires the tail module's system once the turn has
 * swept far enough. On the first active frame advanceInCombat records the facing, then each frame
 * it pushes angular velocity toward SPIN_SPEED and damps it during wind-down. It triggers each
 * SEGMENT2 child module whose system is idle once the angle and speed thresholds are met. Per-ship
 * state sits in initialAngle, tracker and active, while upMassed, keyed by ship id, keeps the mass
 * scaling and its undo to once per activation.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.HashMap;
import java.util.Map;

public class KT_TailSweepFixer extends BaseHullMod {
	public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
	}
	
	public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
	}

	public static final float MASS_SCALAR = 1f;
	public static final float MASS_UNSCALAR = 1f;
	public static final float SPIN_SPEED = 180F;
	public static final float SPIN_ACCEL = 1.1f;
	public static final float SPIN_DECEL = 0.9f;
	public static final float FIRING_ANGLE = 200F;

	/**
	 * Its presence marks an activation that is already set up; removing it on deactivation makes
	 * the next activation re-record facing and re-arm active.
	 */
	public Map<ShipAPI, Float> initialAngle = new HashMap<ShipAPI, Float>();
	public static Map<String, Boolean> upMassed = new HashMap<String, Boolean>();

	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		if (ship.getSystem().isActive()) {
			if (!initialAngle.containsKey(ship)){
				initialAngle.put(ship, ship.getFacing());
				active.put(ship, true);
				if (!tracker.containsKey(ship)) tracker.put(ship, new IntervalUtil(1f, 1.1f));
			}
			
			// During wind-down the spin decays geometrically, 180 to 162 to about 146, and active
			// stays false so acceleration cannot resume before the system ends.
			if (ship.getSystem().getState() == ShipSystemAPI.SystemState.OUT) {
				ship.setAngularVelocity(ship.getAngularVelocity() * SPIN_DECEL);
				tracker.get(ship).setElapsed(0f);
				active.put(ship, false);
			} 
			else if (active.get(ship) && Math.abs(ship.getAngularVelocity()) < SPIN_SPEED) {
				// Multiplying a near-zero velocity would barely grow it, so anything within 8 of
				// zero is kicked to 10 in its direction; zero counts as positive.
				if (ship.getAngularVelocity() >= 0f && ship.getAngularVelocity() < 8) ship.setAngularVelocity(10f);
				else if (ship.getAngularVelocity() < 0 && ship.getAngularVelocity() > -8) ship.setAngularVelocity(-10f);
				else ship.setAngularVelocity(ship.getAngularVelocity() * SPIN_ACCEL);
				tracker.get(ship).advance(amount);
				// After about 1 to 1.1 seconds of acceleration the spin snaps to full speed, but
				// not on frames of 0.025 seconds or less.
				if (tracker.get(ship).intervalElapsed() && amount > 0.025f) {
					if (ship.getAngularVelocity() >= 0f) ship.setAngularVelocity(SPIN_SPEED);
					else ship.setAngularVelocity(-SPIN_SPEED);
				}
			}
			if (!upMassed.containsKey(ship.getId()) || !upMassed.get(ship.getId())) {
				ship.setMass(ship.getMass() * MASS_SCALAR);
				upMassed.put(ship.getId(), true);
			}
			boolean goingLeft = true;
			if (ship.getAngularVelocity() <= 0) goingLeft = false;
			// Tail fires once the ship has turned far enough past its starting facing in the spin direction
			boolean startTailShots = false;
			// With FIRING_ANGLE 200 and a start of 10 degrees, a positive spin reaching 230 gives
			// offset 220 and fires; a negative spin fires once the offset falls to 160 or less.
			if ((normalizeAngle(ship.getFacing() - initialAngle.get(ship)) >= FIRING_ANGLE && goingLeft)
					|| (normalizeAngle(ship.getFacing() - initialAngle.get(ship)) <= (360-FIRING_ANGLE) && !goingLeft)
					){
				startTailShots = true;
			}
			for (ShipAPI module : ship.getChildModulesCopy()) {
				if (module.getStationSlot() != null && module.getStationSlot().getId().equals("SEGMENT2")) {
					// Needs more than 180 / 1.125 = 160 degrees per second, and a module system
					// neither active nor cooling, so a shot in progress is not restarted.
					if (startTailShots && Math.abs(ship.getAngularVelocity()) > SPIN_SPEED / 1.125f && module.getSystem() != null && 
							!module.getSystem().isCoolingDown()&& !module.getSystem().isActive()) {
						module.getMutableStats().getCombatWeaponRepairTimeMult().modifyMult("KT", 0f);
						module.getSystem().setAmmo(1);
						module.useSystem();
					}
				}
			}
		} else if (upMassed.containsKey(ship.getId()) && upMassed.get(ship.getId())) {
			ship.setMass(ship.getMass() * MASS_UNSCALAR);
			initialAngle.remove(ship);
			for (ShipAPI module : ship.getChildModulesCopy()) {
				if (module.getStationSlot() != null && module.getStationSlot().getId().equals("SEGMENT2")) {
					module.getSystem().setAmmo(0);
				}
			}
			upMassed.put(ship.getId(), false);
		}
	}
	
	public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
		if (index == 0) return "";
		if (index == 1) return "1";
		return null;
	}
	
	/**
	 * Shifts by one turn only, so the result lands in 0 to 360 just when the input lies within
	 * -360 to 720.
	 */
	private float normalizeAngle(float angle) {
		if (angle < 0) return angle + 360;
		if (angle > 360) return angle - 360;
		return angle;
	}
	
	private Map<ShipAPI, IntervalUtil> tracker = new HashMap<ShipAPI, IntervalUtil>();
	private Map<ShipAPI, Boolean> active = new HashMap<ShipAPI, Boolean>();
}
