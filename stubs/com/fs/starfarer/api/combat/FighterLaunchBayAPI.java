// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

public class FighterLaunchBayAPI {
    private final FighterWingAPI wing;

    public FighterLaunchBayAPI(FighterWingAPI wing) {
        this.wing = wing;
    }

    public FighterWingAPI getWing() {
        return wing;
    }
}
