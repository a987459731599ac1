package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;

import java.util.HashMap;
import java.util.Map;

/**
 * Multiplies the mass of the root ship and of each child module once, tracked by a static map
 * keyed on the ship, so each battle's ships get it again.
 */
public class KT_IntegralDensity extends BaseHullMod {

    public static final float MASS_SCALAR = 1.65f;
    public static Map<ShipAPI, Boolean> upMassed = new HashMap<>();

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        // Modules are skipped here, because the parent applies mass to its children.
        if (ship.getParentStation() != null) {
            return;
        }
        if (!upMassed.containsKey(ship) || !upMassed.get(ship)) {
            ship.setMass(ship.getMass() * MASS_SCALAR);
            upMassed.put(ship, true);
        }
        if (ship.getChildModulesCopy().size() <= 0) {
            return;
        }
        for (ShipAPI s : ship.getChildModulesCopy()) {
            if (!upMassed.containsKey(s) || !upMassed.get(s)) {
                s.setMass(s.getMass() * MASS_SCALAR);
                upMassed.put(s, true);
            }
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Matches MASS_SCALAR 1.65, which is a 65 percent increase.
        if (index == 0) return "65%";
        return null;
    }
}
