// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.ids;

/**
 * Only some of the game's faction ids; the game's class has more.
 */
public class Factions {
    public static final String HEGEMONY = "hegemony";
    public static final String TRITACHYON = "tritachyon";
    public static final String PIRATES = "pirates";
    public static final String KOL = "knights_of_ludd";
    public static final String LUDDIC_CHURCH = "luddic_church";
    public static final String LUDDIC_PATH = "luddic_path";
    public static final String PERSEAN = "persean";
    public static final String DIKTAT = "sindrian_diktat";
    public static final String INDEPENDENT = "independent";
    public static final String PLAYER = "player";
}
