// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** A ship's fit: its hull mods and the weapon slots that hold a weapon. */
public class ShipVariantAPI {
    private final Set<String> hullMods = new LinkedHashSet<>();
    public final List<String> fittedWeaponSlots = new ArrayList<>();

    public ShipVariantAPI(String... hullMods) {
        this.hullMods.addAll(Arrays.asList(hullMods));
    }

    public boolean hasHullMod(String id) {
        return hullMods.contains(id);
    }

    public void addMod(String id) {
        hullMods.add(id);
    }

    public void removeMod(String id) {
        hullMods.remove(id);
    }

    public Collection<String> getHullMods() {
        return hullMods;
    }

    public List<String> getFittedWeaponSlots() {
        return fittedWeaponSlots;
    }
}
