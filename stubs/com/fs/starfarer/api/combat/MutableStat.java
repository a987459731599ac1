// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.util.LinkedHashMap;
import java.util.Map;

/** A stat with modifiers by source id: (base + flat) x (1 + percent / 100) x mult. */
public class MutableStat {
    private float base;
    private final Map<String, Float> flat = new LinkedHashMap<>();
    private final Map<String, Float> percent = new LinkedHashMap<>();
    private final Map<String, Float> mult = new LinkedHashMap<>();

    public MutableStat(float base) {
        this.base = base;
    }

    public void setBaseValue(float base) {
        this.base = base;
    }

    public void modifyFlat(String id, float value) {
        flat.put(id, value);
    }

    public void modifyPercent(String id, float value) {
        percent.put(id, value);
    }

    public void modifyMult(String id, float value) {
        mult.put(id, value);
    }

    public void unmodify(String id) {
        flat.remove(id);
        percent.remove(id);
        mult.remove(id);
    }

    public float getFlatBonus() {
        float sum = 0f;
        for (float value : flat.values()) {
            sum += value;
        }
        return sum;
    }

    /** The value that the modifiers make of a base value. */
    public float computeEffective(float baseValue) {
        float percentSum = 0f;
        for (float value : percent.values()) {
            percentSum += value;
        }
        float product = 1f;
        for (float value : mult.values()) {
            product *= value;
        }
        return (baseValue + getFlatBonus()) * (1f + percentSum / 100f) * product;
    }

    public float getModifiedValue() {
        return computeEffective(base);
    }
}
