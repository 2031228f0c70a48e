/* Stand-in for Minecraft's SoundManager (intermediary class_1144): there is no audio, so each sound
 * played is logged and kept. */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    public final List<String> played = new ArrayList<>();

    void play(class_3414 sound, float volume, float pitch) {
        String s = sound.id() + " volume=" + volume + " pitch=" + pitch;
        played.add(s);
        System.out.println("[sound] " + s);
    }
}
