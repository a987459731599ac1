/*
 * Runs ship system stats scripts through their charge, active and wind-down states on a cruiser
 * carrying one module, then checks the stats, ammo and disabled flags on both ships. shipWith
 * builds each battle: the system, a module with its own system, a weapon on each ship with a
 * different ammo count, and one frame of play. The last test adds KT_ModuleFixer as an engine
 * plugin and checks which segment ships it makes retreat.
 */
package data.shipsystems;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static data.Battle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript.State;

import data.scripts.everyframe.KT_ModuleFixer;
import data.shipsystems.scripts.KT_MissileStorm;
import data.shipsystems.scripts.KT_ModalFocusStats;

import org.junit.jupiter.api.Test;

/** The stats scripts through the system's states, and the module fixer as a combat plugin. */
class ShipSystemsTest {
    private final CombatEngineAPI engine = start();

    /** A ship with a system of that stats script and a module, deployed and past its first idle frame. */
    private ShipAPI shipWith(Class<?> script, WeaponAPI.WeaponType weaponType) {
        ShipAPI ship = ship(0, CRUISER);
        // With these system timings the tests see it charging at 0.25 s, active at 1.25 s, winding
        // down at 2.75 s and off by 3.25 s.
        ship.setSystem(new ShipSystemAPI("KT_system", script.getName(), null, 0.5f, 2f, 0.5f, 5f, 1));
        ShipAPI module = ship(0, FRIGATE);
        module.setSystem(new ShipSystemAPI("KT_module_system", null, null, 0f, 1f, 0f, 0f, 1));
        ship.addModule(module, "SEGMENT1");
        // The module gets 5 ammo and the ship 7, so restoring each weapon's own count can be told
        // apart.
        weapon(module, "WS0001", weaponType).setAmmo(5);
        weapon(ship, "WS0002", weaponType).setAmmo(7);
        engine.addShip(ship);
        engine.addShip(module);
        engine.advance(FRAME);
        return ship;
    }

    @Test
    void missileStormFiresFasterWithUnlimitedAmmoAndRestoresEachWeaponsAmmo() {
        ShipAPI ship = shipWith(KT_MissileStorm.class, WeaponAPI.WeaponType.MISSILE);
        ShipAPI module = ship.getChildModulesCopy().get(0);
        run(engine, 1.5f);
        ship.useSystem();
        run(engine, 1f);
        // While active, missile rate of fire is ×4 on both ship and module, both weapons show
        // 100000 ammo, and only the module's system is disabled.
        assertEquals(4f, ship.getMutableStats().getMissileRoFMult().getModifiedValue());
        assertEquals(4f, module.getMutableStats().getMissileRoFMult().getModifiedValue());
        assertEquals(100000, ship.getAllWeapons().get(0).getAmmo());
        assertEquals(100000, module.getAllWeapons().get(0).getAmmo());
        assertTrue(module.shipSystemDisabled);
        assertFalse(ship.shipSystemDisabled);

        run(engine, 2.5f);
        assertFalse(ship.getSystem().isActive());
        // After the system ends, each weapon is back to its own count (7 and 5), the multiplier is
        // back to 1 and the module's system is enabled again.
        assertEquals(7, ship.getAllWeapons().get(0).getAmmo());
        assertEquals(5, module.getAllWeapons().get(0).getAmmo());
        assertEquals(1f, ship.getMutableStats().getMissileRoFMult().getModifiedValue());
        assertFalse(module.shipSystemDisabled);
        WeaponAPI launcher = ship.getAllWeapons().get(0);
        // Firing for two frames takes the ammo from 7 to 6, so normal ammo use has resumed.
        launcher.getSpec().maxAmmo = 10;
        launcher.firing = true;
        run(engine, 2 * FRAME);
        assertEquals(6, launcher.getAmmo());

        BaseShipSystemScript script = new KT_MissileStorm();
        // Status rows 0 and 1 carry text, and row 2 returns null.
        assertEquals("missile rate of fire +150%", script.getStatusData(0, State.ACTIVE, 0.5f).text);
        assertEquals("unlimited ammo", script.getStatusData(1, State.ACTIVE, 0.5f).text);
        assertNull(script.getStatusData(2, State.ACTIVE, 0.5f));
    }

