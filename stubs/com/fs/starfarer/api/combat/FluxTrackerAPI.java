// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

public class FluxTrackerAPI {
    public float maxFlux = 1000f;
    public float currFlux = 0f;
    public boolean venting = false;
    public float overloadTime = 0f;

    public float getMaxFlux() {
        return maxFlux;
    }

    public float getCurrFlux() {
        return currFlux;
    }

    public float getFluxLevel() {
        return currFlux / maxFlux;
    }

    public void stopVenting() {
        venting = false;
    }

    public void increaseFlux(float amount, boolean hardFlux) {
        // The hard flux flag is ignored here; the game tracks hard flux apart from soft flux.
        currFlux = Math.min(maxFlux, currFlux + amount);
    }

    public void beginOverloadWithTotalBaseDuration(float duration) {
        overloadTime = duration;
    }
}
