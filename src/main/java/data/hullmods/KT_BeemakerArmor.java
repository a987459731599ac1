/*
 * Makes a beemaker craft immune to hull, armor and EMP damage. In combat it removes the craft once
 * its deployed time passes a lifespan, which is picked from the ID of its first fighter wing.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;

public class KT_BeemakerArmor extends BaseHullMod {
    public void applyEffectsAfterShipCreation(ShipAPI ship, String id) {
        // A multiplier of zero cancels all hull damage taken. The two lines below do the same for
        // armor and EMP damage, all under the hullmod's id.
        ship.getMutableStats().getHullDamageTakenMult().modifyMult(id, 0f);
        ship.getMutableStats().getArmorDamageTakenMult().modifyMult(id, 0f);
        ship.getMutableStats().getEmpDamageTakenMult().modifyMult(id, 0f);
    }

    @Override
    public void advanceInCombat(ShipAPI ship, float amount) {
        // Default lifespan in seconds. The first wing's ID can raise it: KT_beemaker_wing_4 gives
        // 8 and KT_beemaker_wing_large gives 10, so a large-wing craft is removed after more than
        // 10 s deployed.
        float lifespan = 5f;
        if (ship.getAllWings().size() > 0) {
            switch (ship.getAllWings().get(0).getWingId()) {
                case "KT_beemaker_wing_4":
                    lifespan = 8f;
                    break;
                case "KT_beemaker_wing_large":
                    lifespan = 10f;
                    break;
                default:
                    break;
            }
        }
        // The null check keeps removal from running when there is no combat engine.
        if (ship.getFullTimeDeployed() > lifespan && Global.getCombatEngine() != null) {
            Global.getCombatEngine().removeEntity(ship);
        }
    }

    @Override
    public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
        return null;
    }
}
