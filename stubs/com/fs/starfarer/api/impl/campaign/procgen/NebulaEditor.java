// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.procgen;

import com.fs.starfarer.api.impl.campaign.terrain.HyperspaceTerrainPlugin;

/** Edits the hyperspace nebula's tile grid. */
public class NebulaEditor {
    private final HyperspaceTerrainPlugin plugin;

    public NebulaEditor(HyperspaceTerrainPlugin plugin) {
        this.plugin = plugin;
    }

    public void clearArc(float x, float y, float innerRadius, float outerRadius, float startAngle, float endAngle) {
        clearArc(x, y, innerRadius, outerRadius, startAngle, endAngle, 0f);
    }

    /** Clears each tile whose centre lies in the arc and whose density is above the threshold. */
    public void clearArc(float x, float y, float innerRadius, float outerRadius, float startAngle, float endAngle,
            float densityThreshold) {
        float[][] tiles = plugin.tiles;
        for (int i = 0; i < tiles.length; i++) {
            for (int j = 0; j < tiles[i].length; j++) {
                float dx = plugin.tileCentre(i) - x;
                float dy = plugin.tileCentre(j) - y;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
                float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                if (angle < 0f) {
                    angle += 360f;
                }
                if (distance >= innerRadius && distance <= outerRadius && angle >= startAngle && angle <= endAngle
                        && tiles[i][j] > densityThreshold) {
                    tiles[i][j] = 0f;
                }
            }
        }
    }
}
