/*
 * Turns the missile weapons on the ship and its child modules into a fast barrage with ammo that
 * is effectively unlimited while the system is active, then puts things back. apply scales missile
 * rate of fire and makes missile weapons glow. It also locks the modules' own systems, raises each
 * missile weapon's ammo to 100000 and stores the earlier counts in ammoBox. unapply walks the same
 * ship-and-modules list in the same order and writes those counts back by position, so both
 * methods depend on the list and weapon order matching.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponAPI.WeaponType;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import java.awt.Color;
import java.util.EnumSet;
import java.util.List;

public class KT_MissileStorm extends BaseShipSystemScript {

    /**
     * False until the first unapply call, which only flips it, so stat removal and ammo restoring
     * happen from the second call on.
     */
    public boolean init = false;
    // saved ammo of each missile weapon, in the order the ship and its modules are walked
    private int[] ammoBox = new int[100];
    private int ammoIndex = 0;

    public static final float ROF_BONUS = 3f;

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        // Reset on each call so the saved slots line up with the walk below.
        ammoIndex=0;
        float mult = 1f + ROF_BONUS * effectLevel;
  
        
        ShipAPI ship = (ShipAPI) stats.getEntity();

        List<ShipAPI> shipAndModules = ship.getChildModulesCopy();
        shipAndModules.add(ship);
        
        for (ShipAPI module : shipAndModules){

            module.getMutableStats().getMissileRoFMult().modifyMult(id, mult);
            module.setWeaponGlow(3f, new Color(187, 255, 0, 108), EnumSet.of(WeaponType.MISSILE));

            if (module != ship){
                module.setShipSystemDisabled(true);
            }

            for (WeaponAPI weapon : module.getAllWeapons()){
                if (weapon.getType() == WeaponAPI.WeaponType.MISSILE){
                    // After the first pass a weapon holds 100000, so this guard keeps the count
                    // saved before the system fired instead of overwriting it.
                    if (weapon.getAmmo() < 10000){
                        ammoBox[ammoIndex] = weapon.getAmmo();
                    }
                    weapon.setAmmo(100000);
                    ammoIndex++;
                }
            }
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        ammoIndex=0;
        ShipAPI ship = (ShipAPI) stats.getEntity();
        List<ShipAPI> shipAndModules = ship.getChildModulesCopy();
        shipAndModules.add(ship);

        if (init){
            for (ShipAPI module : shipAndModules){
                
                module.getMutableStats().getMissileRoFMult().unmodify(id);
                module.setWeaponGlow(-1f, Color.black, EnumSet.of(WeaponType.MISSILE));
                if (module != ship){
                    module.setShipSystemDisabled(false);
                }
                
                
                for (WeaponAPI weapon : module.getAllWeapons()){
                    if (weapon.getType() == WeaponType.MISSILE){
                        weapon.setAmmo(ammoBox[ammoIndex]);
                        ammoIndex++;
                    }
                }            
            }
        }
        else{
            init = true;
        }

    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        // At full effect mult is 1 + 3 * 1 = 4, shown as +300%.
        float mult = 1f + ROF_BONUS * effectLevel;
        float bonusPercent = (int) ((mult - 1f) * 100f);
        if (index == 0) {
            return new StatusData("missile rate of fire +" + (int) bonusPercent + "%", false);
        }
        if (index == 1) {
            return new StatusData("unlimited ammo", false);
        
        }
        return null;
    }
}
