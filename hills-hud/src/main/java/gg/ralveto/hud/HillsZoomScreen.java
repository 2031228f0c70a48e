/*
 * Zoom options screen whose build step binds an animation style cycle, a level slider and a key
 * binding directly to fields of the shared config.
 */
package gg.ralveto.hud;

public class HillsZoomScreen extends HillsOptionsScreen {

    public HillsZoomScreen() {
        super("Zoom", "hold key to zoom, scroll to adjust", "zoom");
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        cycle("Animation", "Hills / Spyglass / Instant (Instant = lightest)",
                () -> c.zoomStyle == 2 ? "Instant" : c.zoomStyle == 1 ? "Spyglass" : "Hills",
                () -> c.zoomStyle = (c.zoomStyle + 1) % 3);
        // The setter rounds to one decimal, so 2.345 is stored as 2.3.
        slider("Zoom Level", () -> c.zoomLevel, v -> c.zoomLevel = Math.round(v * 10) / 10.0, 1.5, 10.0, v -> String.format("%.1fx", v));
        keybind("Zoom Key", () -> c.zoomKeyCode, v -> c.zoomKeyCode = v);
    }
}
