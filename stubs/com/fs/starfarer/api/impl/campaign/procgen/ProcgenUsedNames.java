// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.procgen;

import java.util.HashSet;
import java.util.Set;

/** Names that procedural generation must not hand out again. */
public class ProcgenUsedNames {
    private static final Set<String> used = new HashSet<>();

    public static void notifyUsed(String name) {
        used.add(name);
    }

    public static boolean isUsed(String name) {
        return used.contains(name);
    }
}
