package data;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSlotAPI;
import com.fs.starfarer.api.combat.WeaponSpecAPI;

import data.hullmods.*;

import java.util.List;

/** The game's part in the tests: a new battle with the mod's hull mod table, ships to deploy, and frames. */
public final class Battle {
    /**
     * 20 frames per second.
     */
    public static final float FRAME = 0.05f;

    private Battle() {
    }

    /** A new battle; each hull mod id gets a new object, named by its class as in the mod's hull mod table. */
    public static CombatEngineAPI start() {
        // Settings and the sound player are global and outlive a single test, so every battle
        // starts from empty tables.
        Global.getSettings().hullMods.clear();
        Global.getSoundPlayer().played.clear();
        for (Class<? extends BaseHullMod> type : List.of(KT_BeemakerArmor.class, KT_Brick.class, KT_DummyHullmod.class,
                KT_Hivebomber.class, KT_ImprovedZeroFlux.class, KT_IncreasedExplosion.class, KT_IntegralDensity.class,
                KT_JointedHull.class, KT_LimitedVolume.class, KT_LinkedTargetingCore.class, KT_OverdrivenEscape.class,
                KT_OverdrivenEscapeFrigate.class, KT_OverdrivenFighters.class, KT_PanicDrive.class, KT_SlitherDrive.class,
                KT_SquadLeader.class, KT_TailSweepFixer.class, KT_TailSweepFixerFrigate.class)) {
            try {
                // Keyed by simple class name, e.g. KT_PanicDrive, which is the id the variants
                // list. Each class needs a no-argument constructor; if one is missing, the test
                // fails with IllegalStateException.
                Global.getSettings().hullMods.put(type.getSimpleName(), type.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return new CombatEngineAPI();
    }

    /** A ship of the side and size with the hull mods, not yet deployed. */
    public static ShipAPI ship(int owner, ShipAPI.HullSize size, String... hullMods) {
        ShipAPI ship = new ShipAPI(null, size, "KT_test", new ShipVariantAPI(hullMods));
        ship.setOwner(owner);
        return ship;
    }

    public static WeaponAPI weapon(ShipAPI ship, WeaponSpecAPI spec, String slotId, float arc) {
        WeaponAPI weapon = new WeaponAPI(spec, new WeaponSlotAPI(slotId, 0f, arc));
        ship.addWeapon(weapon);
        return weapon;
    }

    public static WeaponAPI weapon(ShipAPI ship, String slotId, WeaponAPI.WeaponType type) {
        // A full 360 degree arc, so the slot can face any way.
        return weapon(ship, new WeaponSpecAPI("KT_test_weapon", type), slotId, 360f);
    }

    public static void run(CombatEngineAPI engine, float seconds) {
        // The frame count is rounded: 5.1 s runs 102 frames, 0.25 s runs 5, and a span under 0.025
        // s runs none.
        for (int i = 0; i < Math.round(seconds / FRAME); i++) {
            engine.advance(FRAME);
        }
    }
}
