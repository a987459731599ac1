// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

/** A circular orbit around a focus; it does not move anything. */
public class OrbitAPI {
    public final SectorEntityToken focus;
    public final float angle;
    public final float radius;
    public final float days;
    public final boolean pointingDown;

    public OrbitAPI(SectorEntityToken focus, float angle, float radius, float days, boolean pointingDown) {
        this.focus = focus;
        this.angle = angle;
        this.radius = radius;
        this.days = days;
        this.pointingDown = pointingDown;
    }

    @Override
    public String toString() {
        return "orbits " + focus.getId() + " at " + radius + ", angle " + angle + ", " + days + " days"
                + (pointingDown ? ", pointing down" : "");
    }
}
