// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.campaign;

public class CampaignPlugin {
    /**
     * Only one of the game's pick priorities.
     */
    public enum PickPriority { MOD_SPECIFIC }
}
