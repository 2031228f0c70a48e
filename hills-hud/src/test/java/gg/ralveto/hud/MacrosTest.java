package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** K5: the hotkey editor binds a key to a chat line or a command, and the key sends it to the server only in
 *  the world with no screen open and the feature on. */
@ExtendWith(InGame.class)
class MacrosTest {
    @Test
    void editAndFire() {
        Game.options("Hotkeys");
        add("hello there", "m");
        add("/spawn", "n");
        Game.click("+ ADD HOTKEY");
        Game.click("X");
        List<HillsConfig.Macro> macros = HillsHud.config.macros;
        assertEquals(2, macros.size());
        assertEquals(77, macros.get(0).key);
        assertEquals("/spawn", macros.get(1).text);
        Game.click("Enabled", 46, 0);
        Game.key("key", "Escape", "Escape");
        Game.pressKey("m");
        Game.options("Hotkeys");
        Game.click("Enabled", 46, 0);
        Game.key("key", "Escape");
        Game.pressKey("m");
        Game.key("key", "Escape");
        Game.pressKey("m");
        Game.pressKey("n");
        assertEquals(List.of("[server] chat <Emberly> hello there", "[server] command /spawn"),
                Game.LOG.toString().lines().filter(l -> l.matches("\\[server] (chat|command) .*")).toList());
    }

    /** "+ ADD HOTKEY", type the text, Enter, then click the new row's key box and press the key. */
    private static void add(String text, String key) {
        Game.click("+ ADD HOTKEY");
        Game.type(text);
        Game.key("key", "Return");
        Game.click("Bind");
        Game.key("key", key);
    }
}
