// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.fleet;

public enum FleetGoal { ATTACK, ESCAPE }
