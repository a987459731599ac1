// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import org.lwjgl.util.vector.Vector2f;

/** A mount on a hull: its offset from the ship's centre (ship facing 0), its angle and arc. */
public class WeaponSlotAPI {
    private final String id;
    public final Vector2f location = new Vector2f();
    public float angle;
    public float arc;

    public WeaponSlotAPI(String id, float angle, float arc) {
        this.id = id;
        this.angle = angle;
        this.arc = arc;
    }

    public String getId() {
        return id;
    }
}
