/*
 * Sets up the kingdom_of_terra faction when the sector is generated. It adds the faction to the
 * person-bounty participants and gives it fixed starting relationships unless the nexerelin mod is
 * enabled. It then builds the Garghool star system.
 */
package data.world.kingdomofterra;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorGeneratorPlugin;
import com.fs.starfarer.api.impl.campaign.ids.Factions;
import com.fs.starfarer.api.impl.campaign.shared.SharedData;

import data.world.kingdomofterra.garghool.Garghool;

public class KTGen implements SectorGeneratorPlugin {
    /**
     * Sets kingdom_of_terra's standing toward ten factions, from inhospitable up to vengeful; the
     * player starts inhospitable, not hostile.
     */
    public static void initFactionRelationships(SectorAPI sector) {
        FactionAPI hegemony = sector.getFaction(Factions.HEGEMONY);
        FactionAPI tritachyon = sector.getFaction(Factions.TRITACHYON);
        FactionAPI pirates = sector.getFaction(Factions.PIRATES);
        FactionAPI kol = sector.getFaction(Factions.KOL);
        FactionAPI church = sector.getFaction(Factions.LUDDIC_CHURCH);
        FactionAPI path = sector.getFaction(Factions.LUDDIC_PATH);
        FactionAPI kt = sector.getFaction("kingdom_of_terra");
        FactionAPI persean = sector.getFaction(Factions.PERSEAN);
        FactionAPI diktat = sector.getFaction(Factions.DIKTAT);
        FactionAPI indie = sector.getFaction(Factions.INDEPENDENT);
        FactionAPI player = sector.getFaction(Factions.PLAYER);

        kt.setRelationship(path.getId(), RepLevel.VENGEFUL);
        kt.setRelationship(hegemony.getId(), RepLevel.HOSTILE);
        kt.setRelationship(pirates.getId(), RepLevel.HOSTILE);
        kt.setRelationship(tritachyon.getId(), RepLevel.INHOSPITABLE);
        kt.setRelationship(church.getId(), RepLevel.INHOSPITABLE);
        kt.setRelationship(kol.getId(), RepLevel.HOSTILE);
        kt.setRelationship(persean.getId(), RepLevel.HOSTILE);
        kt.setRelationship(diktat.getId(), RepLevel.INHOSPITABLE);
        kt.setRelationship(indie.getId(), RepLevel.HOSTILE);
        kt.setRelationship(player.getId(), RepLevel.INHOSPITABLE);
    }

    @Override
    public void generate(SectorAPI sector) {
        SharedData.getData().getPersonBountyEventData().addParticipatingFaction("kingdom_of_terra");
        // When nexerelin is enabled, these starting relationships are not set here.
        if (!Global.getSettings().getModManager().isModEnabled("nexerelin")) {
            initFactionRelationships(sector);
        }
        //Generating systems
        new Garghool().generate(sector);
    }
}
