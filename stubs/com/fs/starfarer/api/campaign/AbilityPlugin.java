// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

public class AbilityPlugin {
    public boolean activeOrInProgress;

    public boolean isActiveOrInProgress() {
        return activeOrInProgress;
    }
}
