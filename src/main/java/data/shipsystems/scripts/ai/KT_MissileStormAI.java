/*
 * Decides when an AI-controlled ship fires its missile-storm system, checking every half to one
 * second. Each check passes gates for cooldown, already active, out of charges and no significant
 * enemies in range. It then fires on the first of: low hull, a badly damaged module, enough nearby
 * enemy threat, retreating, or a full enemy retreat.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

public class KT_MissileStormAI implements ShipSystemAIScript {

    
    private ShipAPI ship;
	private CombatEngineAPI engine;
	private ShipwideAIFlags flags;
    private ShipSystemAPI system;
    private IntervalUtil tracker = new IntervalUtil(0.5f, 1f);

	public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
		this.flags = flags;
		this.engine = engine;
        this.system = system;
	}


    private float sinceLast = 0f;
    private float hesitate = 0f;

	public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
        
        tracker.advance(amount);
        
        sinceLast+=amount;
        
        if (tracker.intervalElapsed()){

			if (system.getCooldownRemaining() > 0) {
				return;
			}

			if (system.isActive()){
				return;
			}
			
			// dont waste if no reloads left
			if (system.isOutOfAmmo()) {
				return;
			}
			
			//is there even an enemy in range?
			if (!ship.areSignificantEnemiesInRange()){
				return;
			}
						
			//once our hull gets low, activate always
			if (ship.getHullLevel() < 0.3f){
				// Hull level is a fraction from 0 to 1, so this fires once hull drops under 30%.
				ship.useSystem();
				return;
			}
			
			
				
			//use it if any module is cut up (less 30% hp)
			for (ShipAPI s : ship.getChildModulesCopy()){
				if (s.getHullLevel()<0.3){
					ship.useSystem();
					return;
				}
			}
			
			// scoring system for enemies
			float totalThreat = 0;
			for (ShipAPI s : engine.getShips()){
				// && binds tighter than ||, so this skips own-side ships, dead ships, and ships
				// flagged as allies only when this ship's owner is 0.
				if (s.getOwner() == ship.getOwner() || s.isAlly() && ship.getOwner() == 0 || !s.isAlive()){
					continue;
				}
				if(Vector2f.sub(s.getLocation(), ship.getLocation(), new Vector2f()).length() < 2500f){
					switch(s.getHullSize()){
						case FIGHTER:
							totalThreat+=0.1f;
						break;
						case FRIGATE:
							totalThreat+=1.5f;
						break;
						case DESTROYER:
							totalThreat+=2.5f;
						break;
						case CRUISER:
							totalThreat+=4.5f;
						break;
						case CAPITAL_SHIP:
							totalThreat+=8.5f;
						break;
					}
				}
			}
			// Enemies within 2500 units add weight by size; two cruisers give 9 and do not
			// trigger, but adding a frigate makes 10.5 and does.
			if (totalThreat >= 10f){
				ship.useSystem();
				return;
			}
			
			//check to retreat without a specific target
			if (ship.isRetreating() || ship.isDirectRetreat()) {					
				ship.useSystem();
				return;
			}

			
			// Only owner 0 uses the system against a fleeing enemy.
			if (engine.isEnemyInFullRetreat() && ship.getOwner()==0){
				ship.useSystem();
			}

		}
    
	}
}
