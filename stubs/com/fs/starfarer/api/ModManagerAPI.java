// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api;

import java.util.HashSet;
import java.util.Set;

/** Answers from the set of enabled mod ids. */
public class ModManagerAPI {
    public final Set<String> enabled = new HashSet<>();

    public boolean isModEnabled(String id) {
        return enabled.contains(id);
    }
}
