/*
 * Boosts weapon performance and flux dissipation on the ship and all its child modules through a
 * charge-up, active and wind-down cycle. apply branches on the system state. While charging (IN)
 * it disables defenses on every piece and disables each module's own system. While active it
 * applies multiplicative modifiers keyed by id to rate of fire, autofire accuracy, recoil,
 * projectile speed, turret turning and dissipation. On OUT it removes them. unapply removes the
 * same modifiers again and lifts the locks, and getStatusData reports three of the bonuses plus a
 * penalty line.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;

public class KT_ModalFocusStats extends BaseShipSystemScript {

	public static final float TURRET_TURN_BONUS = 2f;
	public static final float TRACKING_BONUS = 1.5f;
	public static final float ROF_BONUS = 1.5f;
	public static final float PROJECTILE_SPEED_BONUS = 1.5f;
	public static final float RECOIL_REDUCTION_BONUS = 0.33f;
	public static final float FLUX_VENT_BONUS = 1.5f;


	public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
		// Every multiplier scales linearly with effectLevel, so at full effect rate of fire,
		// tracking, projectile speed and dissipation are 1.5, turret turning is 2, and recoil is 1
		// - 0.33 = 0.67.
		float rofMult = ROF_BONUS * effectLevel;
		float trackingMult = TRACKING_BONUS * effectLevel;
		float projSpeedMult = PROJECTILE_SPEED_BONUS * effectLevel;
		float recoilMult = 1f - RECOIL_REDUCTION_BONUS * effectLevel;
		float turretTurnMult = TURRET_TURN_BONUS * effectLevel;
		float fluxDissipationMult = FLUX_VENT_BONUS * effectLevel;
		

		
		ShipAPI ship = (ShipAPI) stats.getEntity();
		List<ShipAPI> shipAndModules = ship.getChildModulesCopy();
		// The ship is appended after its modules, so it is handled last and is the one piece
		// excluded by the module != ship checks.
		shipAndModules.add(ship);
		for (ShipAPI module : shipAndModules){

			//remove all bonuses
			if (state == State.OUT){
				module.setWeaponGlow(-1f, Color.black, EnumSet.of(WeaponType.MISSILE, WeaponType.ENERGY, WeaponAPI.WeaponType.BALLISTIC));
				module.getMutableStats().getMissileRoFMult().unmodify(id);
				module.getMutableStats().getBallisticRoFMult().unmodify(id);
				module.getMutableStats().getEnergyRoFMult().unmodify(id);
				module.getMutableStats().getAutofireAimAccuracy().unmodify(id);
				module.getMutableStats().getMaxRecoilMult().unmodify(id);
				module.getMutableStats().getRecoilPerShotMult().unmodify(id);
				module.getMutableStats().getRecoilDecayMult().unmodify(id);
				module.getMutableStats().getProjectileSpeedMult().unmodify(id);
				module.getMutableStats().getWeaponTurnRateBonus().unmodify(id);
				module.getMutableStats().getFluxDissipation().unmodify(id);
			}
	
			else if (state == State.IN) {
				//defenses and module systems go offline while charging up
				module.setDefenseDisabled(true);
				if (module!=ship){
					module.setShipSystemDisabled(true);
				}


			// apply all bonuses
			} else {
				// Dead modules are skipped, so they get no glow or stat changes while the system
				// is active.
				if (module.isAlive()){
					module.setWeaponGlow(1.5f, new Color(187, 255, 0, 108 ), EnumSet.of(WeaponType.MISSILE, WeaponType.ENERGY, WeaponAPI.WeaponType.BALLISTIC));
		
					module.getMutableStats().getMissileRoFMult().modifyMult(id, rofMult);
					module.getMutableStats().getBallisticRoFMult().modifyMult(id, rofMult);
					module.getMutableStats().getEnergyRoFMult().modifyMult(id, rofMult);
		
					module.getMutableStats().getAutofireAimAccuracy().modifyMult(id, trackingMult);
		
					// One recoil factor is applied to all three recoil stats, so changing
					// RECOIL_REDUCTION_BONUS moves them together.
					module.getMutableStats().getMaxRecoilMult().modifyMult(id, recoilMult);
					module.getMutableStats().getRecoilPerShotMult().modifyMult(id, recoilMult);
					module.getMutableStats().getRecoilDecayMult().modifyMult(id, recoilMult);
					
					module.getMutableStats().getProjectileSpeedMult().modifyMult(id, projSpeedMult);
					module.getMutableStats().getWeaponTurnRateBonus().modifyMult(id, turretTurnMult);

					module.getMutableStats().getFluxDissipation().modifyMult(id, fluxDissipationMult);
				}
			}
		}
	}

	public void unapply(MutableShipStatsAPI stats, String id) {
		ShipAPI ship = (ShipAPI) stats.getEntity();
		List<ShipAPI> shipAndModules = ship.getChildModulesCopy();
		shipAndModules.add(ship);

		for (ShipAPI module : shipAndModules){
			module.setWeaponGlow(-1f, Color.black, EnumSet.of(WeaponType.MISSILE, WeaponType.ENERGY, WeaponAPI.WeaponType.BALLISTIC));
			module.getMutableStats().getMissileRoFMult().unmodify(id);
			module.getMutableStats().getBallisticRoFMult().unmodify(id);
			module.getMutableStats().getEnergyRoFMult().unmodify(id);
			module.getMutableStats().getAutofireAimAccuracy().unmodify(id);
			module.getMutableStats().getMaxRecoilMult().unmodify(id);
			module.getMutableStats().getRecoilPerShotMult().unmodify(id);
			module.getMutableStats().getRecoilDecayMult().unmodify(id);
			module.getMutableStats().getProjectileSpeedMult().unmodify(id);
			module.getMutableStats().getWeaponTurnRateBonus().unmodify(id);
			module.getMutableStats().getFluxDissipation().unmodify(id);

			// Defenses disabled during charge-up are re-enabled only for pieces whose combat
			// readiness is above zero; at zero CR they stay off.
			if (module.getCurrentCR() > 0) {
				module.setDefenseDisabled(false);
			}
			// Only modules had their systems locked, so only they are unlocked; the main ship's
			// own system is not touched here.
			if (module!=ship){
				module.setShipSystemDisabled(false);
			}
		}
	}


	public StatusData getStatusData(int index, State state, float effectLevel) {
		float rofMult = ROF_BONUS * effectLevel;
		// At full effect the percentage is (1.5 - 1) * 100 = 50; the cast to int drops any
		// fraction.
		float rofBonusPercent = (int) ((rofMult - 1f)*100f);
		float accuracyMult = TRACKING_BONUS * effectLevel;
		float accuracyBonusPercent = (int) ((accuracyMult - 1f)*100f);
		float fluxMult = FLUX_VENT_BONUS * effectLevel;
		float fluxBonusPercent = (int) ((fluxMult - 1f)*100f);
		if (index == 0) {
			return new StatusData("weapon rate of fire +" + (int)rofBonusPercent + "%", false);
		}	
		else if (index == 1) {
			return new StatusData("weapon accuracy +" + (int)accuracyBonusPercent + "%", false);
		}

		else if (index == 2) {
			return new StatusData("flux dissipation +" + (int)fluxBonusPercent + "%", false);
		}		
		else if (index == 3) {
			// The true flag marks this entry as a penalty rather than a bonus.
			return new StatusData("emp systems disabled", true);
		}
		return null;
	}
}
