// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.impl.campaign.terrain;

import java.util.Random;

/** The hyperspace nebula: a square grid of tiles centred on the sector's origin, each with a density. */
public class HyperspaceTerrainPlugin {
    public static final float TILE_SIZE = 200f;
    public static final int TILES = 400;

    public final float[][] tiles = new float[TILES][TILES];

    public HyperspaceTerrainPlugin() {
        // Fixed-seed densities here, unlike the game's generated nebula.
        Random random = new Random(1);
        for (float[] column : tiles) {
            for (int j = 0; j < column.length; j++) {
                column[j] = 0.1f + 0.9f * random.nextFloat();
            }
        }
    }

    public float getTileSize() {
        return TILE_SIZE;
    }

    /** The coordinate of the centre of the tile at this index, on either axis. */
    public float tileCentre(int index) {
        return (index - TILES / 2 + 0.5f) * TILE_SIZE;
    }

    public int countClearTiles() {
        int count = 0;
        for (float[] column : tiles) {
            for (float density : column) {
                if (density == 0f) {
                    count++;
                }
            }
        }
        return count;
    }
}
