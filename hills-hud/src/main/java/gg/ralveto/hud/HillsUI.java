package gg.ralveto.hud;

import net.minecraft.class_332;

/**
 * Single source of truth for the Hills design language: one accent color,
 * a tiered border/radius scale, and shared panel/switch primitives.
 *
 * Dark, near-black canvas with a single gold accent (flat rounded cards,
 * hairline borders, gold-lit toggles).
 */
public final class HillsUI {
    private HillsUI() {}

    // --- surfaces (layered dark grays) ---
    public static final int BG         = 0xFF101113;   // page background
    public static final int BG_ALT     = 0xFF15171A;
    public static final int CARD       = 0xFF1C1E22;   // card surface
    public static final int CARD_HOVER = 0xFF23262B;
    public static final int BORDER     = 0xFF2A2D32;   // hairline border
    public static final int BORDER_SOFT= 0x552A2D32;

    // --- the one accent ---
    public static final int GOLD       = 0xFFE9A23B;   // primary accent
    public static final int GOLD_HI    = 0xFFFFC15C;   // bright (hover/knob)
    public static final int GOLD_DEEP  = 0xFFA86518;   // pressed/active fill
    public static final int GOLD_TINT  = 0x1FE9A23B;   // faint fill behind cards

    // --- text ---
    public static final int TEXT       = 0xFFF4F4F5;
    public static final int TEXT_SUB   = 0xFFA7A9AE;
    public static final int TEXT_OFF   = 0xFF676A70;

    public static final int DANGER     = 0xFFE05A67;

    // --- geometry ---
    public static final int R_CARD = 10;   // panels / cards / backdrop
    public static final int R_CTL  = 6;    // buttons / chips / fields
    public static final int PAD    = 12;   // card inner padding

    public static final float EASE = 0.22f; // eased hover/track response

    /**
     * The alpha is clamped to 0..255 and replaces the colour's alpha byte, keeping RGB.
     */
    public static int alpha(int color, int a) { return (Math.max(0, Math.min(255, a)) << 24) | (color & 0xFFFFFF); }
    public static int mix(int c1, int c2, float t) {
        // t is clamped to 0..1, and each channel, alpha included, is interpolated on its own and
        // truncated. For example, mixing 0xFF000000 and 0xFFFFFFFF at 0.5 gives 0xFF7F7F7F.
        t = t < 0 ? 0 : (t > 1 ? 1 : t);
        int a = (int) (((c1>>>24)&255) + ((((c2>>>24)&255) - ((c1>>>24)&255)) * t));
        int r = (int) (((c1>>16)&255) + ((((c2>>16)&255) - ((c1>>16)&255)) * t));
        int g = (int) (((c1>>8)&255)  + ((((c2>>8)&255)  - ((c1>>8)&255))  * t));
        int b = (int) ((c1&255)       + (((c2&255)       - (c1&255))       * t));
        return (a<<24)|(r<<16)|(g<<8)|b;
    }

    // --- shared element primitives (flat fills, no region textures) ---

    /** Filled rounded rect. */
    public static void panel(class_332 c, int x, int y, int w, int h, int r, int color) {
        if (w <= 0 || h <= 0) return;
        // The radius is clamped to half the shorter side so opposite corners never overlap.
        r = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        c.method_25294(x + r, y, x + w - r, y + h, color);
        c.method_25294(x, y + r, x + r, y + h - r, color);
        c.method_25294(x + w - r, y + r, x + w, y + h - r, color);
        // Corners are stair-stepped in bands of r/3. For r = 10 the step is 3, with rows at i = 1,
        // 4, 7 and insets 9, 6, 3.
        int step = Math.max(1, r / 3);
        for (int i = 1; i <= r - step; i += step) {
            int inset = r - i;
            c.method_25294(x + inset, y + i, x + r, y + i + step, color);
            c.method_25294(x + w - r, y + i, x + w - inset, y + i + step, color);
            c.method_25294(x + inset, y + h - i - step, x + r, y + h - i, color);
            c.method_25294(x + w - r, y + h - i - step, x + w - inset, y + h - i, color);
        }
    }

