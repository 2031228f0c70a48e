/*
 * Builds the Player Lookup options page: a toggle flipping HillsHud.config.playerLookup, a key
 * editor bound to playerLookupKey, and a footer button passing a new HillsPlayerLookupScreen, with
 * this page as parent, to field_22787.method_1507.
 */
package gg.ralveto.hud;

public class HillsPlayerLookupSettingsScreen extends HillsOptionsScreen {
    public HillsPlayerLookupSettingsScreen() { super("Player Lookup", "search any player's name history", "server"); }

    @Override protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "allow opening the lookup via its keybind",
                () -> c.playerLookup, () -> c.playerLookup = !c.playerLookup);
        keybind("Open Key", () -> c.playerLookupKey, v -> c.playerLookupKey = v);
        footerButton("Open Lookup", true, () -> {
            if (field_22787 != null) field_22787.method_1507(new HillsPlayerLookupScreen(this));
        });
    }
}
