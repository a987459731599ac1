// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.util.vector.Vector2f;

/** Plays nothing: keeps the ids of the sounds it was asked to play. */
public class SoundPlayerAPI {
    public final List<String> played = new ArrayList<>();

    public void playSound(String id, float pitch, float volume, Vector2f loc, Vector2f vel) {
        played.add(id);
    }
}
