// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.Global;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

/** A star system: its place in hyperspace and the entities created in it. */
public class StarSystemAPI {
    /** Hyperspace is a scaled-down map of the sector: one hyperspace unit spans this many system units. */
    public static final float HYPERSPACE_SCALE = 10f;

    public final String name;
    private final Vector2f location = new Vector2f();
    public String backgroundTextureFilename;
    public PlanetAPI star;
    public final List<SectorEntityToken> entities = new ArrayList<>();

    public StarSystemAPI(String name) {
        this.name = name;
    }

    /** The system's position in hyperspace. */
    public Vector2f getLocation() {
        return location;
    }

    public void setBackgroundTextureFilename(String filename) {
        backgroundTextureFilename = filename;
    }

    public PlanetAPI initStar(String id, String type, float radius, float coronaSize) {
        // coronaSize is ignored here, where the game also adds a corona around the star.
        star = new PlanetAPI(id, name, type, radius);
        entities.add(star);
        return star;
    }

    public PlanetAPI addPlanet(String id, SectorEntityToken focus, String name, String type, float angle, float radius,
            float orbitRadius, float orbitDays) {
        PlanetAPI planet = new PlanetAPI(id, name, type, radius);
        planet.setCircularOrbit(focus, angle, orbitRadius, orbitDays);
        entities.add(planet);
        return planet;
    }

    public SectorEntityToken addCustomEntity(String id, String name, String type, String factionId) {
        SectorEntityToken entity = new SectorEntityToken(id != null ? id : type + "_" + entities.size(), name, type, factionId);
        entities.add(entity);
        return entity;
    }

    public void addEntity(SectorEntityToken entity) {
        entities.add(entity);
    }

    public SectorEntityToken addAsteroidBelt(SectorEntityToken focus, int numAsteroids, float orbitRadius, float width,
            float minOrbitDays, float maxOrbitDays, String terrainId, String optionalName) {
        // Ignores numAsteroids and width: one entity at the mean period stands for the belt, where
        // the game spawns the asteroids themselves.
        SectorEntityToken belt = addCustomEntity(null, optionalName, terrainId, null);
        belt.setCircularOrbit(focus, 0f, orbitRadius, (minOrbitDays + maxOrbitDays) / 2f);
        return belt;
    }

    public SectorEntityToken addRingBand(SectorEntityToken focus, String category, String key, float bandWidthInTexture,
            int bandIndex, Color color, float bandWidthInEngine, float middleRadius, float orbitDays, String terrainId,
            String optionalName) {
        SectorEntityToken band = addCustomEntity(null, key, "ring_band", null);
        band.setCircularOrbit(focus, 0f, middleRadius, orbitDays);
        return band;
    }

    /** Farthest orbit in the system, on hyperspace's scale. */
    public float getMaxRadiusInHyperspace() {
        float max = 0f;
        for (SectorEntityToken entity : entities) {
            if (entity.getOrbit() != null) {
                max = Math.max(max, entity.getOrbit().radius);
            }
        }
        return max / HYPERSPACE_SCALE;
    }

    /**
     * Puts a hyperspace jump point at the system for each of its jump points, and one for each gas giant and one at its
     * fringe when asked.
     */
    public void autogenerateHyperspaceJumpPoints(boolean gasGiants, boolean fringe) {
        List<SectorEntityToken> hyperspace = Global.getSector().hyperspace;
        for (SectorEntityToken entity : entities) {
            if (entity instanceof JumpPointAPI || gasGiants && "gas_giant".equals(entity.type)) {
                hyperspace.add(hyperspaceJumpPoint(entity.name));
            }
        }
        if (fringe) {
            hyperspace.add(hyperspaceJumpPoint(name + " Fringe"));
        }
    }

    private JumpPointAPI hyperspaceJumpPoint(String destination) {
        JumpPointAPI point = new JumpPointAPI(null, name + ", " + destination);
        point.getLocation().set(location);
        return point;
    }
}
