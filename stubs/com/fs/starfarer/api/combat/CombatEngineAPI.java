// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.input.InputEventAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.lwjgl.util.vector.Vector2f;

/**
 * The battle: the game's part in combat, one call of advance a frame. No rendering and no physics beyond moving
 * entities by their velocity and turning them by their angular velocity; a hit is a circle test.
 */
public class CombatEngineAPI {
    /** Beam damage comes in ticks this far apart. */
    public static final float BEAM_TICK = 0.1f;

    private final List<ShipAPI> ships = new ArrayList<>();
    private final List<DamagingProjectileAPI> projectiles = new ArrayList<>();
    private final List<BaseEveryFrameCombatPlugin> plugins = new ArrayList<>();
    private final CombatFleetManagerAPI[] fleetManagers = { new CombatFleetManagerAPI(this, 0), new CombatFleetManagerAPI(this, 1) };
    private final CombatUIAPI combatUI = new CombatUIAPI();
    public final List<EmpArc> empArcs = new ArrayList<>();
    public final List<String> floatingTexts = new ArrayList<>();
    public ShipAPI playerShip;
    public boolean uiAutopilotOn, paused, enemyInFullRetreat;
    private float totalElapsedTime = 0f;

    /** An EMP arc that was spawned. */
    public static class EmpArc {
        public final ShipAPI source;
        public final CombatEntityAPI target;
        public final float emp;
        public final boolean piercesShields;

        EmpArc(ShipAPI source, CombatEntityAPI target, float emp, boolean piercesShields) {
            this.source = source;
            this.target = target;
            this.emp = emp;
            this.piercesShields = piercesShields;
        }
    }

    /** A new battle, which becomes the game's current one. */
    public CombatEngineAPI() {
        Global.setCombatEngine(this);
    }

    public void addPlugin(BaseEveryFrameCombatPlugin plugin) {
        plugins.add(plugin);
        plugin.init(this);
    }

    /** Deploys the ship: its hull mods are applied by id, before and then after creation, and its system AI starts. */
    public void addShip(ShipAPI ship) {
        ships.add(ship);
        for (Map.Entry<String, BaseHullMod> mod : Global.getSettings().hullModsOf(ship.getVariant()).entrySet()) {
            mod.getValue().applyEffectsBeforeShipCreation(ship.getHullSize(), ship.getMutableStats(), mod.getKey());
        }
        for (Map.Entry<String, BaseHullMod> mod : Global.getSettings().hullModsOf(ship.getVariant()).entrySet()) {
            mod.getValue().applyEffectsAfterShipCreation(ship, mod.getKey());
        }
        ShipSystemAPI system = ship.getSystem();
        if (system != null && system.aiScript != null) {
            ship.systemAI = WeaponAPI.create(system.aiScript);
            ship.systemAI.init(ship, system, ship.getAIFlags(), this);
        }
    }

    /** Launches the fighter from the carrier into the wing; the carrier's hull mods act on it. */
    public void launchFighter(ShipAPI carrier, FighterWingAPI wing, ShipAPI fighter) {
        fighter.wing = wing;
        wing.members.add(fighter);
        fighter.setOwner(carrier.getOwner());
        fighter.getLocation().set(carrier.getLocation());
        addShip(fighter);
        for (Map.Entry<String, BaseHullMod> mod : Global.getSettings().hullModsOf(carrier.getVariant()).entrySet()) {
            mod.getValue().applyEffectsToFighterSpawnedByShip(fighter, carrier, mod.getKey());
        }
    }

    public void advance(float amount) {
        // Plugins always get an empty input event list here, where the game passes the frame's
        // real input events.
        for (BaseEveryFrameCombatPlugin plugin : new ArrayList<>(plugins)) {
            plugin.advance(amount, Collections.<InputEventAPI>emptyList());
        }
        if (paused) {
            return;
        }
        for (ShipAPI ship : getShips()) {
            ship.commands.clear();
            for (BaseHullMod mod : Global.getSettings().hullModsOf(ship.getVariant()).values()) {
                mod.advanceInCombat(ship, amount);
            }
            if (ship.systemAI != null && ship.isAlive() && (ship != playerShip || uiAutopilotOn)) {
                ship.systemAI.advance(amount, null, null, ship.shipTarget);
            }
            if (ship.getSystem() != null) {
                ship.getSystem().advance(amount);
            }
            for (WeaponAPI weapon : new ArrayList<>(ship.getAllWeapons())) {
                fire(ship, weapon, amount);
                if (weapon.effect != null) {
                    weapon.effect.advance(amount, this, weapon);
                }
                if (weapon.beam != null) {
                    advanceBeam(weapon.beam, amount);
                }
            }
        }
        // A shot reaches a ship when it is inside the ship's circle and heading for its centre.
        for (DamagingProjectileAPI projectile : getProjectiles()) {
            // Shots here never expire: nothing checks their range or flight time, so a shot that
            // misses flies on, unlike the game, where shots fade out past their range.
            projectile.move(amount);
            projectile.flightTime += amount;
            for (ShipAPI ship : getShips()) {
                Vector2f toShip = Vector2f.sub(ship.getLocation(), projectile.getLocation(), new Vector2f());
                if (ship.getOwner() != projectile.getOwner() && ship.isAlive() && toShip.length() <= ship.collisionRadius
                        && Vector2f.dot(toShip, projectile.getVelocity()) > 0f) {
                    hit(projectile, ship);
                    break;
                }
            }
        }
        for (ShipAPI ship : ships) {
            ship.move(amount);
            ship.fullTimeDeployed += amount;
        }
        totalElapsedTime += amount;
    }

