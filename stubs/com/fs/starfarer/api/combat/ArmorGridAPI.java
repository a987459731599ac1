// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

public class ArmorGridAPI {
    private final ShipAPI ship;
    /**
     * A fixed base of 100, where the game takes it from the hull.
     */
    public float baseArmor = 100f;

    public ArmorGridAPI(ShipAPI ship) {
        this.ship = ship;
    }

    public float getArmorRating() {
        return ship.getMutableStats().getArmorBonus().computeEffective(baseArmor);
    }
}
