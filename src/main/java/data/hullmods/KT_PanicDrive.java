/*
 * Gives extra burn in the campaign while emergency burn runs, and in combat scales speed,
 * acceleration, deceleration and flux dissipation with lost hull. The campaign bonus is set or
 * removed on every advance call, and the combat percentage is recomputed each frame from current
 * hitpoints.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.fleet.FleetMemberAPI;

public class KT_PanicDrive extends BaseHullMod {

	public static final int BURN_BONUS = 3;
	public static final float BOOST_SCALAR = 150f;


	public void applyEffectsBeforeShipCreation(HullSize hullSize, MutableShipStatsAPI stats, String id) {}

	public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {}
	
	public void advanceInCampaign(FleetMemberAPI member, float amount) {
		// The +3 burn is applied only while the fleet's emergency_burn ability is active or in
		// progress, and removed otherwise. Each null step on the way removes it.
		if (member.getFleetData() != null && member.getFleetData().getFleet() != null && member.getFleetData().getFleet().getAbility("emergency_burn") != null && member.getFleetData().getFleet().getAbility("emergency_burn").isActiveOrInProgress()) {
			member.getStats().getMaxBurnLevel().modifyFlat("panicdrive", BURN_BONUS);
		} else {
			member.getStats().getMaxBurnLevel().unmodify("panicdrive");
		}
	}	

	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		if (ship.isAlive()) {
			// the boost grows with the fraction of hull lost
			float hp = ship.getHitpoints() / (ship.getMaxHitpoints() - 1f);
			float bonus = Math.max(1f-hp, 0f);
			float statBoost = BOOST_SCALAR * bonus;
			//offsets previous effects
			ship.getMutableStats().getMaxSpeed().unmodify("panicdrive");
			ship.getMutableStats().getAcceleration().unmodify("panicdrive");
			ship.getMutableStats().getDeceleration().unmodify("panicdrive");
			ship.getMutableStats().getFluxDissipation().unmodify("panicdrive");
			// boosts maneuverability
			ship.getMutableStats().getMaxSpeed().modifyPercent("panicdrive", statBoost);
			ship.getMutableStats().getAcceleration().modifyPercent("panicdrive", statBoost);
			ship.getMutableStats().getDeceleration().modifyPercent("panicdrive", statBoost);
			ship.getMutableStats().getFluxDissipation().modifyPercent("panicdrive", statBoost);
		}
	}

	public String getDescriptionParam(int index, HullSize hullSize) {
		// Fixed text: the base 100% plus the full 150% boost equals 250% of base.
		if (index == 0) return "250%";
		if (index == 1) return "" + BURN_BONUS;
 		return null;
	}
}
