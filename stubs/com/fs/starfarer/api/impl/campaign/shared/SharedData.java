// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.shared;

import java.util.LinkedHashSet;
import java.util.Set;

public class SharedData {
    private static final SharedData data = new SharedData();
    private final PersonBountyEventData personBountyEventData = new PersonBountyEventData();

    public static SharedData getData() {
        return data;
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
