/*
 * Trades carrier endurance and wing reach for faster fighters. Stats built before ship creation
 * shrink wing range, raise fighter crew loss and halve refit time. Unless the variant has
 * "safetyoverrides", they also cut peak CR per bay. Each launched fighter gets flat mobility
 * bonuses, and every combat frame recolors the engines of all current wing members.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.FighterLaunchBayAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;

import java.awt.Color;

public class KT_OverdrivenFighters extends BaseHullMod {

	public static final float SPEED_INCREASE = 100f;
	public static final float FIGHTER_REPLACEMENT_MULT = 0.5f;
	public static final float ENGAGEMENT_REDUCTION = 0.65f;
	public static final float CREW_LOSS_MULT = 1.5f;
	public static final float PEAK_MULT_PER_BAY = 0.15f;
	public static final float MAX_MULT = 0.4f;

	@Override
	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {	
		// 1 - 0.65 leaves 35% of the normal wing engagement range.
		stats.getFighterWingRange().modifyMult(id, 1f - ENGAGEMENT_REDUCTION);
		stats.getDynamic().getStat("fighter_crew_loss_mult").modifyMult(id, CREW_LOSS_MULT);
		stats.getFighterRefitTimeMult().modifyMult(id, FIGHTER_REPLACEMENT_MULT);
		if (stats.getVariant() != null && !stats.getVariant().getHullMods().contains("safetyoverrides")) {
			float totalPeakMult = 0f;
			// Adds 0.15 per bay: 2 bays give 1 - 0.3 = 0.7, while 5 bays give 0.25, which Math.max
			// raises to the 0.4 floor.
			for (int i = 0; i < stats.getNumFighterBays().getModifiedValue(); i++) {
				totalPeakMult += PEAK_MULT_PER_BAY;
			}
			totalPeakMult = Math.max(1f - totalPeakMult, MAX_MULT);
			stats.getPeakCRDuration().modifyMult(id, totalPeakMult);
		}
	}

	public void applyEffectsToFighterSpawnedByShip(ShipAPI fighter, ShipAPI ship, String id) {
		MutableShipStatsAPI stats = fighter.getMutableStats();
		stats.getMaxSpeed().modifyFlat(id, SPEED_INCREASE);
		// Acceleration and deceleration get twice the speed bonus (200), and turn rate and turn
		// acceleration get the same 100.
		stats.getAcceleration().modifyFlat(id, SPEED_INCREASE * 2f);
		stats.getDeceleration().modifyFlat(id, SPEED_INCREASE * 2f);
		stats.getMaxTurnRate().modifyFlat(id, SPEED_INCREASE * 1f);
		stats.getTurnAcceleration().modifyFlat(id, SPEED_INCREASE * 1f);
	}
	
	private Color color = new Color(255, 100, 255, 255);

	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		// Update engine colours   
		for (FighterLaunchBayAPI f : ship.getLaunchBaysCopy()) {          
			if (f.getWing() != null) {                
				for (ShipAPI s : f.getWing().getWingMembers()) {             
					s.getEngineController().fadeToOtherColor(this, color, null, 1f, 0.4f);
					s.getEngineController().extendFlame(this, 0.25f, 0.25f, 0.25f);
				}                 			
			}       
		}		
	}
	
	@Override
	public boolean isApplicableToShip(ShipAPI ship) {
		if (ship == null) return false;
		// The cast truncates the modified bay count; a count of zero makes the mod unavailable.
		int bays = (int) ship.getMutableStats().getNumFighterBays().getModifiedValue();
		return bays > 0;
	}

	@Override
	public String getUnapplicableReason(ShipAPI ship) {
		return "Ship does not have fighter bays";
	}
	
	@Override
	public String getDescriptionParam(int index, HullSize hullSize) {
		// Indices 1 to 5 are fixed text, not computed from the constants, so changing a constant
		// leaves them as they are; "60%" is the largest cut MAX_MULT 0.4 allows.
		if (index == 0) return "" + (int) SPEED_INCREASE + " su/s";
		if (index == 1) return "50%";
		if (index == 2) return "65%";
		if (index == 3) return "50%";
		if (index == 4) return "15%";
		if (index == 5) return "60%";
 		return null;
	}

}
