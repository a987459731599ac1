/*
 * Grants a 50% range bonus to ballistic and energy weapons. After ship creation it removes the
 * dedicated_targeting_core and targetingunit hullmods from the variant, and it reports itself as
 * applicable to every ship.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.util.HashSet;
import java.util.Set;

public class KT_LinkedTargetingCore extends BaseHullMod {
    @Override
    public boolean isApplicableToShip(ShipAPI ship) { return true; }
    @Override
    public String getUnapplicableReason(ShipAPI ship) { return null; }
    public static float RANGE_BONUS = 50f;

    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        // Math.round turns 50f into 50, giving the text 50%.
        if (index == 0) return "" + Math.round(RANGE_BONUS) + "%";
        return null;
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // Rebuilt on each call; the capacity of 2 matches the two IDs added.
        Set<String> blockedHullmods = new HashSet<>(2);
        blockedHullmods.add("dedicated_targeting_core");
        blockedHullmods.add("targetingunit");

        for (String b : blockedHullmods) {
            if (ship.getVariant().getHullMods().contains(b)) {
                ship.getVariant().removeMod(b);
            }
        }

    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // Percent bonus under the hullmod id. Ballistic and energy weapons get the same 50%.
        stats.getBallisticWeaponRangeBonus().modifyPercent(id, RANGE_BONUS);
        stats.getEnergyWeaponRangeBonus().modifyPercent(id, RANGE_BONUS);
    }
}
