/*
 * Builds the scoreboard settings page: a toggle for custom placement, a scale slider and a button
 * that clears the stored position.
 */
package gg.ralveto.hud;

public class HillsScoreboardScreen extends HillsOptionsScreen {
    public HillsScoreboardScreen() { super("Scoreboard", "move + resize the sidebar", "scoreboard"); }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enable", "custom move + resize", () -> c.scoreboard, () -> c.scoreboard = !c.scoreboard);
        // Scale keeps one decimal: 1.26 becomes 12.6, rounds to 13 and is stored as 1.3.
        slider("Scale", () -> c.sbScale, v -> c.sbScale = Math.round(v * 10) / 10.0, 0.5, 2.0, v -> String.format("%.1fx", v));
        footerButton("Reset Position", false, () -> { c.sbX = 0; c.sbY = 0; c.save(); });
    }
}