    /** A firing weapon shoots when its cooldown has run out and it has ammo; a beam weapon keeps a beam. */
    private void fire(ShipAPI ship, WeaponAPI weapon, float amount) {
        weapon.setRemainingCooldownTo(Math.max(0f, weapon.getCooldownRemaining() - amount));
        if (!weapon.firing) {
            weapon.beam = null;
            return;
        }
        if (weapon.isBeam()) {
            if (weapon.beam == null) {
                weapon.beam = new BeamAPI(weapon);
            }
            return;
        }
        // Firing here costs no flux and has no charge-up or burst timing, unlike the game's
        // weapons.
        if (weapon.getCooldownRemaining() <= 0f && (weapon.getMaxAmmo() == 0 || weapon.getAmmo() > 0)) {
            spawnProjectile(ship, weapon, weapon.getSpec().projectileSpecId, weapon.getLocation(), weapon.getCurrAngle(), ship.getVelocity());
            MutableStat rateOfFire = weapon.getType() == WeaponAPI.WeaponType.MISSILE ? ship.getMutableStats().getMissileRoFMult()
                    : weapon.getType() == WeaponAPI.WeaponType.BALLISTIC ? ship.getMutableStats().getBallisticRoFMult()
                    : ship.getMutableStats().getEnergyRoFMult();
            weapon.setRemainingCooldownTo(weapon.getCooldown() / rateOfFire.getModifiedValue());
            if (weapon.getMaxAmmo() > 0) {
                weapon.setAmmo(weapon.getAmmo() - 1);
            }
        }
    }

    /** The beam runs along its weapon's angle to its range or to the first enemy ship in the way, which takes its ticks. */
    private void advanceBeam(BeamAPI beam, float amount) {
        WeaponAPI weapon = beam.getWeapon();
        beam.from.set(weapon.getLocation());
        Vector2f dir = new Vector2f((float) Math.cos(Math.toRadians(weapon.getCurrAngle())), (float) Math.sin(Math.toRadians(weapon.getCurrAngle())));
        float reach = weapon.getRange();
        beam.damageTarget = null;
        for (ShipAPI ship : ships) {
            Vector2f toCentre = Vector2f.sub(ship.getLocation(), beam.from, new Vector2f());
            float along = Vector2f.dot(toCentre, dir);
            float across = toCentre.lengthSquared() - along * along;
            float r = ship.collisionRadius;
            if (ship.getOwner() != weapon.getShip().getOwner() && ship.isAlive() && along > 0f && across <= r * r) {
                float entry = Math.max(0f, along - (float) Math.sqrt(r * r - across));
                if (entry <= reach) {
                    reach = entry;
                    beam.damageTarget = ship;
                }
            }
        }
        beam.to.set(beam.from.x + dir.x * reach, beam.from.y + dir.y * reach);
        beam.sinceTick += amount;
        beam.damage.dpsDuration = 0f;
        if (beam.sinceTick >= BEAM_TICK) {
            beam.damage.dpsDuration = beam.sinceTick;
            beam.sinceTick = 0f;
            if (beam.damageTarget instanceof ShipAPI) {
                dealDamage((ShipAPI) beam.damageTarget, beam.getTo(), weapon.getSpec().damagePerShot * beam.damage.dpsDuration);
            }
        }
        if (beam.effect != null) {
            beam.effect.advance(amount, this, beam);
        }
    }

    /** The weapon's on-hit effect belongs to its own shots, not to what its effects spawn with other ids. */
    private void hit(DamagingProjectileAPI projectile, ShipAPI ship) {
        Vector2f point = new Vector2f(projectile.getLocation());
        boolean shieldHit = ship.shield != null && ship.shield.isWithinArc(point);
        projectile.didDamage = dealDamage(ship, point, projectile.getDamageAmount()) > 0f;
        projectiles.remove(projectile);
        WeaponAPI weapon = projectile.getWeapon();
        if (weapon != null && weapon.onHitEffect != null && weapon.getSpec().projectileSpecId.equals(projectile.getProjectileSpecId())) {
            weapon.onHitEffect.onHit(projectile, ship, point, shieldHit, this);
        }
    }

    /** Damage at the point goes to a raised shield that covers it as flux, else to the hull; returns what was dealt. */
    private float dealDamage(ShipAPI ship, Vector2f point, float damage) {
        // No armor and no damage type scaling here: the full amount goes to shield flux or hull,
        // where the game scales damage by type and lets armor absorb part of a hull hit.
        if (ship.shield != null && ship.shield.isWithinArc(point)) {
            float dealt = damage * ship.getMutableStats().getShieldDamageTakenMult().getModifiedValue();
            ship.getFluxTracker().increaseFlux(dealt, true);
            return dealt;
        }
        return hullDamage(ship, damage);
    }

