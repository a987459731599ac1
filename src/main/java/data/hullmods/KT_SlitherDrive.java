/*
 * Makes a segmented ship weave while its "SEGMENT1" module lives, and turns that weaving into
 * speed. Each frame, unless the ship is the player's with UI autopilot on, per-ship state is set
 * up once and the absolute change in facing is summed. When the sum passes a random limit of 90 to
 * 120 degrees, the turn direction flips, and it may flip back when a target is near. Thrust, or
 * significant enemies in range while the ship is not turning fast, starts a 4 to 6 second spell of
 * forced turning. Angular velocity then sets flat speed and acceleration bonuses, which are
 * cleared once the module is gone or dead.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.util.KT_VectorMath;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

public class KT_SlitherDrive extends BaseHullMod {
	private static final float SPEED_BOOST = 3f;
    private static final float ACCEL_BOOST = 3f;
	private static final float EXTRA_WORRY = 0.3f;
	/**
	 * Weaving state is kept per ship, as one instance of this class serves every ship.
	 */
	private Map<ShipAPI, IntervalUtil> impatientInterval = new HashMap<ShipAPI, IntervalUtil>();
	private Map<ShipAPI, Boolean> goingLeft = new HashMap<ShipAPI, Boolean>();
	private Map<ShipAPI, Boolean> impatient = new HashMap<ShipAPI, Boolean>();
	private Map<ShipAPI, Float> turnTracker = new HashMap<ShipAPI, Float>();
	private Map<ShipAPI, Float> lastAngle = new HashMap<ShipAPI, Float>();
	private Map<ShipAPI, Float> lastRandom = new HashMap<ShipAPI, Float>();
	private Map<ShipAPI, Boolean> init = new HashMap<ShipAPI, Boolean>();
	
    private static final float SO_SPEED_BOOST = 150f;
    private static final float SO_ACCEL_BOOST = 200f;
    private static final float SO_DECEL_BOOST = 200f;
    private static final float SO_TURN_SPEED_BOOST = 60f;
    private static final float SO_TURN_ACCEL_BOOST = 60f;
    private float soInitSoundTimer = 0f;	
    private static final float RANGE_THRESHOLD = 450f;
    private static final float RANGE_MULT = 0.25f;
	private static final float DAMAGE_MULTIPLIER = 2f;
	private static final float FLUX_DISSIPATION_MULT = 2f;
	/**
	 * Base distance by the target's hull size, multiplied by worryModifier for the ship's own hull
	 * size.
	 */
	private static Map worryDistance = new HashMap();
    static {
        worryDistance.put(HullSize.FIGHTER, 0f);
        worryDistance.put(HullSize.FRIGATE, 200f);
        worryDistance.put(HullSize.DESTROYER, 400f);
        worryDistance.put(HullSize.CRUISER, 600f);
        worryDistance.put(HullSize.CAPITAL_SHIP, 800f);
    }
	private static Map worryModifier = new HashMap();
    static {
        worryModifier.put(HullSize.FIGHTER, 0.1f);
        worryModifier.put(HullSize.FRIGATE, 0.25f);
        worryModifier.put(HullSize.DESTROYER, 0.5f);
        worryModifier.put(HullSize.CRUISER, 0.75f);
        worryModifier.put(HullSize.CAPITAL_SHIP, 1f);
    }
	
	public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
		
	}
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
		stats.getZeroFluxMinimumFluxLevel().modifyFlat(id, -1f);
	}
	
	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		ShipAPI neck = null;
        // The last child with a "SEGMENT1" slot wins; none found is treated like a dead module.
        for (ShipAPI s : ship.getChildModulesCopy()) {
            if (s != null && s.getStationSlot() != null && s.getStationSlot().getId().equals("SEGMENT1")) {
                neck = s;
            }
        }
		if (neck != null && neck.isAlive()) {
			// Skips the steering only for the player's ship while UI autopilot is on; the speed
			// bonus below still applies.
			if (Global.getCombatEngine().getPlayerShip() != ship || !Global.getCombatEngine().isUIAutopilotOn()) {
				// Runs once per ship, so the maps below always hold a value before they are read.
				if (!init.containsKey(ship)) {
					init.put(ship, true);
					goingLeft.put(ship, false);
					impatient.put(ship, false);
					turnTracker.put(ship, 0f);
					lastAngle.put(ship, 0f);
					lastRandom.put(ship, 90f);
					// Elapses after a random 4 to 6 seconds of advance time, and advances only
					// while the ship is impatient.
					impatientInterval.put(ship, new IntervalUtil(4f, 6f));
					if (Math.random() > 0.5) {
						// start going left 50% of the time
						goingLeft.put(ship, true);
					}
				}
				// Uses the absolute change, so turning either way adds to the tracker. A wrap from
				// 359 to 1 gives 358, which is stored as 2.
				float newAngle = Math.abs(ship.getFacing() - lastAngle.get(ship));
				if (newAngle > 320f) {
					// ship just did an angle flip
					newAngle = 360f - newAngle;
				}
				turnTracker.put(ship, turnTracker.get(ship) + newAngle);
				float distanceFromTarget;
				float angleToTarget;
				float currentWorryDistance = 0f;
				// if the ship has a target, how far and at what angle
				if (ship.getShipTarget() != null) {
					Vector2f toTarget = Vector2f.sub(ship.getShipTarget().getLocation(), ship.getLocation(), new Vector2f());
					distanceFromTarget = toTarget.length();
					// Counterclockwise from the facing, 0 to 2 pi; past pi the target is on the right.
					angleToTarget = (float)Math.toRadians(KT_VectorMath.calculateAngleBetweenVectors(toTarget, new Vector2f((float)Math.cos(Math.toRadians(ship.getFacing())), (float)Math.sin(Math.toRadians(ship.getFacing())))));
					// An own cruiser (0.75) targeting a destroyer (400) gets 300. Both hull sizes
					// must be map keys, or the null from get throws NullPointerException on
					// unboxing.
					currentWorryDistance = (float)worryDistance.get(ship.getShipTarget().getHullSize()) * (float)worryModifier.get(ship.getHullSize());
				} else {
					// With no target, currentWorryDistance stays 0, so the near-target test below
					// can never pass.
					distanceFromTarget = 100000f;
					angleToTarget = 0f;
				}
				// The first swap comes after 90 degrees of total turning; later ones come after 90
				// to 120.
				if (turnTracker.get(ship) > lastRandom.get(ship)) {
					// turned far enough, swap direction
					goingLeft.put(ship, !goingLeft.get(ship));
					turnTracker.put(ship, 0f);
					lastRandom.put(ship, 90f + ((float)(Math.random() * 30f)));
					// (random + 0.3) × worry gives a reach of 0.3 to 1.3 times the worry distance,
					// 90 to 390 in the cruiser example. Inside it, the swap is undone when
					// goingLeft equals the target being past pi, so the ship keeps turning toward
					// the target's side.
					if ((Math.random() + EXTRA_WORRY) * currentWorryDistance > distanceFromTarget && (angleToTarget > Math.toRadians(180f)) == goingLeft.get(ship)) {
						// unless we're close 
						goingLeft.put(ship, !goingLeft.get(ship));
					}
				}
				// start slithering when the ship is moving or under threat
				if (ship.getEngineController().isAccelerating() || ship.getEngineController().isStrafingLeft() || ship.getEngineController().isStrafingRight() || ship.getEngineController().isAcceleratingBackwards()) {
					impatient.put(ship, true);
				}
				// && binds tighter than ||, so this needs enemies in range plus either no turn
				// command or an angular velocity under 20.
				if (ship.areSignificantEnemiesInRange() && (!ship.getEngineController().isTurningLeft() && !ship.getEngineController().isTurningRight() || (Math.abs(ship.getAngularVelocity()) < 20f))) {
					impatient.put(ship, true);
				}
				// While impatient, a turn command is given every frame, and only then does the
				// interval advance.
				if (impatient.get(ship)) {
					if (goingLeft.get(ship)) {
						ship.giveCommand(ShipCommand.TURN_LEFT, null, 0);
					} else {
						ship.giveCommand(ShipCommand.TURN_RIGHT, null, 0);
					}
					impatientInterval.get(ship).advance(amount);
				}
				// intervalElapsed is true on the frame the interval completes, which ends the
				// spell until thrust or enemies start another.
				if (impatientInterval.get(ship).intervalElapsed()) {
					impatient.put(ship, false);
				}
				lastAngle.put(ship, ship.getFacing());
			}
			ship.getMutableStats().getMaxSpeed().unmodify("slitherdrive");
			ship.getMutableStats().getAcceleration().unmodify("slitherdrive");
			// An angular velocity of -40 gives +120 speed and +120 acceleration; the unmodify
			// calls just above make each frame replace the old value.
			ship.getMutableStats().getMaxSpeed().modifyFlat("slitherdrive", Math.abs(ship.getAngularVelocity() * SPEED_BOOST));
			ship.getMutableStats().getAcceleration().modifyFlat("slitherdrive", Math.abs(ship.getAngularVelocity() * ACCEL_BOOST));
		} else {
			ship.getMutableStats().getMaxSpeed().unmodify("slitherdrive");
			ship.getMutableStats().getAcceleration().unmodify("slitherdrive");
		}
	}
	
	public String getDescriptionParam(int index, HullSize hullSize) {
	   return null;
	}
}
