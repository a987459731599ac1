/*
 * Switches a segmented ship into a boosted mode once the module in its "SEGMENT1" station slot is
 * missing or dead. Each combat frame advanceInCombat looks that module up. While the module lives,
 * four engine flames are held at zero and every "slither_so" modifier is removed. After it is
 * gone, a per-ship timer holds engine repair time at zero for half a second and plays one sound.
 * From then on, the mobility, weapon range, shield, flux, vent and peak CR modifiers are reapplied
 * under "slither_so" every frame, and applyEffectsBeforeShipCreation clears them when stats are
 * rebuilt.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipEngineControllerAPI.ShipEngineAPI;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class KT_OverdrivenEscape extends BaseHullMod {
	private static final float SO_SPEED_BOOST = 90f;
    private static final float SO_ACCEL_BOOST = 120f;
    private static final float SO_DECEL_BOOST = 120f;
    private static final float SO_TURN_SPEED_BOOST = 50f;
    private static final float SO_TURN_ACCEL_BOOST = 50f;
    /**
     * Peak CR duration multiplier, so a 180 s peak becomes about 60 s; getDescriptionParam shows
     * it inverted, where 1 / 0.333 = 3.003 rounds to 3.
     */
    private static final float SO_PPT = 0.333f;
    private static final float RANGE_THRESHOLD = 450f;
    private static final float RANGE_MULT = 0.25f;
	private static final float DAMAGE_MULTIPLIER = 2f;
	private static final float FLUX_DISSIPATION_MULT = 2f;
	
	/**
	 * Clears by the fixed key "slither_so" rather than id, because that is the key advanceInCombat
	 * writes under, so a freshly built ship starts unboosted.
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
	}
	
    @Override
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {}
	
	/**
	 * One timer per ship. It only counts up and is never reset, so the half-second delay and the
	 * sound happen once per ship.
	 */
	private Map<ShipAPI, Float> soInitSoundTimer = new HashMap<ShipAPI, Float>();
	
    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        // Keeps the last child whose station slot id is "SEGMENT1"; a null result takes the same
        // path as a dead module.
        ShipAPI neck = null;
        for (ShipAPI s : ship.getChildModulesCopy()) {
            if (s != null && s.getStationSlot() != null && s.getStationSlot().getId().equals("SEGMENT1")) {
                neck = s;
            }
        }
        MutableShipStatsAPI stats = ship.getMutableStats();
        if (neck != null && neck.isAlive()) {
            // subList(4, 8) covers the engines at indices 4 to 7, so the hull needs at least eight
            // engines or subList throws IndexOutOfBoundsException.
            for (ShipEngineAPI e : ship.getEngineController().getShipEngines().subList(4, 8)) {
                ship.getEngineController().setFlameLevel(e.getEngineSlot(), 0f);
            }
            // Runs every frame in this branch; unmodify on a key that is not present leaves the
            // stat as it is.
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
			// With 0.016 s frames the sum is 0.496 after 31 frames and 0.512 after 32, so frame 32
			// plays the sound and the next frame takes the else branch.
			if (soInitSoundTimer.getOrDefault(ship, 0f) < 0.5f) {
				soInitSoundTimer.put(ship, soInitSoundTimer.getOrDefault(ship, 0f) + amount);
				// Engine repair time is scaled to zero only during the delay; the else branch
				// removes this first.
				stats.getCombatEngineRepairTimeMult().modifyMult("slither_so", 0f);
				if (soInitSoundTimer.get(ship) >= 0.5f) {
					Global.getSoundPlayer().playSound("KT_engine_boost", 1f, 4f, ship.getLocation(), ship.getVelocity());
				}
			} else {
				stats.getCombatEngineRepairTimeMult().unmodify("slither_so");
				// Re-set every frame under the same key, which replaces the earlier value instead
				// of stacking it.
				stats.getMaxSpeed().modifyFlat("slither_so", SO_SPEED_BOOST);
				stats.getAcceleration().modifyFlat("slither_so", SO_ACCEL_BOOST);
				stats.getDeceleration().modifyFlat("slither_so", SO_DECEL_BOOST);
				stats.getMaxTurnRate().modifyFlat("slither_so", SO_TURN_SPEED_BOOST);
				stats.getTurnAcceleration().modifyFlat("slither_so", SO_TURN_ACCEL_BOOST);
				stats.getWeaponRangeThreshold().modifyFlat("slither_so", RANGE_THRESHOLD);
				// Range beyond 450 counts at a quarter: a 700 range weapon reaches 450 + 250 ×
				// 0.25 = 512.5.
				stats.getWeaponRangeMultPastThreshold().modifyMult("slither_so", RANGE_MULT);
				stats.getShieldDamageTakenMult().modifyMult("slither_so", DAMAGE_MULTIPLIER);
				stats.getVentRateMult().modifyMult("slither_so", 0f);
				stats.getFluxDissipation().modifyMult("slither_so", FLUX_DISSIPATION_MULT);
				stats.getPeakCRDuration().modifyMult("slither_so", SO_PPT);
				Color color = new Color(255, 100, 255, 255);
				// Passing this as the source ties the color and flame changes to this hull mod,
				// and both are requested again each frame.
				ship.getEngineController().fadeToOtherColor(this, color, null, 1f, 0.4f);
				ship.getEngineController().extendFlame(this, 0.25f, 0.25f, 0.25f);
			}
        }
    }	
	
    public String getDescriptionParam(int index, HullSize hullSize) {
        // A fixed local figure shown at index 2, not read from any stat applied above.
        float efficiencyReduction = 50f;
        if (index == 0) return "" + (int) SO_SPEED_BOOST;
        if (index == 1) return "" + (int) DAMAGE_MULTIPLIER;
        if (index == 2) return "" + (int) efficiencyReduction + "%";
        if (index == 3) return "" + Math.round(1f / SO_PPT);
        if (index == 4) return "" + (int) RANGE_THRESHOLD;
        return null;
    }
}