    /** 1px rounded ring. */
    public static void border(class_332 c, int x, int y, int w, int h, int r, int color) {
        if (w <= 0 || h <= 0) return;
        r = Math.max(0, Math.min(r, Math.min(w, h) / 2));
        c.method_25294(x + r, y, x + w - r, y + 1, color);
        c.method_25294(x + r, y + h - 1, x + w - r, y + h, color);
        c.method_25294(x, y + r, x + 1, y + h - r, color);
        c.method_25294(x + w - 1, y + r, x + w, y + h - r, color);
        // The ring's corners use steps of r/2. For r = 6 those are rows 0 and 3.
        int step = Math.max(1, r / 2);
        for (int i = 0; i < r; i += step) {
            int inset = r - i;
            c.method_25294(x + inset - step, y + i, x + inset, y + i + 1, color);
            c.method_25294(x + w - inset, y + i, x + w - inset + step, y + i + 1, color);
            c.method_25294(x + inset - step, y + h - i - 1, x + inset, y + h - i, color);
            c.method_25294(x + w - inset, y + h - i - 1, x + w - inset + step, y + h - i, color);
        }
    }

    /** Soft drop shadow: 1px rounded rings that fade outward around the rect, nudged 2px down. */
    public static void shadow(class_332 c, int x, int y, int w, int h, int r) {
        // Ring i sits i px outside the rect with a radius grown by i. The outermost (i = 6) is the
        // faintest at alpha 12 and each ring inward adds 10.
        for (int i = 6; i >= 1; i--)
            border(c, x - i, y - i + 2, w + i * 2, h + i * 2, r + i, alpha(0x000000, 12 + (6 - i) * 10));
    }

    /** Vertical two-colour gradient fill. */
    public static void vgrad(class_332 c, int x, int y, int w, int h, int top, int bottom) {
        if (w <= 0 || h <= 0) return;
        c.method_25296(x, y, x + w, y + h, top, bottom);
    }

    /** Vertical gradient through a middle colour: top to middle over the upper half, then middle to bottom. */
    public static void vgrad3(class_332 c, int x, int y, int w, int h, int top, int middle, int bottom) {
        int half = h / 2;
        vgrad(c, x, y, w, half, top, middle);
        vgrad(c, x, y + half, w, h - half, middle, bottom);
    }

    /**
     * Pure-geometry boolean switch with a sliding knob. {@code t} 0..1.
     * Off = dark track + light knob left; On = gold track + dark knob right.
     */
    public static void toggleSwitch(class_332 c, int x, int y, int w, int h, float t, boolean hovered) {
        int r = h / 2;
        int track = mix(hovered ? 0xFF31353B : BORDER, GOLD, t);
        panel(c, x, y, w, h, r, track);
        // subtle off-state ring for definition on the dark card
        if (t < 0.99f) border(c, x, y, w, h, r, alpha(BORDER, (int) (140 * (1f - t))));
        int knob = h - 4;
        // At t = 0 the knob sits 2px from the left edge, and at t = 1 it sits 2px from the right
        // edge.
        int travel = w - knob - 4;
        int kx = x + 2 + Math.round(travel * t);
        panel(c, kx, y + 2, knob, knob, knob / 2, mix(0xFFC9CBD0, 0xFF1A1206, t));
    }

    /** Smaller pill switch with a sliding knob. {@code t} 0..1. */
    public static void switchPill(class_332 c, int x, int y, int w, int h, float t, boolean hovered) {
        int r = h / 2;
        panel(c, x, y, w, h, r, mix(hovered ? 0xFF32363D : 0xFF2A2E34, GOLD, t));
        int knob = h - 6;
        int travel = w - knob - 6;
        int kx = x + 3 + Math.round(travel * t);
        panel(c, kx, y + 3, knob, knob, knob / 2, mix(0xFFB9BDC4, 0xFFFFFFFF, t));
    }

    /** Ease helper (call once per frame with on/off target). */
    public static float ease(float cur, boolean target) {
        float goal = target ? 1f : 0f;
        // Moves a fixed 0.22 per call, so speed depends on frame rate. At 60 fps this matches the
        // screen's dt-based ease.
        return cur + (goal - cur) * EASE;
    }
}
