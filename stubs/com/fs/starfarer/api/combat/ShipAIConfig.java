// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

public class ShipAIConfig {
    public String personalityOverride = null;
}
