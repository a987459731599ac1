/*
 * Tests each weapon effect that the game runs every frame or on hit, in a battle whose source
 * destroyer sits at the origin facing 0. Tests build a weapon spec, mount it on a ship, add ships
 * to the engine, fire for one frame with fireOnce, then run the engine and read projectiles,
 * ships, velocities or EMP arcs. Fragment projectiles carry their damage as a number at the end of
 * their spec id, and fragmentDamage totals it so a test can check that splitting a shot keeps its
 * damage. The engine and source fields are built anew for each test.
 */
package data.scripts.weapons;

import static com.fs.starfarer.api.combat.ShipAPI.HullSize.*;
import static data.Battle.*;
import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI.EmpArc;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShieldAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSpecAPI;

import data.hullmods.KT_Hivebomber;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.lwjgl.util.vector.Vector2f;

/** The weapon effects that the game calls every frame for their weapon or when a shot hits. */
class ProjectileEffectsTest {
    /**
     * JUnit makes a new instance per test method, so each test gets its own engine and source.
     */
    private final CombatEngineAPI engine = start();
    private final ShipAPI source = ship(0, DESTROYER);

    private WeaponSpecAPI spec(String id, WeaponAPI.WeaponType type, float damage) {
        WeaponSpecAPI spec = new WeaponSpecAPI(id, type);
        spec.damagePerShot = damage;
        return spec;
    }

    /** An enemy of that mass at the distance ahead of the source (at the origin, facing 0). */
    private ShipAPI enemy(float distance, float mass) {
        ShipAPI enemy = ship(1, CRUISER);
        enemy.getLocation().set(distance, 0f);
        enemy.setMass(mass);
        engine.addShip(enemy);
        return enemy;
    }

    private void fireOnce(WeaponAPI weapon) {
        // Firing is on for exactly one frame and then off, so each call fires one shot.
        weapon.firing = true;
        engine.advance(FRAME);
        weapon.firing = false;
    }

    private List<String> projectileIds() {
        List<String> ids = new ArrayList<>();
        for (DamagingProjectileAPI projectile : engine.getProjectiles()) {
            ids.add(projectile.getProjectileSpecId());
        }
        return ids;
    }

    /** The damage that the fragments of that prefix carry, by the number in their id, twice over; fluff counts none. */
    private int fragmentDamage(String prefix) {
        int damage = 0;
        for (String id : projectileIds()) {
            assertTrue(id.startsWith(prefix), id);
            // Any id without the prefix fails the test. For example, ids KT_magma40, KT_magma40,
            // KT_magma20 and KT_magmafluff give 2 × (40 + 40 + 20) + 0 = 200.
            damage += id.equals(prefix + "fluff") ? 0 : 2 * Integer.parseInt(id.substring(prefix.length()));
        }
        return damage;
    }

    @Test
    void hiveMineSpawnsABeemakerWingByTheBeesLaunched() {
        ShipAPI target = enemy(400f, 1000f);
        target.collisionRadius = 400f;
        // Bombers with 12, 9, 6 and 4 of 12 ammo are expected to spawn wings Beemaker12,
        // Beemaker9, Beemaker6 and Beemaker3.
        int[] ammo = { 12, 9, 6, 4 };
        for (int i = 0; i < ammo.length; i++) {
            ShipAPI bomber = ship(0, DESTROYER, "KT_Hivebomber");
            // Bombers stand in a column at x -200, spaced 100 apart on y.
            bomber.getLocation().set(-200f, 100f * i);
            WeaponSpecAPI spec = spec("KT_hivebomb", WeaponAPI.WeaponType.MISSILE, 100f);
            spec.maxAmmo = 12;
            spec.onHitEffect = KT_HiveMineOnHitEffect.class.getName();
            weapon(bomber, spec, "WS0007", 10f).setAmmo(ammo[i]);
            engine.addShip(bomber);
        }
        engine.advance(FRAME);
        // Index 0 is the target that enemy added, so 1 to 4 are the bombers in their order of
        // creation.
        for (ShipAPI bomber : engine.getShips().subList(1, 5)) {
            bomber.getAllWeapons().get(0).firing = true;
        }
        run(engine, 1f);
        List<String> spawned = new ArrayList<>();
        // Ships added after the four bombers are the spawned wings, in bomber order and on the
        // bombers' side 0.
        for (ShipAPI ship : engine.getShips().subList(5, engine.getShips().size())) {
            spawned.add(ship.getHullSpec().getHullId());
            assertEquals(0, ship.getOwner());
        }
        assertEquals(List.of("KT_beemaker_Beemaker12", "KT_beemaker_Beemaker9", "KT_beemaker_Beemaker6", "KT_beemaker_Beemaker3"), spawned);
        assertFalse(engine.getFleetManager(0).suppressDeploymentMessages);
        // Ship 4 is the bomber that had 4 ammo; it is recorded as having launched 3 bees.
        assertEquals(3, KT_Hivebomber.howManyBeesLaunched.get(engine.getShips().get(4).getId()));
    }

