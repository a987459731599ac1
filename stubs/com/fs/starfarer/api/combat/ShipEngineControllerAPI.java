// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/** A ship's engines and what its pilot does with them. */
public class ShipEngineControllerAPI {
    public final List<ShipEngineAPI> engines = new ArrayList<>();
    public boolean flamedOut, flamingOut, accelerating, acceleratingBackwards, strafingLeft, strafingRight, turningLeft,
            turningRight;
    public Color color;
    public float flameExtension = 1f;

    public ShipEngineControllerAPI(int engineCount) {
        for (int i = 0; i < engineCount; i++) {
            engines.add(new ShipEngineAPI());
        }
    }

    /** An engine; it serves as its own slot. */
    public static class ShipEngineAPI {
        public float flameLevel = 1f;

        public ShipEngineAPI getEngineSlot() {
            return this;
        }
    }

    public List<ShipEngineAPI> getShipEngines() {
        return engines;
    }

    public void setFlameLevel(ShipEngineAPI slot, float level) {
        slot.flameLevel = level;
    }

    /**
     * Only stores the colour; the game blends toward it per key by effect level and maxBlend.
     */
    public void fadeToOtherColor(Object key, Color color, Color contrailColor, float effectLevel, float maxBlend) {
        this.color = color;
    }

    /**
     * Keeps only the length fraction; the game also applies width and glow.
     */
    public void extendFlame(Object key, float extendLengthFraction, float extendWidthFraction, float extendGlowFraction) {
        flameExtension = extendLengthFraction;
    }

    public boolean isFlamedOut() { return flamedOut; }
    public boolean isFlamingOut() { return flamingOut; }
    public boolean isAccelerating() { return accelerating; }
    public boolean isAcceleratingBackwards() { return acceleratingBackwards; }
    public boolean isStrafingLeft() { return strafingLeft; }
    public boolean isStrafingRight() { return strafingRight; }
    public boolean isTurningLeft() { return turningLeft; }
    public boolean isTurningRight() { return turningRight; }
}
