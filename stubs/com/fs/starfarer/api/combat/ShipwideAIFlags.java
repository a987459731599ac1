// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.util.EnumSet;
import java.util.Set;

/** What a ship's AI has noticed about its situation. */
public class ShipwideAIFlags {
    public enum AIFlags {
        RUN_QUICKLY, BACK_OFF, HAS_INCOMING_DAMAGE, BACKING_OFF, BACK_OFF_MIN_RANGE, DO_NOT_PURSUE, IN_CRITICAL_DPS_DANGER,
        KEEP_SHIELDS_ON, NEEDS_HELP, MAINTAINING_STRIKE_RANGE, SAFE_FROM_DANGER_TIME, DO_NOT_BACK_OFF, DO_NOT_USE_SHIELDS,
        HARASS_MOVE_IN
    }

    /**
     * Flags never expire here, unlike the game's timed flags.
     */
    public final Set<AIFlags> flags = EnumSet.noneOf(AIFlags.class);

    public boolean hasFlag(AIFlags flag) {
        return flags.contains(flag);
    }
}