    /** Fires one KT_magma_shot from a weapon of that effect and damage; returns the projectiles' ids after that frame. */
    private List<String> magma(Class<?> effect, float damage) {
        WeaponSpecAPI spec = spec("KT_magma", WeaponAPI.WeaponType.ENERGY, damage);
        spec.projectileSpecId = "KT_magma_shot";
        spec.everyFrameEffect = effect.getName();
        WeaponAPI weapon = weapon(source, spec, "WS0001", 10f);
        engine.addShip(source);
        // The timeout makes a frame that never returns fail the test instead of hanging it.
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> fireOnce(weapon));
        return projectileIds();
    }

    /** A remainder below the smallest fragment's 10 is dropped. */
    @Test
    void magmaBlasterTurnsEachShotIntoFragmentsOfTheSameDamage() {
        // A 205-damage shot yields fragments that total 200 with between 1 and 25 fluff pieces.
        long fluff = magma(KT_MagmaBlasterEveryFrameEffect.class, 205f).stream().filter("KT_magmafluff"::equals).count();
        assertEquals(200, fragmentDamage("KT_magma"));
        assertTrue(fluff >= 1 && fluff <= 25, "fluff " + fluff);
    }

    @Test
    void magmaHoseTurnsEachShotIntoSmallerFragmentsOfTheSameDamage() {
        for (String id : magma(KT_MagmaHoseEveryFrameEffect.class, 125f)) {
            // substring(7) removes "KT_hose", leaving the fragment's number, which must be at most
            // 30.
            assertTrue(id.equals("KT_hosefluff") || Integer.parseInt(id.substring(7)) <= 30, id);
        }
        // A 125-damage shot yields hose fragments that total 120.
        assertEquals(120, fragmentDamage("KT_hose"));
    }

    @Test
    void magmaShotsBounceOffShieldsAsFragmentsAndPassHulls() {
        WeaponSpecAPI spec = spec("KT_magma40", WeaponAPI.WeaponType.ENERGY, 100f);
        spec.onHitEffect = KT_MagmaOnHitEffect.class.getName();
        WeaponAPI weapon = weapon(source, spec, "WS0001", 10f);
        ShipAPI shielded = enemy(600f, 1000f);
        shielded.shield = new ShieldAPI(shielded, 180f);
        // With the shield off, the shot hits the hull and leaves no projectile behind within a
        // second.
        shielded.shield.on = false;
        shielded.setFacing(180f);
        engine.addShip(source);
        fireOnce(weapon);
        run(engine, 1f);
        assertTrue(engine.getProjectiles().isEmpty());

        shielded.shield.on = true;
        // Ten 100-damage shots against the raised shield turn into fragments that total 1000.
        for (int shot = 0; shot < 10; shot++) {
            fireOnce(weapon);
            run(engine, 1f);
        }
        assertEquals(1000, fragmentDamage("KT_magma"));
        DamagingProjectileAPI first = engine.getProjectiles().get(0);
        // The first fragment leaves at speed 300 heading back toward negative x, away from the
        // shield.
        assertEquals(300f, first.getVelocity().length(), 0.1f);
        assertTrue(first.getVelocity().x < 0f);
    }

    @Test
    void meteorFistPushesTheTargetAwayAndTheSourceBack() {
        // On a hit, the 500-mass source is thrown back to -150 and the 1500-mass target pushed to
        // +16.667.
        source.setMass(500f);
        WeaponSpecAPI spec = spec("KT_meteorfist", WeaponAPI.WeaponType.BALLISTIC, 100f);
        spec.onHitEffect = KT_MeteorFistOnHitEffect.class.getName();
        WeaponAPI weapon = weapon(source, spec, "WS0001", 10f);
        ShipAPI target = enemy(400f, 1500f);
        engine.addShip(source);
        fireOnce(weapon);
        run(engine, 1f);
        assertEquals(-150f, source.getVelocity().x, 0.01f);
        assertEquals(16.667f, target.getVelocity().x, 0.01f);
    }

    @Test
    void rockchuckerSwapsEachMissileForASpinningDummyAtTheMuzzle() {
        WeaponSpecAPI spec = spec("KT_rockchucker", WeaponAPI.WeaponType.MISSILE, 100f);
        spec.everyFrameEffect = KT_RockchuckerEveryFrameEffect.class.getName();
        // A muzzle 20 units ahead of the mount, with the ship facing 90, places the dummy at (0,
        // 20).
        spec.getTurretFireOffsets().add(new Vector2f(20f, 0f));
        WeaponAPI weapon = weapon(source, spec, "WS0001", 10f);
        source.setFacing(90f);
        engine.addShip(source);
        fireOnce(weapon);
        // The fired missile is removed and only the dummy projectile remains.
        assertTrue(engine.getMissiles().isEmpty());
        DamagingProjectileAPI dummy = engine.getProjectiles().get(0);
        assertEquals("KT_rockchucker_dummy", dummy.getProjectileSpecId());
        assertEquals(0f, dummy.getLocation().x, 0.01f);
        assertEquals(20f, dummy.getLocation().y, 0.01f);
        assertTrue(Math.abs(dummy.getAngularVelocity()) <= 500f);
    }

    @Test
    void rockchuckerHitsPushAndAddDamageOnlyWhenTheShotDidDamage() {
        WeaponSpecAPI spec = spec("KT_rockchucker_shot", WeaponAPI.WeaponType.BALLISTIC, 100f);
        spec.onHitEffect = KT_RockchuckerOnHitEffect.class.getName();
        WeaponAPI weapon = weapon(source, spec, "WS0001", 10f);
        ShipAPI target = enemy(400f, 1000f);
        engine.addShip(source);
        fireOnce(weapon);
        run(engine, 1f);
        // The first hit leaves the target at 725 hitpoints, moving at 30 along x.
        assertEquals(725f, target.getHitpoints(), 0.01f);
        assertEquals(30f, target.getVelocity().x, 0.01f);

        // A hull damage multiplier of 0 stops the second shot from doing damage, so the extra
        // damage is not added and hitpoints stay at 725.
        target.getMutableStats().getHullDamageTakenMult().modifyMult("armor", 0f);
        fireOnce(weapon);
        run(engine, 1f);
        assertEquals(725f, target.getHitpoints(), 0.01f);
    }

    private List<EmpArc> spear(Class<?> effect) {
        WeaponSpecAPI spec = spec("KT_spear", WeaponAPI.WeaponType.ENERGY, 100f);
        spec.onHitEffect = effect.getName();
        WeaponAPI weapon = weapon(source, spec, "WS0001", 10f);
        ShipAPI target = enemy(400f, 1000f);
        // A 360-degree shield covers the target from every side, yet every arc is still required
        // to pierce it.
        target.shield = new ShieldAPI(target, 360f);
        engine.addShip(source);
        fireOnce(weapon);
        run(engine, 1f);
        // Each spear hit overloads the shooter for 0.5 s.
        assertEquals(0.5f, source.getFluxTracker().overloadTime);
        for (EmpArc arc : engine.empArcs) {
            assertSame(target, arc.target);
            assertTrue(arc.piercesShields);
        }
        return engine.empArcs;
    }

    @Test
    void shockSpearArcsOneToThreeTimesThroughShieldsAndOverloadsTheShooter() {
        List<EmpArc> arcs = spear(KT_ShockSpearOnHitEffect.class);
        // The shock spear makes 1 to 3 arcs of 100 EMP; the thunder spear below makes 2 to 5 of
        // 250.
        assertTrue(arcs.size() >= 1 && arcs.size() <= 3);
        assertEquals(100f, arcs.get(0).emp);
    }

    @Test
    void thunderSpearArcsTwoToFiveTimesThroughShieldsAndOverloadsTheShooter() {
        List<EmpArc> arcs = spear(KT_ThunderSpearOnHitEffect.class);
        assertTrue(arcs.size() >= 2 && arcs.size() <= 5);
        assertEquals(250f, arcs.get(0).emp);
    }

    @Test
    void triceratorpSlowsItsCarrierPerRoundAndSplitsOnlyAfterHalfASecond() {
        WeaponSpecAPI spec = spec("KT_triceratorp", WeaponAPI.WeaponType.MISSILE, 1500f);
        spec.projectileSpecId = "KT_triceratorp_torp";
        spec.everyFrameEffect = KT_TriceratorpEveryFrameEffect.class.getName();
        spec.maxAmmo = 3;
        WeaponAPI launcher = weapon(source, spec, "WS0001", 10f);
        ShipAPI loaded = ship(0, DESTROYER);
        loaded.getLocation().set(0f, -1000f);
        // The second carrier is loaded with 10 rounds, beyond the spec's maxAmmo of 3.
        weapon(loaded, spec, "WS0001", 10f).setAmmo(10);
        engine.addShip(source);
        engine.addShip(loaded);
        enemy(1500f, 1000f).collisionRadius = 100f;
        engine.advance(FRAME);
        // After one frame, the source's max speed multiplier is 0.7 and the heavily loaded ship's
        // acceleration multiplier is 0.1.
        assertEquals(0.7f, source.getMutableStats().getMaxSpeed().computeEffective(1f), 0.001f);
        assertEquals(0.1f, loaded.getMutableStats().getAcceleration().computeEffective(1f), 0.001f);

        fireOnce(launcher);
        // Firing one round changes the source's turn acceleration multiplier to 0.8.
        assertEquals(0.8f, source.getMutableStats().getTurnAcceleration().computeEffective(1f), 0.001f);
        // At 0.4 s the torpedo is still whole; by 0.6 s it has split into three horns and a core.
        run(engine, 0.4f);
        assertEquals(List.of("KT_triceratorp_torp"), projectileIds());
        run(engine, 0.2f);
        assertEquals(List.of("KT_triceratorp_horn", "KT_triceratorp_horn", "KT_triceratorp_horn", "KT_triceratorp_core"), projectileIds());
        MissileAPI core = engine.getMissiles().get(3);
        // The core keeps the full 1500 damage, and its flight time under 0.5 s shows it is a newly
        // spawned missile.
        assertEquals(1500f, core.getDamageAmount());
        assertTrue(core.getFlightTime() < 0.5f);
    }
}
