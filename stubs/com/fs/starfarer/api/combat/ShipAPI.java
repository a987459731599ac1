// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.characters.PersonAPI;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.lwjgl.util.vector.Vector2f;

/** A ship, fighter or module in combat; it keeps its state in fields. */
public class ShipAPI extends CombatEntityAPI {
    /**
     * The game's enum starts with DEFAULT before FIGHTER, so ordinals here run one lower than the
     * game's.
     */
    public enum HullSize { FIGHTER, FRIGATE, DESTROYER, CRUISER, CAPITAL_SHIP }

    private static int count = 0;

    private final String id;
    private final HullSize hullSize;
    private final ShipHullSpecAPI hullSpec;
    private final ShipVariantAPI variant;
    private final MutableShipStatsAPI stats;
    private final PersonAPI captain = new PersonAPI();
    private final FluxTrackerAPI fluxTracker = new FluxTrackerAPI();
    private final ShipwideAIFlags aiFlags = new ShipwideAIFlags();
    private final ArmorGridAPI armorGrid = new ArmorGridAPI(this);
    public ShipEngineControllerAPI engineController = new ShipEngineControllerAPI(4);
    private ShipSystemAPI system;
    ShipSystemAIScript systemAI;
    private final List<WeaponAPI> weapons = new ArrayList<>();
    public final Set<WeaponAPI> weaponsInGroups = new HashSet<>();
    private final List<ShipAPI> modules = new ArrayList<>();
    private ShipAPI parentStation;
    private WeaponSlotAPI stationSlot;
    public final List<FighterWingAPI> wings = new ArrayList<>();
    public final List<FighterLaunchBayAPI> launchBays = new ArrayList<>();
    public FighterWingAPI wing;
    public boolean wingLeader, ally;
    private int originalOwner;
    float fullTimeDeployed = 0f;
    private boolean retreating, directRetreat;
    public boolean defenseDisabled, shipSystemDisabled;
    public CollisionClass collisionClass = CollisionClass.SHIP;
    public float currentCR = 0.7f;
    public float sharedFighterReplacementRate = 1f;
    public float deployCost = 10f;
    public final Vector2f mouseTarget = new Vector2f();
    public ShipAPI shipTarget;
    public float weaponGlow = 0f;
    public Color weaponGlowColor;
    /** The commands given this frame. */
    public final List<ShipCommand> commands = new ArrayList<>();

    public ShipAPI(String id, HullSize hullSize, String hullId, ShipVariantAPI variant) {
        this.id = id != null ? id : "ship_" + ++count;
        this.hullSize = hullSize;
        hullSpec = new ShipHullSpecAPI(hullId, hullId);
        this.variant = variant;
        stats = new MutableShipStatsAPI(this, variant);
    }

