/*
 * Builds the Player Hitboxes settings page. Each row is bound to a field of the shared
 * HillsHud.config through getter and setter lambdas. The page has toggles, colour pickers and
 * sliders.
 */
package gg.ralveto.hud;

/** The Player Hitboxes page — boxes, the reach circle, which colours and how big they are. */
public class HillsHitboxesScreen extends HillsOptionsScreen {

    public HillsHitboxesScreen() {
        super("Player Hitboxes", "boxes + reach circle on players", "hitboxes");
    }

    @Override
    protected void build() {
        // The config is read once when build runs, so every row edits this same instance.
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "draw hitboxes on players",
                () -> c.playerHitboxes, () -> c.playerHitboxes = !c.playerHitboxes);
        toggle("Hitbox", "the box outline around players",
                () -> c.hitboxShowBox, () -> c.hitboxShowBox = !c.hitboxShowBox);
        toggle("Ground circle", "a circle at the player's feet",
                () -> c.hitboxShowCircle, () -> c.hitboxShowCircle = !c.hitboxShowCircle);
        toggle("Red when in reach", "turn red when you can hit them",
                () -> c.hitboxReachColor, () -> c.hitboxReachColor = !c.hitboxReachColor);
        colorRow("Normal color", () -> c.hitboxColor, v -> c.hitboxColor = v);
        colorRow("In-reach color", () -> c.hitboxInReachColor, v -> c.hitboxInReachColor = v);
        slider("Line width", () -> c.hitboxLineWidth, v -> c.hitboxLineWidth = v, 1.0, 5.0, v -> String.format("%.1f", v));
        slider("Circle size", () -> c.hitboxCirclePad, v -> c.hitboxCirclePad = v, 0.0, 1.0, v -> String.format("%.2f", v));
        // The distance is stored as an int, so the slider value is rounded. For example, 37.6 is
        // stored as 38 and labelled "38 m".
        slider("Draw distance", () -> c.hitboxRange, v -> c.hitboxRange = (int) Math.round(v), 16.0, 128.0, v -> String.format("%.0f m", v));
    }
}