    @Test
    void modalFocusChargesWithDefensesOffFocusesWhenActiveAndDropsAllWindingDown() {
        ShipAPI ship = shipWith(KT_ModalFocusStats.class, WeaponAPI.WeaponType.BALLISTIC);
        ShipAPI module = ship.getChildModulesCopy().get(0);
        ship.useSystem();
        run(engine, 0.25f);
        // While charging, defenses are off on both ship and module, but rate of fire is not yet
        // raised.
        assertTrue(ship.defenseDisabled);
        assertTrue(module.defenseDisabled);
        assertTrue(module.shipSystemDisabled);
        assertEquals(1f, ship.getMutableStats().getBallisticRoFMult().getModifiedValue());

        run(engine, 1f);
        MutableShipStatsAPI stats = module.getMutableStats();
        // When active, the module's ballistic rate of fire is 1.5, max recoil 0.67, weapon turn
        // rate doubled, flux dissipation 1.5, and the ship's weapon glow 1.5.
        assertEquals(1.5f, stats.getBallisticRoFMult().getModifiedValue());
        assertEquals(0.67f, stats.getMaxRecoilMult().getModifiedValue(), 0.001f);
        assertEquals(2f, stats.getWeaponTurnRateBonus().computeEffective(1f));
        assertEquals(1.5f, stats.getFluxDissipation().computeEffective(1f));
        assertEquals(1.5f, ship.weaponGlow);

        run(engine, 1.5f);
        // While winding down, rate of fire is back to 1 and the glow is -1, but defenses stay off.
        assertEquals(ShipSystemAPI.SystemState.OUT, ship.getSystem().getState());
        assertEquals(1f, stats.getBallisticRoFMult().getModifiedValue());
        assertEquals(-1f, ship.weaponGlow);
        assertTrue(ship.defenseDisabled);

        run(engine, 0.5f);
        // Once the system is fully off, the ship's defenses and the module's system come back.
        assertFalse(ship.defenseDisabled);
        assertFalse(module.shipSystemDisabled);

        BaseShipSystemScript script = new KT_ModalFocusStats();
        assertEquals("weapon rate of fire +50%", script.getStatusData(0, State.ACTIVE, 1f).text);
        assertEquals("flux dissipation +50%", script.getStatusData(2, State.ACTIVE, 1f).text);
        // Status row 3 is flagged as a debuff.
        assertTrue(script.getStatusData(3, State.ACTIVE, 1f).isDebuff);
    }

    @Test
    void moduleFixerRetreatsSegmentsWhoseParentIsMissingOrOutOfPlay() {
        // The attached segment has a parent; the loose segment shares its hull id but has none;
        // the other frigate is an ordinary ship.
        ShipAPI parent = ship(0, CRUISER);
        ShipAPI attached = new ShipAPI(null, FRIGATE, "KT_quetzalcouatl_seg1", parent.getVariant());
        parent.addModule(attached, "SEGMENT1");
        ShipAPI loose = new ShipAPI(null, FRIGATE, "KT_quetzalcouatl_seg1", parent.getVariant());
        ShipAPI other = ship(0, FRIGATE);
        for (ShipAPI ship : new ShipAPI[] { parent, attached, loose, other }) {
            engine.addShip(ship);
        }
        engine.addPlugin(new KT_ModuleFixer());
        // No segment retreats during a paused frame.
        engine.paused = true;
        engine.advance(FRAME);
        assertFalse(loose.isRetreating());

        engine.paused = false;
        // On the first unpaused frame only the loose segment retreats, and it does so directly.
        engine.advance(FRAME);
        assertTrue(loose.isRetreating());
        assertTrue(loose.isDirectRetreat());
        assertFalse(attached.isRetreating());
        assertFalse(other.isRetreating());
        // Removing the parent from the engine makes its attached segment retreat on the next
        // frame.
        engine.removeEntity(parent);
        engine.advance(FRAME);
        assertTrue(attached.isRetreating());
    }
}
