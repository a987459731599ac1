/*
 * Builds the Garghool star system: an orange star in a nebula, a relay, a stable location, an
 * asteroid belt with rings, and a jump point tied to Neoterra. Two planets, Neoterra and Big
 * Stink, each get a kingdom_of_terra market with fixed conditions, industries and submarkets. For
 * each planet, the market is attached and registered with the economy before its conditions and
 * industries are added. Hyperspace jump points are generated last, and the hyperspace nebula is
 * then cleared over the system's hyperspace radius.
 */
package data.world.kingdomofterra.garghool;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.JumpPointAPI;
import com.fs.starfarer.api.campaign.OrbitAPI;
import com.fs.starfarer.api.campaign.PlanetAPI;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.ids.Industries;
import com.fs.starfarer.api.impl.campaign.ids.Items;
import com.fs.starfarer.api.impl.campaign.ids.Submarkets;
import com.fs.starfarer.api.impl.campaign.procgen.NebulaEditor;
import com.fs.starfarer.api.impl.campaign.procgen.StarAge;
import com.fs.starfarer.api.impl.campaign.terrain.HyperspaceTerrainPlugin;
import com.fs.starfarer.api.util.Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

public class Garghool {

    public void generate(SectorAPI sector) {

        StarSystemAPI system = sector.createStarSystem("Garghool");
        // Position of the system on the hyperspace map.
        system.getLocation().set(4000, 26000);

        system.setBackgroundTextureFilename("graphics/backgrounds/background5.jpg");

        //Garghool
        PlanetAPI garghool = system.initStar("garghool", "star_orange", 750, 600);

        Misc.addNebulaFromPNG("data/campaign/terrain/hybrasil_nebula.png",
                0, 0, // center of nebula
                system,
                "terrain", "nebula_blue", // texture to use, uses xxx_map for map
                4, 4, StarAge.AVERAGE);	// number of cells in texture


        //Generating Neoterra, the first planet in the system.
        PlanetAPI neoterra = system.addPlanet("KT_neoterra", garghool, "Neoterra", "terran-eccentric", 0, 90, 2800, 188);
        neoterra.setCustomDescriptionId("KT_planet_neoterra");

        //Communications Relay
        SectorEntityToken relay = system.addCustomEntity("garghool_relay", null, "comm_relay_makeshift", "kingdom_of_terra");
        relay.setCircularOrbitPointingDown(garghool, 120, 3900, 265);

        //Adding a Stable Location out in the system.
        SectorEntityToken stableloc3 = system.addCustomEntity(null, null, "stable_location", "neutral");
        stableloc3.setCircularOrbitPointingDown(garghool, 220, 5400, 320);

        Misc.initConditionMarket(neoterra);
        // Replaces the condition-only market with a size-9 market; ownership is set on both the
        // planet and the market.
        neoterra.setMarket(Global.getFactory().createMarket(neoterra.getId(), "Neoterra", 9));
        neoterra.setFaction("kingdom_of_terra");
        neoterra.getMarket().setFactionId("kingdom_of_terra");
        neoterra.getMarket().setPrimaryEntity(neoterra);
        // Here true turns on the economy's extra junk and chatter for this market; Big Stink's
        // call below passes false.
        Global.getSector().getEconomy().addMarket(neoterra.getMarket(), true);
        neoterra.getMarket().addCondition("decivilized_subpop");
        neoterra.getMarket().addCondition("ruins_vast");
        neoterra.getMarket().getFirstCondition("ruins_vast").setSurveyed(true);
        neoterra.getMarket().addCondition("ore_ultrarich");
        neoterra.getMarket().addCondition("rare_ore_ultrarich");
        neoterra.getMarket().addCondition("organics_plentiful");
        neoterra.getMarket().addCondition("farmland_adequate");
        neoterra.getMarket().addCondition("habitable");
        neoterra.getMarket().addCondition("KT_reallyinimical");
        // Matches the market size of 9, as population_4 does for Big Stink's size 4.
        neoterra.getMarket().addCondition("population_9");



        neoterra.getMarket().addIndustry(Industries.POPULATION);
        neoterra.getMarket().addIndustry(Industries.SPACEPORT);
        neoterra.getMarket().addIndustry(Industries.MINING);
        neoterra.getMarket().addIndustry(Industries.REFINING);
        neoterra.getMarket().addIndustry(Industries.HEAVYBATTERIES);
        neoterra.getMarket().addIndustry(Industries.HIGHCOMMAND);
        neoterra.getMarket().addIndustry(Industries.FARMING);


        // The custom industry starts with a pristine nanoforge installed, as Big Stink's fuel
        // production does with a synchrotron.
        neoterra.getMarket().addIndustry("KT_heavierindustry", new ArrayList<String>(Arrays.asList(Items.PRISTINE_NANOFORGE)));
        
        neoterra.getMarket().addIndustry(Industries.STARFORTRESS);

        neoterra.getMarket().addSubmarket(Submarkets.SUBMARKET_OPEN);
        neoterra.getMarket().addSubmarket(Submarkets.SUBMARKET_BLACK);
        neoterra.getMarket().addSubmarket(Submarkets.GENERIC_MILITARY);
        neoterra.getMarket().addSubmarket(Submarkets.SUBMARKET_STORAGE);

        //Bigstink, a gas giant with its own colony
        PlanetAPI bigstink = system.addPlanet("KT_bigstink", garghool, "Big Stink", "gas_giant", 80, 250, 11000, 548);
        bigstink.setCustomDescriptionId("KT_planet_bigstink");

        Misc.initConditionMarket(bigstink);
        bigstink.setMarket(Global.getFactory().createMarket(bigstink.getId(), "Big Stink", 4));
        bigstink.setFaction("kingdom_of_terra");
        bigstink.getMarket().setFactionId("kingdom_of_terra");
        bigstink.getMarket().setPrimaryEntity(bigstink);
        Global.getSector().getEconomy().addMarket(bigstink.getMarket(), false);
        bigstink.getMarket().addCondition("high_gravity");
        bigstink.getMarket().addCondition("toxic_atmosphere");
        bigstink.getMarket().addCondition("extreme_weather");
        bigstink.getMarket().addCondition("volatiles_abundant");
        bigstink.getMarket().addCondition("population_4");
        bigstink.getMarket().addCondition("decivilized_subpop");


        bigstink.getMarket().addIndustry(Industries.POPULATION);
        bigstink.getMarket().addIndustry(Industries.SPACEPORT);
        bigstink.getMarket().addIndustry(Industries.MINING);
        bigstink.getMarket().addIndustry(Industries.FUELPROD, new ArrayList<String>(Arrays.asList(Items.SYNCHROTRON)));
        bigstink.getMarket().addIndustry(Industries.ORBITALSTATION);
        bigstink.getMarket().addIndustry(Industries.PATROLHQ);

        bigstink.getMarket().addSubmarket(Submarkets.SUBMARKET_OPEN);
        bigstink.getMarket().addSubmarket(Submarkets.SUBMARKET_BLACK);
        bigstink.getMarket().addSubmarket(Submarkets.SUBMARKET_STORAGE);



        // Add the Neoterra jump point.
        JumpPointAPI jumpPoint = Global.getFactory().createJumpPoint("neoterra_jump_point", "Neoterra Jump-point");
        // This orbit around Neoterra is replaced by the circular orbit around the star set below.
        OrbitAPI orbit = Global.getFactory().createCircularOrbit(neoterra, 0, 500, 30);
        jumpPoint.setOrbit(orbit);
        jumpPoint.setRelatedPlanet(neoterra);
        jumpPoint.setStandardWormholeToHyperspaceVisual();
        // Same 188-day period as Neoterra and 100 units further out, so the jump point stays 30
        // degrees ahead of the planet (angle 30 against 0).
        jumpPoint.setCircularOrbit(garghool, 30, 2900, 188);
        system.addEntity(jumpPoint);


        //Adding asteroid belt and rings
        system.addAsteroidBelt(garghool, 500, 7955f, 1772f, 266f, 400f, "asteroid_belt", "Tyrannus Halo");

        // The dust ring at 7900 and the asteroid ring at 8000 lie inside the belt's band.
        system.addRingBand(garghool, "misc", "rings_dust0", 768f, 3, Color.white, 768f, 7900, 355f, null, null);
        system.addRingBand(garghool, "misc", "rings_asteroids0", 768f, 3, Color.white, 768f, 8000, 295f, null, null);



        //Flatten hyperspace nebula around the system
        system.autogenerateHyperspaceJumpPoints(true, true);
        HyperspaceTerrainPlugin plugin = (HyperspaceTerrainPlugin) Misc.getHyperspaceTerrain().getPlugin();
        NebulaEditor editor = new NebulaEditor(plugin);
        // The clear runs over the full circle, from the centre out to two hyperspace tiles past
        // the system's radius.
        float minRadius = plugin.getTileSize() * 2f;
        float radius = system.getMaxRadiusInHyperspace();
        editor.clearArc(system.getLocation().x, system.getLocation().y, 0, radius + minRadius, 0, 360f);
        editor.clearArc(system.getLocation().x, system.getLocation().y, 0, radius + minRadius, 0, 360f, 0.25f);



    }
}
