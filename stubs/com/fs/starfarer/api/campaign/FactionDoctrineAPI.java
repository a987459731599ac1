// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

public class FactionDoctrineAPI {
    public int aggression = 2;

    public int getAggression() {
        return aggression;
    }
}
