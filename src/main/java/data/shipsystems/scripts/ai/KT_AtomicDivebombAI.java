package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.fleet.FleetGoal;
import com.fs.starfarer.api.util.IntervalUtil;

import java.util.HashMap;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

/**
 * Decides when to fire the system: checks cooldown, flux, hull, engines and retreat facing, then
 * aims the ship using weapons in the VIEWFINDER slots.
 */
public class KT_AtomicDivebombAI implements ShipSystemAIScript {

    
    private ShipAPI ship;
	private CombatEngineAPI engine;
	private ShipwideAIFlags flags;
    private ShipSystemAPI system;
    /**
     * Checks run only every 0.5 to 1 seconds; steering during charge-up runs every frame.
     */
    private IntervalUtil tracker = new IntervalUtil(0.5f, 1f);


    public final static float MIN_TRIGGER_DISTANCE = 3000f;
    public final static float ESCAPE_ANGLE = 45f;

	public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
        this.ship = ship;
		this.flags = flags;
		this.engine = engine;
        this.system = system;
	}

    //target score multipliers by hull size
    private static Map sizeScalar = new HashMap();
    static {
        sizeScalar.put(HullSize.FRIGATE, 2.4f);
        sizeScalar.put(HullSize.DESTROYER, 1.6f);
        sizeScalar.put(HullSize.CRUISER, 1.2f);
        sizeScalar.put(HullSize.CAPITAL_SHIP, 0.8f);
    }

    private ShipAPI target = null;
    private WeaponAPI viewfinder = null;
    private WeaponAPI viewfinderLeft = null;
    private WeaponAPI viewfinderRight = null;



	public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI shipTarget) {
        
        tracker.advance(amount);
        
        if (tracker.intervalElapsed()){

			if (system.getCooldownRemaining() > 0) {
				return;
			}
			
			//if we dont have the flux to start the system, don't
			if (ship.getFluxTracker().getMaxFlux()-ship.getFluxTracker().getCurrFlux() < system.getFluxPerUse()) {
				return;
			}
			//don't use it if we're really low on HP
			if (ship.getHitpoints() <= 2500) {
				return;
			}			

			//not while flamed out
			if (ship.getEngineController().isFlamedOut()) {
				return;
			}

			//check to be sure it only activates when facing the right way in a retreat
			if (ship.isRetreating() || ship.isDirectRetreat()) {	
				// the required facing depends on which edge the ship retreats toward
				if (engine.getFleetManager(ship.getOwner()).getGoal() == FleetGoal.ESCAPE || ship.getOwner()==1) {
					// Allowed facing here is 45 to 135 degrees.
					if (ship.getFacing() > 135f || ship.getFacing() < (0f+ESCAPE_ANGLE)) {
						return;
					}
				} else {
					// Allowed facing here is 225 to 315 degrees.
					if (ship.getFacing() > (360f-ESCAPE_ANGLE) || ship.getFacing() < 225f) {
						return;
					}					
				}
			}

			//don't use it if already active
			if (!system.isActive()){
			
                //clear vars
                target = null;
                boolean somethingInSights = false;

                //grab viewfinder weapon, it may be missing
                for (WeaponAPI w : ship.getAllWeapons()){
                    // The last weapon found in that slot is kept; the field keeps its old value if
                    // none is found this time.
                    if (w.getSlot().getId().equals("VIEWFINDER")){
                        viewfinder = w;
                    }
                }
                if (viewfinder == null){
                    return;
                }
				
                if (flags.hasFlag(ShipwideAIFlags.AIFlags.RUN_QUICKLY)){
                    // This does not return, so the target search below still runs on the same
                    // tick.
                    ship.useSystem();
				}


				float distance = 10000f;
				// A score must beat 1600 to count as a target, e.g. a cruiser 1000 units away and
				// in arc scores 1000 * 1.2 = 1200.
				float targetScore = 1600f; //40^2
				// find closest viable target in arc of viewfinder
				int enemy=0;
                if (ship.getOwner()==0){
                    enemy=1;
                }
				
				//score enemies by arc offset, distance and hull size, keep the lowest
				for (ShipAPI f : Global.getCombatEngine().getShips()) {

					//check various reasons to avoid targeting this
					if (f.getOwner()==enemy && f.getHullSize()!=HullSize.FIGHTER && f.getHullSpec().getDefenseType()!=ShieldAPI.ShieldType.PHASE){

						// Arc offset is squared and weighted by 7, so 10 degrees off costs 700,
						// the same as 700 units of distance.
						float newTargetScore = (viewfinder.distanceFromArc(f.getLocation())*viewfinder.distanceFromArc(f.getLocation())*7f);
						float newDistance = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f()).length() - ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();				
						newTargetScore+=newDistance;

						// Smaller hulls are scaled up, so frigates need to be much closer or
						// better aligned to be chosen.
						newTargetScore*=(float)sizeScalar.get(f.getHullSize());

						if (newTargetScore < targetScore) {
							targetScore = newTargetScore;
							distance = newDistance;
							target = f;
						}
						// Without a target yet, distance tracks the nearest enemy so the ally
						// check below compares against it.
						if (newDistance < distance && target==null) {
							distance = newDistance;
						}
						if (viewfinder.distanceFromArc(f.getLocation())<=0 && newDistance < MIN_TRIGGER_DISTANCE) {
							somethingInSights = true;
						}

					}
				}


				//check if ally is too close to open fire
				for (ShipAPI f : Global.getCombatEngine().getShips()) {
					//allies within 15 degrees of the arc
					if (f.getOwner()!=enemy && viewfinder.distanceFromArc(f.getLocation())<=15 && f!=ship && f.getHullSize()!=HullSize.FIGHTER && !f.getHullSpec().getHullId().equals("KT_beemaker")){
						float allyDistance = Vector2f.sub(f.getLocation(), ship.getLocation(), new Vector2f()).length()- ship.getShieldRadiusEvenIfNoShield() - f.getShieldRadiusEvenIfNoShield();	
						// An ally roughly ahead and no farther than the chosen enemy stops the
						// system from firing.
						if (allyDistance <= distance){
							return;
						}
					}
				}







				//a target was found, go.
				if (target != null) {
					ship.useSystem();
				}


				// nothing in weapon range, but an enemy is lined up
				if (!ship.areSignificantEnemiesInRange()){
					if (somethingInSights){
						ship.useSystem();
					}
				}


				//check to retreat without a specific target
				if (ship.isRetreating() || ship.isDirectRetreat()) {					
					ship.useSystem();
				}
			}



		}

		//steer toward the target while the system charges
		if (system.getState() == ShipSystemAPI.SystemState.IN && !ship.isRetreating()){

            for (WeaponAPI w : ship.getAllWeapons()){
                if (w.getSlot().getId().equals("VIEWFINDER")){
                    viewfinder = w;
                }
				if (w.getSlot().getId().equals("VIEWFINDER_LEFT")){
                    viewfinderLeft = w;
                }
				if (w.getSlot().getId().equals("VIEWFINDER_RIGHT")){
                    viewfinderRight = w;
                }
            }
			
			if (viewfinderLeft == null || viewfinderRight == null || viewfinder==null){return;}


			// The target is kept from the last check tick, which may have been cleared to null.
			if (target == null){return;}// no target to steer toward

			//if the target is within 5, nothing to do
			if (viewfinder.distanceFromArc(target.getLocation()) <= 5){
				return;
			}

			//check for allies nearby
			boolean allyToLeft = false;
			boolean allyToRight = false;
			int enemy=0;
            if (ship.getOwner()==0){
                enemy=1;
            }
			
			//look for allies within 5 degrees of either side viewfinder
			for (ShipAPI f : Global.getCombatEngine().getShips()) {
				if (f.getOwner() != enemy && f !=ship && f.getHullSize()!=HullSize.FIGHTER && !f.getHullSpec().getHullId().equals("KT_beemaker")){

					if (viewfinderLeft.distanceFromArc(f.getLocation())<=5){
						allyToLeft = true;
					}
					if (viewfinderRight.distanceFromArc(f.getLocation())<=5){
						allyToRight = true;
					}
				}
			}

			//turn toward the target unless an ally is in the way
			if (viewfinderLeft.distanceFromArc(target.getLocation())<viewfinderRight.distanceFromArc(target.getLocation()) && !allyToLeft){
				ship.giveCommand(ShipCommand.TURN_LEFT, null, 0);
			}

			else if (viewfinderLeft.distanceFromArc(target.getLocation())>=viewfinderRight.distanceFromArc(target.getLocation()) && !allyToRight){
				ship.giveCommand(ShipCommand.TURN_RIGHT, null, 0);
			}
			

			
		}
	}
}
