/*
 * Drives the mod's plugin through a game start and a short battle from the command line, printing
 * what each step produced. main enables the mod ids given as arguments and installs a new sector.
 * It then calls the plugin's load and new-game hooks in the game's order and prints the systems,
 * markets, hyperspace, faction relations and bounty data they left behind. Next it asks the plugin
 * for a ship AI and runs battle, which registers two hull mods, arms a cruiser through arm and
 * advances a combat engine in fixed frames, reporting each second.
 */
package example;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.PluginPick;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipVariantAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.combat.WeaponSlotAPI;
import com.fs.starfarer.api.combat.WeaponSpecAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.impl.campaign.procgen.ProcgenUsedNames;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;

import data.hullmods.KT_ImprovedZeroFlux;
import data.hullmods.KT_PanicDrive;
import data.scripts.KTModPlugin;
import data.scripts.everyframe.KT_ModuleFixer;
import data.scripts.weapons.KT_GrapplingBeamEffect;
import data.scripts.weapons.KT_MagmaBlasterEveryFrameEffect;
import data.scripts.weapons.KT_MeteorFistOnHitEffect;
import data.shipsystems.scripts.KT_MissileStorm;
import data.shipsystems.scripts.ai.KT_MissileStormAI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

/** Plays the game's part: loads the mod, starts a new game and prints what the mod made. Arguments: mod ids to enable. */
public class Example {
    public static void main(String[] args) {
        // The ids are enabled before onApplicationLoad, and the two flags printed just after are
        // read only once loading has run.
        Global.getSettings().getModManager().enabled.addAll(Arrays.asList(args));
        SectorAPI sector = new SectorAPI();
        // Installed before any plugin hook, so Global.getSector() hands this same sector to the
        // plugin.
        Global.setSector(sector);

        KTModPlugin plugin = new KTModPlugin();
        // The hooks run in the game's order: application load, then new game, then the call made
        // after the economy has loaded.
        plugin.onApplicationLoad();
        System.out.println("Enabled mods: " + Arrays.toString(args) + "; isExerelin " + KTModPlugin.isExerelin
                + ", templarsExists " + KTModPlugin.templarsExists);
        plugin.onNewGame();
        plugin.onNewGameAfterEconomyLoad();

        // Prints what the new-game hooks left in the sector: each system with its location, then
        // each of its entities, followed by its orbit when it has one.
        for (StarSystemAPI system : sector.systems) {
            System.out.println("Star system " + system.name + " at " + system.getLocation());
            for (SectorEntityToken entity : system.entities) {
                System.out.println("  " + entity + (entity.getOrbit() != null ? ", " + entity.getOrbit() : ""));
            }
        }
        for (MarketAPI market : sector.getEconomy().markets) {
            System.out.println("Market " + market.name + ", size " + market.size + ", " + market.factionId);
            System.out.println("  conditions: " + market.conditions);
            System.out.println("  industries (with special items): " + market.industries);
            System.out.println("  submarkets: " + market.submarkets);
        }
        // Reports how many hyperspace terrain tiles are clear once generation is done.
        System.out.println("Hyperspace: " + sector.hyperspace + "; " + sector.hyperspaceTerrain.countClearTiles() + " tiles cleared");
        System.out.println("kingdom_of_terra relations: " + sector.getFaction("kingdom_of_terra").relations);
        System.out.println("Person bounty factions: " + SharedData.getData().getPersonBountyEventData().participatingFactions
                + "; Neoterra used: " + ProcgenUsedNames.isUsed("Neoterra"));

        CampaignFleetAPI fleet = new CampaignFleetAPI(sector.getFaction("kingdom_of_terra"));
        // A ship whose variant id is KT_personalityoverride_aggressive is offered to pickShipAI. A
        // null pick prints none; otherwise the chosen personality override and the pick's priority
        // are printed.
        ShipVariantAPI variant = new ShipVariantAPI("KT_personalityoverride_aggressive");
        FleetMemberAPI member = new FleetMemberAPI(variant, fleet);
        ShipAPI ship = new ShipAPI(null, ShipAPI.HullSize.CRUISER, "KT_cruiser", variant);
        PluginPick<ShipAIPlugin> pick = plugin.pickShipAI(member, ship);
        System.out.println("AI pick for a ship with KT_personalityoverride_aggressive: "
                + (pick == null ? "none" : pick.plugin.config.personalityOverride + " (" + pick.priority + ")"));
    
        battle();
    }

