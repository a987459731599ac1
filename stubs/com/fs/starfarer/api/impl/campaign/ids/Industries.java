// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.ids;

/**
 * Only some of the game's industry ids; the game's class has more.
 */
public class Industries {
    public static final String POPULATION = "population";
    public static final String SPACEPORT = "spaceport";
    public static final String MINING = "mining";
    public static final String REFINING = "refining";
    public static final String HEAVYBATTERIES = "heavybatteries";
    public static final String HIGHCOMMAND = "highcommand";
    public static final String FARMING = "farming";
    public static final String STARFORTRESS = "starfortress";
    public static final String FUELPROD = "fuelprod";
    public static final String ORBITALSTATION = "orbitalstation";
    public static final String PATROLHQ = "patrolhq";
}
