// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.combat;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;

/** A ship system's stats script: the system calls apply while it runs and unapply while it is idle. */
public class BaseShipSystemScript {
    public enum State { IN, ACTIVE, OUT, IDLE }

    public static class StatusData {
        public final String text;
        public final boolean isDebuff;

        public StatusData(String text, boolean isDebuff) {
            this.text = text;
            this.isDebuff = isDebuff;
        }
    }

    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
    }

    public void unapply(MutableShipStatsAPI stats, String id) {
    }

    public StatusData getStatusData(int index, State state, float effectLevel) {
        return null;
    }
}
