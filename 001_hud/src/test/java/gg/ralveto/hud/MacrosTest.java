package gg.ralveto.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

/** K5: the hotkey editor binds a key to a chat line or a command, and the key sends it to the server only in
 *  the world with no screen open and the feature on. */
@ExtendWith(InGame.class)
class MacrosTest {
    @Test
    void editAndFire() {
        PrintStream out = System.out;
        StringBuilder log = new StringBuilder();
        System.setOut(new PrintStream(new OutputStream() {
            @Override public void write(int b) { out.write(b); log.append((char) b); }
        }, true));
        Ui.options("Hotkeys");
        add("hello there", "m");
        add("/spawn", "n");
        Ui.click("+ ADD HOTKEY");
        Ui.click("X");
        List<HillsConfig.Macro> macros = HillsHud.config.macros;
        assertEquals(2, macros.size());
        assertEquals(77, macros.get(0).key);
        assertEquals("/spawn", macros.get(1).text);
        Ui.click("Enabled", 46, 0);
        Game.key("key", "Escape", "Escape");
        press("m");
        Ui.options("Hotkeys");
        Ui.click("Enabled", 46, 0);
        Game.key("key", "Escape");
        press("m");
        Game.key("key", "Escape");
        press("m");
        press("n");
        System.setOut(out);
        assertEquals(List.of("[server] chat <Emberly> hello there", "[server] command /spawn"),
                log.toString().lines().filter(l -> l.matches("\\[server] (chat|command) .*")).toList());
    }

    /** "+ ADD HOTKEY", type the text, Enter, then click the new row's key box and press the key. */
    private static void add(String text, String key) {
        Ui.click("+ ADD HOTKEY");
        Game.type(text);
        Game.key("key", "Return");
        Ui.click("Bind");
        Game.key("key", key);
    }

    private static void press(String key) {
        Game.key("keydown", key);
        Game.key("keyup", key);
    }
}
