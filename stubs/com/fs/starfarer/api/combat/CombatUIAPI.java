// Stand-in for the game's modding API: not the real thing.
package com.fs.starfarer.api.combat;

import java.util.ArrayList;
import java.util.List;

/** Shows nothing: keeps the messages it was given. */
public class CombatUIAPI {
    public final List<String> messages = new ArrayList<>();

    public void addMessage(int messageType, Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            // A Color part becomes text here, while the game colours the message with it.
            text.append(part);
        }
        messages.add(text.toString());
    }
}
