/*
 * Generates the Kingdom of Terra sector content on a new game and can override ship AI personality
 * for certain hullmods. onApplicationLoad must run first, as it records whether Nexerelin and
 * Templars are enabled. initKT consults that flag.
 */
package data.scripts;

import com.fs.starfarer.api.BaseModPlugin;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.CampaignPlugin;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.ShipAIConfig;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.procgen.ProcgenUsedNames;

import data.world.kingdomofterra.KTGen;

import exerelin.campaign.SectorManager;

public class KTModPlugin extends BaseModPlugin {
	
	public static boolean isExerelin = false;
	public static boolean templarsExists = false;
	
	private static void initKT() {
		// Under Nexerelin, content is generated only in Corvus mode.
		if (isExerelin && !SectorManager.getCorvusMode()) {
			return;
		}
		
		// Marks the name as used so procedural generation does not hand it to another system.
		ProcgenUsedNames.notifyUsed("Neoterra");
		
		SectorAPI sector = Global.getSector();		
		new KTGen().generate(sector);
	}
	
	@Override
	public void onApplicationLoad() {
		isExerelin = Global.getSettings().getModManager().isModEnabled("nexerelin");
		templarsExists = Global.getSettings().getModManager().isModEnabled("Templars");
	}
	
	@Override
	public void onNewGame() {
		initKT();
	}
	
	@Override
	public void onNewGameAfterEconomyLoad() {

	}
	
	@Override
	public PluginPick<ShipAIPlugin> pickShipAI(FleetMemberAPI member, ShipAPI ship) {
		try {
			// Ships with a non-default captain who is not the player return null here, keeping
			// that captain's own AI.
			if ((ship.getCaptain().isDefault() == false) && (ship.getCaptain().isPlayer() == false)) {
				return null;
			}
			ShipAIConfig config = new ShipAIConfig();
			// The aggressive override applies only when the owning faction's doctrine aggression
			// is below 4; otherwise reckless is checked, and with neither, null leaves the default
			// AI choice.
			if (ship.getVariant().hasHullMod("KT_personalityoverride_aggressive")
					&& member.getFleetData().getFleet().getFaction().getDoctrine().getAggression() < 4){
				config.personalityOverride = "aggressive";
			} else if(ship.getVariant().hasHullMod("KT_personalityoverride_reckless")) {
				config.personalityOverride = "reckless";
			}else{
				return null;
			}
			return new PluginPick<ShipAIPlugin>(Global.getSettings().createDefaultShipAI(ship, config), CampaignPlugin.PickPriority.MOD_SPECIFIC);
		} catch (Exception ex) {
		}
		return null;
	}
	
}
