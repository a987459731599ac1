package data.hullmods;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.hullmods.BaseLogisticsHullMod;

import java.util.HashMap;
import java.util.Map;

/**
 * Meters the hive weapon's ammo so that each shot uses only one group of bees, and reloads one bee
 * at a time.
 */
public class KT_Hivebomber extends BaseLogisticsHullMod {
    public static final int maxBeesToFire = 12;
    public static final int beeInterval = 3;
    public static final float reloadTime = 8f;

    // Bee storage variables
    public static Map<String, Integer> beeCounter = new HashMap<>(); // The real amount of bees the weapon has
    public static Map<String, Integer> howManyBeesLaunched = new HashMap<>();
    private Map<ShipAPI, Float> beeTimer = new HashMap<>();

    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // Clears old static state for this ship id when the ship is rebuilt.
        beeCounter.remove(ship.getId());
        howManyBeesLaunched.remove(ship.getId());
    }

    public void advanceInCombat(ShipAPI ship, float amount) {
        String id = ship.getId();
        WeaponAPI hivebomb = null;
        for (WeaponAPI w : ship.getAllWeapons()) {
            if (w.getSlot().getId().equals("WS0007")) {
                hivebomb = w;
            }
        }
        if (hivebomb == null) {
            return;
        }

        // Ensure firing a group of bees does not use up other groups
        if (!beeCounter.containsKey(id)) {
            beeCounter.put(id, hivebomb.getAmmo());
            howManyBeesLaunched.put(id, 0);
        }
        if (hivebomb.getAmmo() < beeCounter.get(id)) { // Detect that we have spent bees
            int runningTotal = 0;
            while (true) {
                // Tries group sizes 12, 9, 6, 3 and so on; e.g. 7 stored bees match the group of
                // 6, leaving 1.
                if (beeCounter.get(id) >= maxBeesToFire - runningTotal) { // Largest group size the remaining bees can cover
                    howManyBeesLaunched.put(id, Math.max(0, maxBeesToFire - runningTotal)); // Used for determining the sprite to use
                    beeCounter.put(id, Math.max(0, beeCounter.get(id) - (maxBeesToFire - runningTotal))); // Remove bees launched by this group
                    hivebomb.setAmmo(beeCounter.get(id));
                    break;
                }
                runningTotal += beeInterval;
            }
        }
        if (beeCounter.get(id) < beeInterval && beeCounter.get(id) > 0 && hivebomb.getCooldownRemaining() > 0) {
            // Keep at least a small cooldown while fewer bees than one interval remain
            hivebomb.setRemainingCooldownTo(Math.max(hivebomb.getCooldownRemaining(), 0.1f));
        }

        // Reloading
        if (hivebomb.getAmmo() < hivebomb.getMaxAmmo()) {
            // Scale reloading by the fighter replacement rate
            beeTimer.put(ship, beeTimer.getOrDefault(ship, 0f) + amount * ship.getSharedFighterReplacementRate());
        }
        // Adds one bee every 8 seconds, scaled by replacement rate, and never goes above max ammo.
        if (beeTimer.getOrDefault(ship, 0f) >= reloadTime) {
            beeTimer.put(ship, 0f);
            beeCounter.put(id, Math.min(hivebomb.getMaxAmmo(), beeCounter.get(id) + 1));
            hivebomb.setAmmo(beeCounter.get(id));
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }
}
