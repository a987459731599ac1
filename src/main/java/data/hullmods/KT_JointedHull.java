/*
 * After the parent ship is created, adds the heavyarmor hullmod to each child module's variant. In
 * combat, every 3 s it posts a message per module with the module's flat armor bonus, armor rating
 * and whether heavyarmor is present.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.impl.hullmods.BaseLogisticsHullMod;

import java.util.HashMap;
import java.util.Map;

public class KT_JointedHull extends BaseLogisticsHullMod {

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // The null and empty checks let ships without modules pass through unchanged.
        if (ship.getChildModulesCopy() != null && ship.getChildModulesCopy().size() > 0) {
            for (ShipAPI child : ship.getChildModulesCopy()) {
                child.getVariant().addMod("heavyarmor");
            }
        }
    }

    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }

    /**
     * Seconds since the last message round, per ship.
     */
    Map<ShipAPI, Float> timer = new HashMap<>();
    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        timer.put(ship, timer.getOrDefault(ship, 0f) + amount);
        if (timer.get(ship) < 3f) {
            return;
        }
        // The timer is reset to zero rather than reduced by 3, so rounds come at most every 3 s
        // whatever the frame length.
        timer.put(ship, 0f);
        // Debug output of each module's armor state
        for (ShipAPI s : ship.getChildModulesCopy()) {
            // Any exception while building or posting one module's message is caught, so only that
            // module's line is skipped.
            try {
                Global.getCombatEngine().getCombatUI().addMessage(0, s + ", " + s.getMutableStats().getArmorBonus().getFlatBonus() + ", " + s.getArmorGrid().getArmorRating() + ", heavyarmor: " + s.getVariant().hasHullMod("heavyarmor"));
            } catch (Exception e) {

            }

        }

    }
}
