/*
 * When a projectile hits, spawns a ship or wing at the hit point for the firing ship's original
 * side. It picks one of four ids by the count that KT_Hivebomber.howManyBeesLaunched holds for
 * that ship's id.
 */
package data.scripts.weapons;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.CombatFleetManagerAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.OnHitEffectPlugin;

import data.hullmods.KT_Hivebomber;

import org.lwjgl.util.vector.Vector2f;

public class KT_HiveMineOnHitEffect implements OnHitEffectPlugin {

    @Override
    public void onHit(DamagingProjectileAPI projectile, CombatEntityAPI target, Vector2f point, boolean shieldHit, CombatEngineAPI engine) {
        CombatFleetManagerAPI cfm = engine.getFleetManager(projectile.getSource().getOriginalOwner());
        // Deployment messages are muted only around the spawn and switched back on after it.
        cfm.setSuppressDeploymentMessages(true);
        // Thresholds are checked from the highest down. A count of 10 fails 12 and matches 9,
        // spawning the Beemaker9 id, and anything under 6 gets Beemaker3.
        if (KT_Hivebomber.howManyBeesLaunched.get(projectile.getSource().getId()) >= 12) {
            cfm.spawnShipOrWing("KT_beemaker_Beemaker12", point, 0f);
        } else if (KT_Hivebomber.howManyBeesLaunched.get(projectile.getSource().getId()) >= 9) {
            cfm.spawnShipOrWing("KT_beemaker_Beemaker9", point, 0f);
        } else if (KT_Hivebomber.howManyBeesLaunched.get(projectile.getSource().getId()) >= 6) {
            cfm.spawnShipOrWing("KT_beemaker_Beemaker6", point, 0f);
        } else {
            cfm.spawnShipOrWing("KT_beemaker_Beemaker3", point, 0f);
        }
        cfm.setSuppressDeploymentMessages(false);

    }
}