    /** Damage to the hull, by a ship's hull damage taken; returns what was dealt. */
    private float hullDamage(CombatEntityAPI target, float damage) {
        float dealt = damage * (target instanceof ShipAPI ? ((ShipAPI) target).getMutableStats().getHullDamageTakenMult().getModifiedValue() : 1f);
        target.hitpoints = Math.max(0f, target.hitpoints - dealt);
        return dealt;
    }

    public List<ShipAPI> getShips() {
        return new ArrayList<>(ships);
    }

    public List<DamagingProjectileAPI> getProjectiles() {
        return new ArrayList<>(projectiles);
    }

    public List<MissileAPI> getMissiles() {
        List<MissileAPI> missiles = new ArrayList<>();
        for (DamagingProjectileAPI projectile : projectiles) {
            if (projectile instanceof MissileAPI) {
                missiles.add((MissileAPI) projectile);
            }
        }
        return missiles;
    }

    public boolean isEntityInPlay(CombatEntityAPI entity) {
        return ships.contains(entity) || projectiles.contains(entity);
    }

    public void removeEntity(CombatEntityAPI entity) {
        ships.remove(entity);
        projectiles.remove(entity);
    }

    /**
     * A shot of that projectile id from the weapon, moving along the angle at the weapon's projectile speed plus the
     * given velocity; a missile when the weapon is a missile weapon.
     */
    public CombatEntityAPI spawnProjectile(ShipAPI ship, WeaponAPI weapon, String weaponId, Vector2f point, float angle, Vector2f shipVelocity) {
        float damage = weapon != null ? weapon.getSpec().damagePerShot : 0f;
        DamagingProjectileAPI projectile = weapon != null && weapon.getType() == WeaponAPI.WeaponType.MISSILE
                ? new MissileAPI(ship, weapon, weaponId, damage) : new DamagingProjectileAPI(ship, weapon, weaponId, damage);
        float speed = weapon != null ? weapon.getSpec().projectileSpeed : 0f;
        projectile.getLocation().set(point);
        projectile.setFacing(angle);
        projectile.getVelocity().set((float) Math.cos(Math.toRadians(angle)) * speed, (float) Math.sin(Math.toRadians(angle)) * speed);
        if (shipVelocity != null) {
            Vector2f.add(projectile.getVelocity(), shipVelocity, projectile.getVelocity());
        }
        projectiles.add(projectile);
        return projectile;
    }

    /**
     * Only the source, the target and both amounts are used: the point, range, damage type, sound
     * and colours are ignored, and the EMP amount is only recorded.
     */
    public void spawnEmpArc(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI empTargetEntity,
            DamageType damageType, float damAmount, float empDamAmount, float maxRange, String impactSoundId, float thickness,
            Color fringe, Color core) {
        arc(damageSource, empTargetEntity, damAmount, empDamAmount, false);
    }

    public void spawnEmpArcPierceShields(ShipAPI damageSource, Vector2f point, CombatEntityAPI pointAnchor, CombatEntityAPI empTargetEntity,
            DamageType damageType, float damAmount, float empDamAmount, float maxRange, String impactSoundId, float thickness,
            Color fringe, Color core) {
        arc(damageSource, empTargetEntity, damAmount, empDamAmount, true);
    }

    private void arc(ShipAPI source, CombatEntityAPI target, float damage, float emp, boolean piercesShields) {
        empArcs.add(new EmpArc(source, target, emp, piercesShields));
        // Damage here skips the target's shields and damage-taken stats, where the game's arc can
        // be stopped by shields.
        target.hitpoints = Math.max(0f, target.hitpoints - damage);
    }

    public void applyDamage(CombatEntityAPI target, Vector2f point, float damage, DamageType damageType, float emp,
            boolean bypassShields, boolean dealsSoftFlux, Object source) {
        // Only the target and the amount are used here: the damage always goes to the hull, with
        // no shield check, no EMP and no damage type.
        hullDamage(target, damage);
    }

    public void addFloatingText(Vector2f location, String text, float size, Color color, CombatEntityAPI attachedTo,
            float flashDuration, float duration) {
        // Only the text is kept; nothing is drawn.
        floatingTexts.add(text);
    }

    public CombatFleetManagerAPI getFleetManager(int owner) {
        return fleetManagers[owner];
    }

    public CombatUIAPI getCombatUI() { return combatUI; }
    public ShipAPI getPlayerShip() { return playerShip; }
    public boolean isUIAutopilotOn() { return uiAutopilotOn; }
    public boolean isPaused() { return paused; }
    public boolean isEnemyInFullRetreat() { return enemyInFullRetreat; }

    public float getTotalElapsedTime(boolean includePaused) {
        // The includePaused flag is ignored, and paused frames never add to this total.
        return totalElapsedTime;
    }
}
