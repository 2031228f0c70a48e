/*
 * Builds the auto-reconnect settings page: three toggles flip boolean fields on the shared
 * HillsHud.config, and a slider sets the delay, all reading and writing that config through
 * lambdas.
 */
package gg.ralveto.hud;

public class HillsReconnectScreen extends HillsOptionsScreen {
    public HillsReconnectScreen() { super("Auto Reconnect", "rejoin a server after you disconnect", "reconnect"); }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "master toggle for reconnect features", () -> c.reconnectEnabled, () -> c.reconnectEnabled = !c.reconnectEnabled);
        toggle("Auto Reconnect", "rejoin automatically after a delay", () -> c.autoReconnect, () -> c.autoReconnect = !c.autoReconnect);
        toggle("Show Reconnect Button", "add a Reconnect button on the disconnect screen", () -> c.reconnectButton, () -> c.reconnectButton = !c.reconnectButton);
        // The delay is stored rounded to whole seconds within 1 to 30, so a slider value of 12.6
        // stores 13.
        slider("Auto Delay", () -> c.reconnectDelay, v -> c.reconnectDelay = (int)Math.round(v), 1, 30, v -> (int)v + "s");
    }
}
