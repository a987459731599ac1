// Stand-in for the other mod's class (exerelin.campaign.SectorManager): not the real thing.
package exerelin.campaign;

/** The other mod's sector settings; Corvus mode is the one the player chose at new game. */
public class SectorManager {
    private static boolean corvusMode = false;

    public static boolean getCorvusMode() {
        return corvusMode;
    }

    public static void setCorvusMode(boolean corvus) {
        corvusMode = corvus;
    }
}