    /** A few seconds of a small battle through the stand-in engine, printed each second. */
    private static void battle() {
        // Both hull mods are registered under their ids before any ship carrying them is added to
        // the engine.
        Global.getSettings().hullMods.put("KT_PanicDrive", new KT_PanicDrive());
        Global.getSettings().hullMods.put("KT_ImprovedZeroFlux", new KT_ImprovedZeroFlux());
        CombatEngineAPI engine = new CombatEngineAPI();
        // The module fixer is added to the engine before any ship.
        engine.addPlugin(new KT_ModuleFixer());

        ShipAPI cruiser = new ShipAPI("Terran cruiser", ShipAPI.HullSize.CRUISER, "KT_cruiser", new ShipVariantAPI("KT_PanicDrive", "KT_ImprovedZeroFlux"));
        cruiser.setMass(1000f);
        // The system is given the class names of its script and its AI, not instances of them.
        cruiser.setSystem(new ShipSystemAPI("KT_missilestorm", KT_MissileStorm.class.getName(), KT_MissileStormAI.class.getName(), 0.5f, 2f, 0.5f, 10f, 1));
        // Each setup lambda edits the spec before arm builds the weapon: three add an effect class
        // name, and the missile gets four rounds.
        arm(cruiser, "KT_magma", WeaponAPI.WeaponType.ENERGY, 100f, spec -> spec.everyFrameEffect = KT_MagmaBlasterEveryFrameEffect.class.getName());
        arm(cruiser, "KT_grappler", WeaponAPI.WeaponType.ENERGY, 50f, spec -> spec.beamEffect = KT_GrapplingBeamEffect.class.getName());
        arm(cruiser, "KT_meteorfist", WeaponAPI.WeaponType.BALLISTIC, 300f, spec -> spec.onHitEffect = KT_MeteorFistOnHitEffect.class.getName());
        arm(cruiser, "KT_missile", WeaponAPI.WeaponType.MISSILE, 200f, spec -> spec.maxAmmo = 4);
        // A segment hull with no parent ship: it joins the battle on its own and is never attached
        // through addModule.
        ShipAPI segment = new ShipAPI("Loose segment", ShipAPI.HullSize.FRIGATE, "KT_quetzalcouatl_seg1", new ShipVariantAPI());
        segment.getLocation().set(-300f, 200f);

        ShipAPI capital = new ShipAPI("Enemy capital", ShipAPI.HullSize.CAPITAL_SHIP, "enemy_capital", new ShipVariantAPI());
        ShipAPI frigate = new ShipAPI("Enemy frigate", ShipAPI.HullSize.FRIGATE, "enemy_frigate", new ShipVariantAPI());
        capital.getLocation().set(900f, 0f);
        capital.collisionRadius = 200f;
        capital.hitpoints = capital.maxHitpoints = 20000f;
        capital.setMass(3000f);
        frigate.getLocation().set(1200f, 600f);
        // The capital and the frigate fight for side 1; the cruiser and the segment fight for side
        // 0.
        for (ShipAPI ship : new ShipAPI[] { cruiser, segment, capital, frigate }) {
            ship.setOwner(ship == capital || ship == frigate ? 1 : 0);
            engine.addShip(ship);
        }

        System.out.println("Battle: " + cruiser.getId() + " (" + cruiser.getVariant().getHullMods() + ", missile storm) against "
                + capital.getId() + " and " + frigate.getId());
        // Five seconds of 20 frames at 0.05 s each, with the counts reset and printed after every
        // second.
        for (int second = 1; second <= 5; second++) {
            Map<String, Integer> ended = new TreeMap<>();
            List<String> pushes = new ArrayList<>();
            for (int frame = 0; frame < 20; frame++) {
                // These are the shots in flight before this frame. Any of them out of play after
                // it is counted as a hit.
                List<DamagingProjectileAPI> inFlight = engine.getProjectiles();
                // Velocities are read before the frame so a meteor fist hit can show how it
                // changed them.
                float cruiserBefore = cruiser.getVelocity().x, capitalBefore = capital.getVelocity().x;
                engine.advance(0.05f);
                for (DamagingProjectileAPI shot : inFlight) {
                    if (!engine.isEntityInPlay(shot)) {
                        // Counts are kept per spec id; the TreeMap prints the ids in sorted order.
                        ended.merge(shot.getProjectileSpecId(), 1, Integer::sum);
                        if (shot.getProjectileSpecId().equals("KT_meteorfist")) {
                            pushes.add(String.format("  meteor fist hit: x velocity of %s %.0f -> %.0f, of %s %.0f -> %.0f", capital.getId(),
                                    capitalBefore, capital.getVelocity().x, cruiser.getId(), cruiserBefore, cruiser.getVelocity().x));
                        }
                    }
                }
            }
            System.out.printf("t=%ds: %d shots in flight; shots that hit: %s%n", second, engine.getProjectiles().size(), ended);
            pushes.forEach(System.out::println);
            // System state and missile rate are printed only for a ship with a system, which here
            // is the cruiser alone.
            for (ShipAPI ship : new ShipAPI[] { cruiser, segment, capital, frigate }) {
                System.out.printf("  %s: hull %.0f, flux %.0f, at (%.0f, %.0f), speed %.0f%s%s%n", ship.getId(), ship.getHitpoints(),
                        ship.getCurrFlux(), ship.getLocation().x, ship.getLocation().y, ship.getVelocity().length(),
                        ship.getSystem() != null ? String.format(", system %s, missile rate x%.1f", ship.getSystem().getState(),
                                ship.getMutableStats().getMissileRoFMult().getModifiedValue()) : "",
                        ship.isRetreating() ? ", retreating" : "");
            }
        }
    }

    /** Fits the ship with a weapon of that id, its spec set up before the weapon is built, firing ahead. */
    private static void arm(ShipAPI ship, String id, WeaponAPI.WeaponType type, float damage, Consumer<WeaponSpecAPI> setup) {
        WeaponSpecAPI spec = new WeaponSpecAPI(id, type);
        spec.damagePerShot = damage;
        // Only the magma blaster gets its own projectile spec id, and only the grappler is a beam.
        if (id.equals("KT_magma")) {
            spec.projectileSpecId = "KT_magma_shot";
        }
        spec.beam = id.equals("KT_grappler");
        // Runs after the defaults above, so a setup can override them.
        setup.accept(spec);
        // Slot ids count the weapons already fitted: WS0000 for the first, through WS0003 for the
        // fourth. Each slot sits at angle 0 with a 10 degree arc.
        WeaponAPI weapon = new WeaponAPI(spec, new WeaponSlotAPI("WS000" + ship.getAllWeapons().size(), 0f, 10f));
        ship.addWeapon(weapon);
        // The trigger stays held, so the weapon fires whenever it can for the whole battle.
        weapon.firing = true;
    }
}
