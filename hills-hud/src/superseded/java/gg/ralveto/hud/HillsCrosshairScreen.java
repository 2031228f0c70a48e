/*
 * Builds the crosshair settings page and draws live previews beside it. build() adds rows bound to
 * fields of the shared HillsHud.config. The outline colour, target colour and custom rows exist
 * only when their toggle is on or the Custom style is selected, and each control that changes one
 * of those conditions calls method_41843 after updating it. method_25394 draws the inherited
 * screen first, then one preview, or two when target highlighting is on, through
 * HillsCrosshair.draw with the live config.
 */
package gg.ralveto.hud;

import net.minecraft.class_332;

/** Crosshair settings: style, colour, outline, offsets and a custom builder. */
public class HillsCrosshairScreen extends HillsOptionsScreen {

    public HillsCrosshairScreen() { super("Crosshair", "Shape, colour and position", "crosshair"); }

    /**
     * Wraps the index with floorMod the same way HillsCrosshair.shape does, so the label names the
     * style that is actually drawn, even for an out-of-range stored value.
     */
    private static String styleName(HillsConfig c) {
        return HillsCrosshair.STYLES[Math.floorMod(c.crosshairStyle, HillsCrosshair.STYLES.length)];
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;

        toggle("Enabled", "use the Hills crosshair instead of the vanilla one",
                () -> c.crosshair, () -> c.crosshair = !c.crosshair);

        cycle("Style", "shape of the reticle", () -> styleName(c), () -> {
            // Stores the wrapped index, so cycling from 13 (Custom) returns to 0 (Frame).
            c.crosshairStyle = Math.floorMod(c.crosshairStyle + 1, HillsCrosshair.STYLES.length);
            method_41843();
        });

        colorRow("Colour", () -> c.crosshairColor, v -> c.crosshairColor = v);
        // Size is stored rounded to a whole pixel within 3 to 20.
        slider("Size", () -> c.crosshairSize, v -> c.crosshairSize = (int) Math.round(v), 3.0, 20.0, v -> (int) v + " px");

        toggle("Outline", "dark edge so it stays visible on bright ground", () -> c.crosshairOutline, () -> {
            c.crosshairOutline = !c.crosshairOutline; method_41843();
        });
        if (c.crosshairOutline)
            colorRow("Outline Colour", () -> c.crosshairOutlineColor, v -> c.crosshairOutlineColor = v);

        toggle("Highlight On Target", "change colour when a player or mob is in reach",
                () -> c.crosshairDynamic, () -> {
            c.crosshairDynamic = !c.crosshairDynamic; method_41843();
        });
        if (c.crosshairDynamic)
            colorRow("Target Colour", () -> c.crosshairTargetColor, v -> c.crosshairTargetColor = v);

        // Offset labels add a plus sign only above zero: 5 shows +5, 0 shows 0 and -3 shows -3.
        slider("Offset X", () -> c.crosshairOffsetX, v -> c.crosshairOffsetX = (int) Math.round(v), -20.0, 20.0,
                v -> (v > 0 ? "+" : "") + (int) v);
        slider("Offset Y", () -> c.crosshairOffsetY, v -> c.crosshairOffsetY = (int) Math.round(v), -20.0, 20.0,
                v -> (v > 0 ? "+" : "") + (int) v);

        toggle("Show In Third Person", "keep it on screen when the camera is pulled back",
                () -> c.crosshairThirdPerson, () -> c.crosshairThirdPerson = !c.crosshairThirdPerson);

        toggle("Hide While Aiming", "get it out of the way of bow and crossbow sights",
                () -> c.crosshairHideDrawing, () -> c.crosshairHideDrawing = !c.crosshairHideDrawing);

        // Matches on the display name, so these rows depend on the last STYLES entry staying
        // Custom.
        if (styleName(c).equals("Custom")) {
            toggle("Custom Centre Dot", "single pixel in the middle",
                    () -> c.crosshairDot, () -> c.crosshairDot = !c.crosshairDot);
            toggle("Custom Cross Lines", "four arms around the centre",
                    () -> c.crosshairDashes, () -> c.crosshairDashes = !c.crosshairDashes);
            toggle("Custom Corners", "bracket marks at the corners",
                    () -> c.crosshairBrackets, () -> c.crosshairBrackets = !c.crosshairBrackets);
            slider("Custom Gap", () -> c.crosshairGap, v -> c.crosshairGap = (int) Math.round(v), 0.0, 12.0, v -> (int) v + " px");
            slider("Custom Thickness", () -> c.crosshairThickness, v -> c.crosshairThickness = (int) Math.round(v), 1.0, 6.0, v -> (int) v + " px");
        }
    }

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        super.method_25394(ctx, mx, my, delta);
        HillsConfig c = HillsHud.config;
        // Preview boxes are 34 pixels square and 6 apart at the top right of the panel. The right
        // box ends 16 pixels inside the panel's right edge, and the left box starts 40 pixels
        // further left.
        int bs = 34, gap = 6;
        int by = py + 12;
        int right = px + pw - 16 - bs;
        int left = right - gap - bs;
        // With highlighting on, the left box shows the normal colour and the right box the target
        // colour. Otherwise only the right slot is used.
        if (c.crosshairDynamic) {
            preview(ctx, left, by, bs, c, false);
            preview(ctx, right, by, bs, c, true);
        } else {
            preview(ctx, right, by, bs, c, false);
        }
    }

    private void preview(class_332 ctx, int x, int y, int s, HillsConfig c, boolean targeting) {
        HillsMenuScreen.rrect(ctx, x, y, s, s, 0xFF0B1020, 0xFF05070D);
        HillsMenuScreen.rborder(ctx, x, y, s, s, 0xFF283251);
        // The crosshair is drawn between method_44379, which is given the area one pixel inside
        // the border, and the paired method_44380.
        ctx.method_44379(x + 1, y + 1, x + s - 1, y + s - 1);
        // Centred in the box; draw() then adds the configured offset on top.
        HillsCrosshair.draw(ctx, x + s / 2, y + s / 2, c, targeting);
        ctx.method_44380();
    }
}
