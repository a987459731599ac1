/*
 * Frigate form of the same switch, keyed on the "SEGMENT1" module. While that module lives, one
 * engine flame is held at zero and the "slither_so" modifiers are cleared. Once the module is
 * gone, a half-second per-ship delay with zeroed engine repair time and a single sound comes
 * before the boosts, which are then reapplied every frame. Unlike the larger form, it strips
 * "safetyoverrides" from the variant while building stats, and it clears a shield damage modifier
 * but does not apply one.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class KT_OverdrivenEscapeFrigate extends BaseHullMod {
    private static final float SO_SPEED_BOOST = 90f;
    private static final float SO_ACCEL_BOOST = 120f;
    private static final float SO_DECEL_BOOST = 120f;
    private static final float SO_TURN_SPEED_BOOST = 50f;
    private static final float SO_TURN_ACCEL_BOOST = 50f;
    private static final float SO_PPT = 0.333f;
    private static final float RANGE_THRESHOLD = 450f;
    private static final float RANGE_MULT = 0.25f;
	private static final float DAMAGE_MULTIPLIER = 2f;
	private static final float FLUX_DISSIPATION_MULT = 2f;
	
	/**
	 * Clears by the fixed key "slither_so", which advanceInCombat uses, so rebuilt stats start
	 * with no boost.
	 */
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {
        stats.getMaxSpeed().unmodify("slither_so");
        stats.getAcceleration().unmodify("slither_so");
        stats.getDeceleration().unmodify("slither_so");
        stats.getMaxTurnRate().unmodify("slither_so");
        stats.getTurnAcceleration().unmodify("slither_so");
        stats.getWeaponRangeThreshold().unmodify("slither_so");
        stats.getWeaponRangeMultPastThreshold().unmodify("slither_so");
        stats.getShieldDamageTakenMult().unmodify("slither_so");
        stats.getVentRateMult().unmodify("slither_so");
        stats.getFluxDissipation().unmodify("slither_so");
        stats.getPeakCRDuration().unmodify("slither_so");
		// Checks for the mod before calling removeMod, so a variant without "safetyoverrides" is
		// left unchanged.
		if (stats.getVariant().getHullMods().contains("safetyoverrides")) {
			stats.getVariant().removeMod("safetyoverrides");
		}
    }
	
    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {}
	
	/**
	 * One timer per ship, never reset, so the delay and the sound run only once per ship.
	 */
	private Map<ShipAPI, Float> soInitSoundTimer = new HashMap<ShipAPI, Float>();
	
    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        ShipAPI neck = null;
        // Keeps the last matching child; if none matches, neck stays null and the boosted branch
        // runs.
        for (ShipAPI s : ship.getChildModulesCopy()) {
            if (s != null && s.getStationSlot() != null && s.getStationSlot().getId().equals("SEGMENT1")) {
                neck = s;
            }
        }
        MutableShipStatsAPI stats = ship.getMutableStats();
        if (neck != null && neck.isAlive()) {
            // Only the engine at index 2 is zeroed, so the hull needs at least three engines or
            // get throws IndexOutOfBoundsException.
            ship.getEngineController().setFlameLevel(ship.getEngineController().getShipEngines().get(2).getEngineSlot(), 0f);
            stats.getMaxSpeed().unmodify("slither_so");
            stats.getAcceleration().unmodify("slither_so");
            stats.getDeceleration().unmodify("slither_so");
            stats.getMaxTurnRate().unmodify("slither_so");
            stats.getTurnAcceleration().unmodify("slither_so");
            stats.getWeaponRangeThreshold().unmodify("slither_so");
            stats.getWeaponRangeMultPastThreshold().unmodify("slither_so");
            stats.getShieldDamageTakenMult().unmodify("slither_so");
            stats.getVentRateMult().unmodify("slither_so");
            stats.getFluxDissipation().unmodify("slither_so");
            stats.getPeakCRDuration().unmodify("slither_so");			
        } else {
			// With 0.03 s frames the sum is 0.48 after 16 frames and 0.51 after 17, so the boost
			// starts on frame 18.
			if (soInitSoundTimer.getOrDefault(ship, 0f) < 0.5f) {
				soInitSoundTimer.put(ship, soInitSoundTimer.getOrDefault(ship, 0f) + amount);
				stats.getCombatEngineRepairTimeMult().modifyMult("slither_so", 0f);
				if (soInitSoundTimer.get(ship) >= 0.5f) {
					// Plays once, on the frame the timer first reaches 0.5, because after that
					// this branch is never entered again.
					Global.getSoundPlayer().playSound("KT_engine_boost", 1f, 2f, ship.getLocation(), ship.getVelocity());
				}
			} else {
				// Ends the zero repair time from the delay before the boosts go on, and repeats
				// harmlessly every later frame.
				stats.getCombatEngineRepairTimeMult().unmodify("slither_so");
				stats.getMaxSpeed().modifyFlat("slither_so", SO_SPEED_BOOST);
				stats.getAcceleration().modifyFlat("slither_so", SO_ACCEL_BOOST);
				stats.getDeceleration().modifyFlat("slither_so", SO_DECEL_BOOST);
				stats.getMaxTurnRate().modifyFlat("slither_so", SO_TURN_SPEED_BOOST);
				stats.getTurnAcceleration().modifyFlat("slither_so", SO_TURN_ACCEL_BOOST);
				// A 600 range weapon reaches 450 + 150 × 0.25 = 487.5 under these two modifiers.
				stats.getWeaponRangeThreshold().modifyFlat("slither_so", RANGE_THRESHOLD);
				stats.getWeaponRangeMultPastThreshold().modifyMult("slither_so", RANGE_MULT);
				stats.getVentRateMult().modifyMult("slither_so", 0f);
				stats.getFluxDissipation().modifyMult("slither_so", FLUX_DISSIPATION_MULT);
				stats.getPeakCRDuration().modifyMult("slither_so", SO_PPT);
				Color color = new Color(255, 100, 255, 255);
				ship.getEngineController().fadeToOtherColor(this, color, null, 1f, 0.4f);
				ship.getEngineController().extendFlame(this, 0.25f, 0.25f, 0.25f);
			}
        }
    }
	
    /**
     * Index 1 prints DAMAGE_MULTIPLIER as "2", and index 2 prints 1 / 0.333 rounded, which is "3";
     * other indices return null.
     */
    public String getDescriptionParam(int index, HullSize hullSize) {
        if (index == 0) return "" + (int) SO_SPEED_BOOST;
        if (index == 1) return "" + (int) DAMAGE_MULTIPLIER;
        if (index == 2) return "" + Math.round(1f / SO_PPT);
        if (index == 3) return "" + (int) RANGE_THRESHOLD;
        return null;
    }
}
