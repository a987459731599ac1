// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FighterWingAPI {
    private final String wingId;
    public final List<ShipAPI> members = new ArrayList<>();
    public final Set<ShipAPI> returning = new HashSet<>();

    public FighterWingAPI(String wingId) {
        this.wingId = wingId;
    }

    public String getWingId() {
        return wingId;
    }

    /**
     * A fighter counts as returning only while it is in this set.
     */
    public boolean isReturning(ShipAPI fighter) {
        return returning.contains(fighter);
    }

    public List<ShipAPI> getWingMembers() {
        return members;
    }
}
