/*
 * Options screen with one toggle that reads and flips the Discord RPC flag on the shared HillsHud
 * config.
 */
package gg.ralveto.hud;

public class HillsDiscordScreen extends HillsOptionsScreen {
    public HillsDiscordScreen() { super("Discord RPC", "Show \"Playing Hills Client\" on your profile", "discord"); }

    @Override protected void build() {
        HillsConfig c = HillsHud.config;
        // The second lambda inverts the flag's current value rather than assigning a fixed one.
        toggle("Enabled", "show \"Playing Hills Client\" on Discord",
                () -> c.discordRpc, () -> c.discordRpc = !c.discordRpc);
    }
}