    public String getId() { return id; }
    public HullSize getHullSize() { return hullSize; }
    public ShipHullSpecAPI getHullSpec() { return hullSpec; }
    public ShipVariantAPI getVariant() { return variant; }
    public MutableShipStatsAPI getMutableStats() { return stats; }
    public PersonAPI getCaptain() { return captain; }
    public FluxTrackerAPI getFluxTracker() { return fluxTracker; }
    public ShipwideAIFlags getAIFlags() { return aiFlags; }
    public ArmorGridAPI getArmorGrid() { return armorGrid; }
    public ShipEngineControllerAPI getEngineController() { return engineController; }
    public ShipSystemAPI getSystem() { return system; }
    public List<WeaponAPI> getAllWeapons() { return weapons; }
    public List<FighterWingAPI> getAllWings() { return wings; }
    public List<FighterLaunchBayAPI> getLaunchBaysCopy() { return new ArrayList<>(launchBays); }
    public FighterWingAPI getWing() { return wing; }
    public boolean isWingLeader() { return wingLeader; }
    public boolean isAlly() { return ally; }
    public boolean isFighter() { return hullSize == HullSize.FIGHTER; }
    public boolean isAlive() { return hitpoints > 0f; }
    public float getHullLevel() { return hitpoints / maxHitpoints; }
    public float getCurrFlux() { return fluxTracker.getCurrFlux(); }
    public float getMaxFlux() { return fluxTracker.getMaxFlux(); }
    public float getFluxLevel() { return fluxTracker.getFluxLevel(); }
    public float getFullTimeDeployed() { return fullTimeDeployed; }
    public float getCurrentCR() { return currentCR; }
    public float getSharedFighterReplacementRate() { return sharedFighterReplacementRate; }
    public float getDeployCost() { return deployCost; }
    public Vector2f getMouseTarget() { return mouseTarget; }
    public ShipAPI getShipTarget() { return shipTarget; }
    public int getOriginalOwner() { return originalOwner; }
    public ShipAPI getParentStation() { return parentStation; }
    public WeaponSlotAPI getStationSlot() { return stationSlot; }
    public List<ShipAPI> getChildModulesCopy() { return new ArrayList<>(modules); }
    public boolean isRetreating() { return retreating; }
    public boolean isDirectRetreat() { return directRetreat; }
    public float getShieldRadiusEvenIfNoShield() { return collisionRadius; }
    public Vector2f getShieldCenterEvenIfNoShield() { return getLocation(); }
    public void setDefenseDisabled(boolean disabled) { defenseDisabled = disabled; }
    public void setShipSystemDisabled(boolean disabled) { shipSystemDisabled = disabled; }
    public void setCollisionClass(CollisionClass collisionClass) { this.collisionClass = collisionClass; }
    public void removeWeaponFromGroups(WeaponAPI weapon) { weaponsInGroups.remove(weapon); }
    /**
     * Only records the command and ignores mouse and groupNumber; the game carries the command out
     * and uses them where the command needs a point or a weapon group.
     */
    public void giveCommand(ShipCommand command, Vector2f mouse, int groupNumber) { commands.add(command); }

    @Override
    public void setOwner(int owner) {
        super.setOwner(owner);
        originalOwner = owner;
    }

    public void setRetreating(boolean retreating, boolean direct) {
        this.retreating = retreating;
        directRetreat = direct;
    }

    /**
     * Ignores types and keeps one glow for the whole ship, unlike the game, which lights only
     * weapons of the given types.
     */
    public void setWeaponGlow(float glow, Color color, EnumSet<WeaponAPI.WeaponType> types) {
        weaponGlow = glow;
        weaponGlowColor = color;
    }

    public void setSystem(ShipSystemAPI system) {
        this.system = system;
        system.ship = this;
    }

    public void addWeapon(WeaponAPI weapon) {
        weapon.ship = this;
        weapons.add(weapon);
        weaponsInGroups.add(weapon);
    }

    /** Attaches a module to this ship at the station slot of that id. */
    public void addModule(ShipAPI module, String slotId) {
        module.parentStation = this;
        module.stationSlot = new WeaponSlotAPI(slotId, 0f, 0f);
        modules.add(module);
    }

    public void useSystem() {
        if (system != null && !shipSystemDisabled) {
            system.activate();
        }
    }

    public float getMassWithModules() {
        float mass = getMass();
        for (ShipAPI module : modules) {
            mass += module.getMass();
        }
        return mass;
    }

    public List<WeaponAPI> getUsableWeapons() {
        List<WeaponAPI> usable = new ArrayList<>();
        for (WeaponAPI weapon : weapons) {
            if (weapon.getMaxAmmo() == 0 || weapon.getAmmo() > 0) {
                usable.add(weapon);
            }
        }
        return usable;
    }

    public boolean areAnyEnemiesInRange() {
        return enemiesInRange(true);
    }

    public boolean areSignificantEnemiesInRange() {
        return enemiesInRange(false);
    }

    /** Whether a live enemy is within reach of this ship's longest weapon (1000 without weapons). */
    private boolean enemiesInRange(boolean fightersCount) {
        float range = weapons.isEmpty() ? 1000f : 0f;
        for (WeaponAPI weapon : weapons) {
            range = Math.max(range, weapon.getRange());
        }
        for (ShipAPI other : Global.getCombatEngine().getShips()) {
            if (other.getOwner() != getOwner() && other.isAlive() && (fightersCount || !other.isFighter())
                    && Vector2f.sub(other.getLocation(), getLocation(), new Vector2f()).length() <= range + other.collisionRadius) {
                return true;
            }
        }
        return false;
    }
}
