/*
 * Registers the crosshair settings rows through the inherited toggle, cycle, colorRow and slider
 * helpers, with every getter and setter reading or writing HillsHud.config directly. It then draws
 * one or two live preview boxes over the panel. Some rows are added only when another setting
 * allows it: the outline colour, the target colour, and the custom rows only while the style is
 * "Custom". The setters for those gating settings (style, outline and highlight) are exactly the
 * ones that also call method_41843. Each preview calls HillsCrosshair.draw with the current
 * config, so changes show on the next frame.
 */
package gg.ralveto.hud;

import net.minecraft.class_332;

/**
 * Crosshair options, with a live preview of the reticle in the header.
 */
public class HillsCrosshairScreen extends HillsOptionsScreen {
    public HillsCrosshairScreen() { super("Crosshair", "Shape, colour and position", "crosshair"); }

    /**
     * floorMod keeps any stored index, even a negative one, inside STYLES. With four styles, -1
     * maps to 3 and 5 maps to 1.
     */
    private static String styleName(HillsConfig c) {
        return HillsCrosshair.STYLES[Math.floorMod(c.crosshairStyle, HillsCrosshair.STYLES.length)];
    }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "use the Hills crosshair instead of the vanilla one",
            () -> c.crosshair, () -> c.crosshair = !c.crosshair);

        cycle("Style", "shape of the reticle",
            () -> styleName(c), () -> { c.crosshairStyle = Math.floorMod(c.crosshairStyle + 1, HillsCrosshair.STYLES.length); method_41843(); });

        colorRow("Colour", () -> c.crosshairColor, p -> c.crosshairColor = p);
        // Slider values arrive as doubles and are rounded to the nearest int before they are
        // stored.
        slider("Size", () -> c.crosshairSize, v -> c.crosshairSize = (int) Math.round(v), 3, 20,
            v -> (int) v + " px");
        toggle("Outline", "dark edge so it stays visible on bright ground",
            () -> c.crosshairOutline, () -> { c.crosshairOutline = !c.crosshairOutline; method_41843(); });
        if (c.crosshairOutline) {
            colorRow("Outline Colour", () -> c.crosshairOutlineColor, p -> c.crosshairOutlineColor = p);
        }
        toggle("Highlight On Target", "change colour when a player or mob is in reach",
            () -> c.crosshairDynamic, () -> { c.crosshairDynamic = !c.crosshairDynamic; method_41843(); });
        if (c.crosshairDynamic) {
            colorRow("Target Colour", () -> c.crosshairTargetColor, p -> c.crosshairTargetColor = p);
        }

        // The label adds a plus sign to positive values, so 4 shows "+4", -4 shows "-4" and 0
        // shows "0".
        slider("Offset X", () -> c.crosshairOffsetX, v -> c.crosshairOffsetX = (int) Math.round(v), -20, 20,
            v -> (v > 0 ? "+" : "") + (int) v);
        slider("Offset Y", () -> c.crosshairOffsetY, v -> c.crosshairOffsetY = (int) Math.round(v), -20, 20,
            v -> (v > 0 ? "+" : "") + (int) v);

        toggle("Show In Third Person", "keep it on screen when the camera is pulled back",
            () -> c.crosshairThirdPerson, () -> c.crosshairThirdPerson = !c.crosshairThirdPerson);
        toggle("Hide While Aiming", "get it out of the way of bow and crossbow sights",
            () -> c.crosshairHideDrawing, () -> c.crosshairHideDrawing = !c.crosshairHideDrawing);

        if (styleName(c).equals("Custom")) {
            toggle("Custom Centre Dot", "single pixel in the middle",
                () -> c.crosshairDot, () -> c.crosshairDot = !c.crosshairDot);
            toggle("Custom Cross Lines", "four arms around the centre",
                () -> c.crosshairDashes, () -> c.crosshairDashes = !c.crosshairDashes);
            toggle("Custom Corners", "bracket marks at the corners",
                () -> c.crosshairBrackets, () -> c.crosshairBrackets = !c.crosshairBrackets);
            slider("Custom Gap", () -> c.crosshairGap, v -> c.crosshairGap = (int) Math.round(v), 0, 12,
                v -> (int) v + " px");
            slider("Custom Thickness", () -> c.crosshairThickness, v -> c.crosshairThickness = (int) Math.round(v), 1, 6,
                v -> (int) v + " px");
        }
    }

    /**
     * Live preview box, drawn over the options panel so the result is visible
     * without leaving the menu. Target mode gets two so you can judge both.
     */
    @Override
    public void method_25394(class_332 ctx, int mx, int my, float dt) {
        super.method_25394(ctx, mx, my, dt);
        HillsConfig c = HillsHud.config;
        // The boxes are 34 px with a 6 px gap. The right box ends 16 px inside the panel's right
        // edge, and the left box starts 40 px further left.
        int bs = 34, gap = 6;
        int by = py + 12;
        int right = px + pw - 16 - bs;
        int left = right - gap - bs;

        // With target highlighting on, the left box shows the normal state and the right box shows
        // the targeting state.
        if (c.crosshairDynamic) {
            preview(ctx, left, by, bs, c, false);
            preview(ctx, right, by, bs, c, true);
        } else {
            preview(ctx, right, by, bs, c, false);
        }
    }

    private void preview(class_332 ctx, int x, int y, int s,
                         HillsConfig c, boolean targeting) {
        HillsMenuScreen.rrect(ctx, x, y, s, s, 0xFF0B1020, 0xFF05070D);
        HillsMenuScreen.rborder(ctx, x, y, s, s, HillsUI.BORDER);
        // method_44379 and method_44380 bracket the reticle drawing, with a rectangle 1 px inside
        // the box's border.
        ctx.method_44379(x + 1, y + 1, x + s - 1, y + s - 1);
        // The reticle is centred in the box, which is 17 px in from each edge when s is 34.
        HillsCrosshair.draw(ctx, x + s / 2, y + s / 2, c, targeting);
        ctx.method_44380();
    }
}
