/*
 * Raises the zero-flux speed boost by a flat 50, unless safety overrides is fitted. In combat it
 * also adds up to 50 max speed, which falls linearly as flux rises.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class KT_ImprovedZeroFlux extends BaseHullMod {

    private static final float ZEROFLUX_BONUS = 50f;
    private static final float MAX_SPEED_BONUS = 50f;
    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {

        // Safety overrides already gives an improved effect
        if (stats.getVariant().hasHullMod("safetyoverrides")) {
            return;
        }
        stats.getZeroFluxSpeedBoost().modifyFlat(id, ZEROFLUX_BONUS);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        // The bonus scales with the free share of flux: at 30% flux it is 50 * 0.7 = 35, and at
        // full flux it is 0.
        float speedBoost = MAX_SPEED_BONUS * (1f - ship.getCurrFlux() / ship.getMaxFlux());
        // Each frame, the kt_izf modifier is replaced with the current value, so only one entry
        // exists.
        ship.getMutableStats().getMaxSpeed().unmodify("kt_izf");
        ship.getMutableStats().getMaxSpeed().modifyFlat("kt_izf", speedBoost);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return (int)ZEROFLUX_BONUS + " su/s";
        if (index == 1) return (int)MAX_SPEED_BONUS + " su/s";
        return null;
    }
}
