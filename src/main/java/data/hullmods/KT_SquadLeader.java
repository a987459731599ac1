/*
 * Each combat frame, strips a leader-only weapon from fighters that are not wing leaders and
 * restyles the engines of wing leaders.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.WeaponAPI;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

public class KT_SquadLeader extends BaseHullMod {
	public static Color color = new Color(120, 255, 40, 255);
	public static Map<String, Boolean> loaded = new HashMap<>();
	
	@Override
	public void advanceInCombat(ShipAPI ship, float amount) {
		
		if (ship.isFighter() && !ship.isWingLeader()) {
			for (WeaponAPI w : ship.getAllWeapons()) {
				// Takes weapons in the "LEADER" slot out of every weapon group on non-leader
				// fighters.
				if (w.getSlot().getId().equals("LEADER")) {
					ship.removeWeaponFromGroups(w);
				}
			}
		} else if (ship.isWingLeader()) {
			// Leaders get green engines and flames extended 2.5 times, keyed to this hull mod.
			ship.getEngineController().fadeToOtherColor(this, color, null, 1f, 0.8f);
			ship.getEngineController().extendFlame(this, 2.5f, 2.5f, 2.5f);
		}
	}
	public String getDescriptionParam(int index, HullSize hullSize) {
	   return null;
	}
}
