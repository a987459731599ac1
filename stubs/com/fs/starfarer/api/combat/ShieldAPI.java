// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

/** A shield around an entity, covering an arc centred on the entity's facing. */
public class ShieldAPI {
    public enum ShieldType { FRONT, PHASE }

    private final CombatEntityAPI entity;
    public float arc;
    public boolean on = true;

    public ShieldAPI(CombatEntityAPI entity, float arc) {
        this.entity = entity;
        this.arc = arc;
    }

    /** Whether the shield is up and the point lies in its arc, seen from the entity's centre. */
    public boolean isWithinArc(Vector2f point) {
        float angle = (float) Math.toDegrees(Math.atan2(point.y - entity.getLocation().y, point.x - entity.getLocation().x));
        return on && Math.abs(angleDifference(angle, entity.getFacing())) <= arc / 2f;
    }

    /** The signed difference a - b in degrees, in [-180, 180). */
    public static float angleDifference(float a, float b) {
        float difference = (a - b) % 360f;
        if (difference < -180f) {
            difference += 360f;
        }
        if (difference >= 180f) {
            difference -= 360f;
        }
        return difference;
    }
}
