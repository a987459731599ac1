// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.util.HashMap;
import java.util.Map;

/** A ship's stats, each a MutableStat made on first use; multipliers start at 1, other stats at 0. */
public class MutableShipStatsAPI {
    private final CombatEntityAPI entity;
    private final ShipVariantAPI variant;
    private final Map<String, MutableStat> stats = new HashMap<>();
    private final DynamicStats dynamic = new DynamicStats();

    public MutableShipStatsAPI(CombatEntityAPI entity, ShipVariantAPI variant) {
        this.entity = entity;
        this.variant = variant;
    }

    public CombatEntityAPI getEntity() {
        return entity;
    }

    public ShipVariantAPI getVariant() {
        return variant;
    }

    public DynamicStats getDynamic() {
        return dynamic;
    }

    /**
     * Base values here are fixed at 0 or 1 and are not taken from the hull, so a stat based at 0
     * stays 0 under any percent or mult modifier: base 0 with +50% gives (0 + 0) x 1.5 x 1 = 0.
     * Only a flat bonus moves it, as base 0 with flat 30 gives 30.
     */
    private MutableStat stat(String name, float base) {
        return stats.computeIfAbsent(name, key -> new MutableStat(base));
    }

    public MutableStat getMaxSpeed() { return stat("maxSpeed", 0f); }
    public MutableStat getAcceleration() { return stat("acceleration", 0f); }
    public MutableStat getDeceleration() { return stat("deceleration", 0f); }
    public MutableStat getMaxTurnRate() { return stat("maxTurnRate", 0f); }
    public MutableStat getTurnAcceleration() { return stat("turnAcceleration", 0f); }
    public MutableStat getFluxDissipation() { return stat("fluxDissipation", 0f); }
    public MutableStat getPeakCRDuration() { return stat("peakCRDuration", 0f); }
    public MutableStat getZeroFluxSpeedBoost() { return stat("zeroFluxSpeedBoost", 0f); }
    public MutableStat getZeroFluxMinimumFluxLevel() { return stat("zeroFluxMinimumFluxLevel", 0f); }
    public MutableStat getWeaponRangeThreshold() { return stat("weaponRangeThreshold", 0f); }
    public MutableStat getArmorBonus() { return stat("armorBonus", 0f); }
    public MutableStat getNumFighterBays() { return stat("numFighterBays", 0f); }
    public MutableStat getMaxBurnLevel() { return stat("maxBurnLevel", 0f); }
    /**
     * These two range bonuses are plain MutableStats here, where the game uses a separate bonus
     * type for them.
     */
    public MutableStat getBallisticWeaponRangeBonus() { return stat("ballisticWeaponRangeBonus", 0f); }
    public MutableStat getEnergyWeaponRangeBonus() { return stat("energyWeaponRangeBonus", 0f); }
    public MutableStat getWeaponTurnRateBonus() { return stat("weaponTurnRateBonus", 0f); }
    public MutableStat getFighterWingRange() { return stat("fighterWingRange", 0f); }
    public MutableStat getAutofireAimAccuracy() { return stat("autofireAimAccuracy", 0f); }
    public MutableStat getWeaponRangeMultPastThreshold() { return stat("weaponRangeMultPastThreshold", 1f); }
    public MutableStat getHullDamageTakenMult() { return stat("hullDamageTakenMult", 1f); }
    public MutableStat getArmorDamageTakenMult() { return stat("armorDamageTakenMult", 1f); }
    public MutableStat getEmpDamageTakenMult() { return stat("empDamageTakenMult", 1f); }
    public MutableStat getShieldDamageTakenMult() { return stat("shieldDamageTakenMult", 1f); }
    public MutableStat getVentRateMult() { return stat("ventRateMult", 1f); }
    public MutableStat getCombatEngineRepairTimeMult() { return stat("combatEngineRepairTimeMult", 1f); }
    public MutableStat getCombatWeaponRepairTimeMult() { return stat("combatWeaponRepairTimeMult", 1f); }
    public MutableStat getFighterRefitTimeMult() { return stat("fighterRefitTimeMult", 1f); }
    public MutableStat getMissileRoFMult() { return stat("missileRoFMult", 1f); }
    public MutableStat getBallisticRoFMult() { return stat("ballisticRoFMult", 1f); }
    public MutableStat getEnergyRoFMult() { return stat("energyRoFMult", 1f); }
    public MutableStat getMaxRecoilMult() { return stat("maxRecoilMult", 1f); }
    public MutableStat getRecoilPerShotMult() { return stat("recoilPerShotMult", 1f); }
    public MutableStat getRecoilDecayMult() { return stat("recoilDecayMult", 1f); }
    public MutableStat getProjectileSpeedMult() { return stat("projectileSpeedMult", 1f); }

    /** Stats kept by name, for what has no getter of its own; each starts at 1. */
    public static class DynamicStats {
        private final Map<String, MutableStat> stats = new HashMap<>();

        public MutableStat getStat(String id) {
            return stats.computeIfAbsent(id, key -> new MutableStat(1f));
        }
    }
}
