// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.fleet.FleetGoal;

import org.lwjgl.util.vector.Vector2f;

/** One side's fleet in combat. */
public class CombatFleetManagerAPI {
    private final CombatEngineAPI engine;
    private final int owner;
    public FleetGoal goal = FleetGoal.ATTACK;
    public boolean suppressDeploymentMessages = false;

    CombatFleetManagerAPI(CombatEngineAPI engine, int owner) {
        this.engine = engine;
        this.owner = owner;
    }

    public FleetGoal getGoal() {
        return goal;
    }

    public void setSuppressDeploymentMessages(boolean suppress) {
        suppressDeploymentMessages = suppress;
    }

    /** Deploys a ship of the variant of that id at the point; the stand-in knows no variant's hull, so it is a frigate. */
    public ShipAPI spawnShipOrWing(String variantId, Vector2f location, float facing) {
        // A wing id gives one ship here, while the game spawns a wing.
        ShipAPI ship = new ShipAPI(null, ShipAPI.HullSize.FRIGATE, variantId, new ShipVariantAPI());
        ship.setOwner(owner);
        ship.getLocation().set(location);
        ship.setFacing(facing);
        engine.addShip(ship);
        return ship;
    }
}
