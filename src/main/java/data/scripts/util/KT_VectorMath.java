package data.scripts.util;

import com.fs.starfarer.api.combat.WeaponAPI;

import org.lwjgl.util.vector.Vector2f;

/**
 * Vector helpers for the weapon effects.
 */
public class KT_VectorMath {

    /**
     * The direction mirrored about the line of the normal: 2(d·n)n − d. A direction along the
     * normal comes back unchanged, so a head-on shield hit bounces straight back.
     */
    public static Vector2f reflect(Vector2f direction, Vector2f normal) {
        // Expects a unit normal; a longer one scales the result. With d = (1, 0), n = (1, 0)
        // returns (1, 0) and n = (0, 1) returns (−1, 0).
        float twiceDot = 2f * Vector2f.dot(direction, normal);
        return new Vector2f(twiceDot * normal.x - direction.x, twiceDot * normal.y - direction.y);
    }

    /**
     * The angle in degrees, from 0 to 360, that turns b onto a.
     */
    public static float calculateAngleBetweenVectors(Vector2f a, Vector2f b) {
        // Measured counterclockwise from b to a. With b = (1, 0), a = (0, 1) gives 90, and a = (0,
        // −1) gives 270 instead of atan2's −90. Zero vectors give 0.
        float cross = b.x * a.y - b.y * a.x;
        float angle = (float) Math.toDegrees(Math.atan2(cross, Vector2f.dot(b, a)));
        return angle < 0f ? angle + 360f : angle;
    }

    /**
     * Where the weapon's shot leaves it: its location moved by its first fire offset, turned to
     * its current angle.
     */
    public static Vector2f calculateMuzzle(WeaponAPI weapon) {
        // A copy, so the weapon's own location is left unchanged.
        Vector2f muzzle = new Vector2f(weapon.getLocation());
        // Without fire offsets, the muzzle is the weapon's location.
        if (!weapon.getSpec().getTurretFireOffsets().isEmpty()) {
            Vector2f offset = weapon.getSpec().getTurretFireOffsets().get(0);
            double angle = Math.toRadians(weapon.getCurrAngle());
            muzzle.x += (float) (offset.x * Math.cos(angle) - offset.y * Math.sin(angle));
            muzzle.y += (float) (offset.x * Math.sin(angle) + offset.y * Math.cos(angle));
        }
        return muzzle;
    }
}
