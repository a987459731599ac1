/*
 * Raises the values of the dynamic stats explosion_damage_mult and explosion_radius_mult by 200%
 * each, and reports those percentages for the description.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

public class KT_IncreasedExplosion extends BaseHullMod {

    public static final float RADIUS_PERCENT = 200f;
    public static final float DAMAGE_PERCENT = 200f;

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // A percent modifier of 200 adds twice the base, so a base of 1 becomes 3.
        stats.getDynamic().getStat("explosion_damage_mult").modifyPercent(id, DAMAGE_PERCENT);
        stats.getDynamic().getStat("explosion_radius_mult").modifyPercent(id, RADIUS_PERCENT);
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        if (index == 0) return (int)RADIUS_PERCENT + "%";
        if (index == 1) return (int)DAMAGE_PERCENT + "%";
        return null;
    }
}
