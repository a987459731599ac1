// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.util;

/** Times intervals of a random length between min and max; intervalElapsed answers for the last advance. */
public class IntervalUtil {
    private final float min;
    private final float max;
    private float interval;
    private float elapsed = 0f;
    private boolean intervalElapsed = false;

    public IntervalUtil(float min, float max) {
        this.min = min;
        this.max = max;
        interval = pick();
    }

    private float pick() {
        return min + (float) Math.random() * (max - min);
    }

    public void advance(float amount) {
        elapsed += amount;
        intervalElapsed = elapsed >= interval;
        if (intervalElapsed) {
            elapsed -= interval;
            interval = pick();
        }
    }

    public boolean intervalElapsed() {
        return intervalElapsed;
    }

    public void setElapsed(float elapsed) {
        this.elapsed = elapsed;
    }
}
