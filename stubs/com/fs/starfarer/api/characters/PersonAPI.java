// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.characters;

public class PersonAPI {
    public boolean isDefault = true;
    public boolean isPlayer = false;

    public boolean isDefault() {
        return isDefault;
    }

    public boolean isPlayer() {
        return isPlayer;
    }
}
