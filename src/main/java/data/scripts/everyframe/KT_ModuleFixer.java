/*
 * Each unpaused frame, makes any ship whose base hull is in MODULES retreat once it has no parent
 * station or its parent is no longer in play. init must store the engine before advance does
 * anything.
 */
package data.scripts.everyframe;

import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KT_ModuleFixer extends BaseEveryFrameCombatPlugin {
	
	private CombatEngineAPI engine;
	
	private static final Set<String> MODULES = new HashSet<>(11);
	static {
	MODULES.add("KT_quetzalcouatl_seg1");
	}

	@Override
	public void advance(float amount, List<InputEventAPI> events){
		if (engine == null)
			return;
		if (engine.isPaused())
			return;
		
		//	Destroyed station check
		for(ShipAPI ship : engine.getShips()){
			// Matching uses the base hull id, so skins of a listed hull also count.
			if (MODULES.contains(ship.getHullSpec().getBaseHullId())) {
				if(ship.getParentStation()==null){
					// The second argument is passed as true here and on the out-of-play branch
					// alike.
					ship.setRetreating(true, true);
				}
				else if(!engine.isEntityInPlay(ship.getParentStation())){
					ship.setRetreating(true, true);
				}
			}
		}
	}
	
	@Override
	public void init(CombatEngineAPI engine){
		this.engine = engine;
	}	

}
