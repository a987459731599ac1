// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.shared;

import com.fs.starfarer.api.Global;

import java.util.LinkedHashSet;
import java.util.Set;

/** Campaign data shared by the game's scripts, kept with the current sector. */
public class SharedData {
    private final PersonBountyEventData personBountyEventData = new PersonBountyEventData();

    public static SharedData getData() {
        return Global.getSector().sharedData;
    }

    public PersonBountyEventData getPersonBountyEventData() {
        return personBountyEventData;
    }

    /** The factions that post person bounties. */
    public static class PersonBountyEventData {
        public final Set<String> participatingFactions = new LinkedHashSet<>();

        public void addParticipatingFaction(String factionId) {
            participatingFactions.add(factionId);
        }
    }
}
