// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.procgen;

public enum StarAge { AVERAGE }
