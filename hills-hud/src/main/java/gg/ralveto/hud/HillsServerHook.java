package gg.ralveto.hud;

import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.fabric.api.client.screen.v1.Screens;
import net.minecraft.class_2561;
import net.minecraft.class_4185;
import net.minecraft.class_500;

public class HillsServerHook {
    /**
     * Gives the game's multiplayer screen a "Server Browser" button at its top right. It opens the
     * Hills browser with that screen as parent, so closing the browser returns to it. The screen
     * clears its widgets on each init, so every AFTER_INIT adds the one button again.
     */
    public static void init() {
        ScreenEvents.AFTER_INIT.register((client, screen, sw, sh) -> {
            if (!(screen instanceof class_500)) return;
            Screens.getButtons(screen).add(class_4185.method_46430(class_2561.method_43470("Server Browser"),
                    b -> client.method_1507(new HillsServerBrowserScreen(screen)))
                .method_46434(sw - 104, 3, 100, 20).method_46431());
        });
    }
}
