// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

public class DamageAPI {
    float dpsDuration = 0f;

    /** The time that this frame's beam damage covers: positive on a damage tick, 0 between ticks. */
    public float getDpsDuration() {
        return dpsDuration;
    }
}
