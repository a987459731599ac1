// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.ids;

public class Items {
    public static final String PRISTINE_NANOFORGE = "pristine_nanoforge";
    public static final String SYNCHROTRON = "synchrotron";
}
