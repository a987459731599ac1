// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;

/** The game's singletons; the example and the tests set them as the game would. */
public class Global {
    private static SettingsAPI settings = new SettingsAPI();
    private static FactoryAPI factory = new FactoryAPI();
    private static SoundPlayerAPI soundPlayer = new SoundPlayerAPI();
    private static SectorAPI sector;
    private static CombatEngineAPI combatEngine;

    public static SettingsAPI getSettings() {
        return settings;
    }

    public static FactoryAPI getFactory() {
        return factory;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        return soundPlayer;
    }

    public static SectorAPI getSector() {
        return sector;
    }

    public static void setSector(SectorAPI newSector) {
        sector = newSector;
    }

    public static CombatEngineAPI getCombatEngine() {
        return combatEngine;
    }

    public static void setCombatEngine(CombatEngineAPI engine) {
        combatEngine = engine;
    }
}
