/*
 * Before stats are applied, strips a fixed set of hullmods from the variant. It also removes
 * converted_hangar whenever the variant has any fitted weapon slots. The blocked set is built once
 * in a static initializer and shared by every ship; the other hooks do nothing.
 */
package data.hullmods;

import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;

import java.util.HashSet;
import java.util.Set;

public class KT_LimitedVolume extends BaseHullMod {

    /**
     * IDs of the hullmods removed from any variant that carries this one.
     */
    private static Set<String> blocked = new HashSet<>();
    static {
        blocked.add("auxiliarythrusters");
        blocked.add("frontemitter");
        blocked.add("unstable_injector");
        blocked.add("recovery_shuttles");
        blocked.add("operations_center");
        blocked.add("auxiliary_fuel_tanks");
        blocked.add("additional_berthing");
        blocked.add("expanded_cargo_holds");
        blocked.add("augmentedengines");
        blocked.add("efficiency_overhaul");
        blocked.add("hiressensors");
        blocked.add("surveying_equipment");
        blocked.add("ecm");
        blocked.add("nav_relay");
    }

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
    }

    public void applyEffectsBeforeShipCreation(ShipAPI.HullSize hullSize, MutableShipStatsAPI stats, String id) {
        // converted_hangar is kept only on variants with no fitted weapon slots.
        if (stats.getVariant().getHullMods().contains("converted_hangar") && stats.getVariant().getFittedWeaponSlots().size() > 0) {
            stats.getVariant().removeMod("converted_hangar");
        }
        // Each blocked ID is checked on its own, so several can be removed in one pass.
        for (String s : blocked) {
            if (stats.getVariant().getHullMods().contains(s)) {
                stats.getVariant().removeMod(s);
            }
        }
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {

    }

    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }
}
