// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.campaign.econ.MarketAPI;

import org.lwjgl.util.vector.Vector2f;

/** An entity of a star system or of hyperspace: keeps what it was given. */
public class SectorEntityToken {
    private final String id;
    public final String name;
    public final String type;
    public String factionId;
    private OrbitAPI orbit;
    private MarketAPI market;
    public String customDescriptionId;
    private final Vector2f location = new Vector2f();

    public SectorEntityToken(String id, String name, String type, String factionId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.factionId = factionId;
    }

    public String getId() {
        return id;
    }

    public Vector2f getLocation() {
        return location;
    }

    public OrbitAPI getOrbit() {
        return orbit;
    }

    public void setOrbit(OrbitAPI orbit) {
        this.orbit = orbit;
    }

    /**
     * This stub only records the orbit and never changes the location, unlike the game, where the
     * orbit moves the entity as time passes.
     */
    public void setCircularOrbit(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays) {
        orbit = new OrbitAPI(focus, angle, orbitRadius, orbitDays, false);
    }

    public void setCircularOrbitPointingDown(SectorEntityToken focus, float angle, float orbitRadius, float orbitDays) {
        orbit = new OrbitAPI(focus, angle, orbitRadius, orbitDays, true);
    }

    public MarketAPI getMarket() {
        return market;
    }

    public void setMarket(MarketAPI market) {
        this.market = market;
    }

    public void setFaction(String factionId) {
        this.factionId = factionId;
    }

    public void setCustomDescriptionId(String customDescriptionId) {
        this.customDescriptionId = customDescriptionId;
    }

    @Override
    public String toString() {
        return (name != null ? name : id) + " (" + type + (factionId != null ? ", " + factionId : "") + ")";
    }
}
