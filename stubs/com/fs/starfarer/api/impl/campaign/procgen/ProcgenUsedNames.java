// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.procgen;

import com.fs.starfarer.api.Global;

/** Names that procedural generation must not hand out again, kept with the current sector. */
public class ProcgenUsedNames {
    public static void notifyUsed(String name) {
        Global.getSector().usedNames.add(name);
    }

    public static boolean isUsed(String name) {
        return Global.getSector().usedNames.contains(name);
    }
}
