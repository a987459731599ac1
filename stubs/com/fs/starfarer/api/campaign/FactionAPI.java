// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

import java.util.LinkedHashMap;
import java.util.Map;

/** A faction with its doctrine and the relations set from its side. */
public class FactionAPI {
    private final String id;
    private final FactionDoctrineAPI doctrine = new FactionDoctrineAPI();
    public final Map<String, RepLevel> relations = new LinkedHashMap<>();

    public FactionAPI(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public FactionDoctrineAPI getDoctrine() {
        return doctrine;
    }

    public void setRelationship(String factionId, RepLevel level) {
        relations.put(factionId, level);
    }
}
