package gg.ralveto.hud;

import net.minecraft.class_310;
import net.minecraft.class_634;

public class HillsMacros {
    /** Fire user macros: when a macro's key is newly pressed (edge), keybinds are
     *  enabled and no screen is open, send its text. Text starting with "/" runs
     *  as a command (sent without the slash); anything else is sent as a chat line. */
    public static void tick(class_310 mc) {
        HillsConfig c = HillsHud.config;
        if (c == null || c.macros == null) return;
        boolean canFire = c.keybinds && !HillsHud.anyScreenOpen() && mc.field_1724 != null;
        for (HillsConfig.Macro m : c.macros) {
            // An unbound macro clears its edge state, so binding a key later starts from "not
            // held".
            if (m == null || m.key <= 0) { if (m != null) m.wasDown = false; continue; }
            boolean down = HillsHud.isDown(mc, m.key);
            // Fires once per press; holding the key does not repeat, because wasDown stays true.
            if (down && !m.wasDown && canFire && m.text != null && !m.text.trim().isEmpty()) {
                send(mc, m.text.trim());
            }
            // Updated even when firing is blocked, so a key held while a screen closes does not
            // fire afterwards.
            m.wasDown = down;
        }
    }

    public static void send(class_310 mc, String text) {
        // Send errors are swallowed so a macro cannot break the client tick.
        try {
            class_634 connection = mc.method_1562();
            if (connection == null) return;
            if (text.startsWith("/")) {
                String cmd = text.substring(1);
                // A bare "/" sends nothing.
                if (!cmd.isEmpty()) connection.method_45730(cmd);
            } else {
                connection.method_45729(text);
            }
        } catch (Throwable ignored) {}
    }
}
