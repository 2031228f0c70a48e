package gg.ralveto.hud;

import java.util.ArrayDeque;
import java.util.HashMap;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_315;
import net.minecraft.class_332;

/** WASD / SPACE / Mouse LMB-RMB (with live CPS) / Sneak / Sprint.
 *  Configurable: which groups show, key labels on/off, background on/off,
 *  and an idle + pressed colour that animate into each other. */
public class HillsKeystrokes {
    /**
     * Movement row is three BS keys with two GAPs between them: 18 + 2 + 18 + 2 + 18 = 58, which
     * is WIDTH.
     */
    private static final int BS = 18;   // movement key size
    private static final int GAP = 2;   // key spacing
    private static final int WIDTH = 58; // fixed width — WASD/Space/Mouse/Sneak/Sprint all fit inside

    // live CPS — click timestamps
    private static final ArrayDeque<Long> LEFT = new ArrayDeque<>();
    /**
     * Clicks are written by registerClick and pruned by cps(), so each deque is only touched
     * inside a lock on itself.
     */
    private static final ArrayDeque<Long> RIGHT = new ArrayDeque<>();

    /**
     * Button 0 counts as left and 1 as right; any other button is dropped. If the GUI check
     * throws, the click still counts.
     */
    public static void registerClick(int button) {
        // ignore clicks while a GUI (inventory, chat, pause…) is open — only count gameplay clicks.
        try { class_310 mc = class_310.method_1551(); if (mc.field_1755 != null) return; }
        catch (Throwable ignored) {}
        long now = System.currentTimeMillis();
        if (button == 0) synchronized (LEFT) { LEFT.addLast(now); }
        else if (button == 1) synchronized (RIGHT) { RIGHT.addLast(now); }
    }

    public static int leftCps() { return cps(LEFT); }
    public static int rightCps() { return cps(RIGHT); }

    /**
     * Sliding one-second window that is pruned only when read. Clicks at 0, 400 and 900 ms read at
     * 1200 ms give cutoff 200, which leaves 2. A click exactly 1000 ms old still counts.
     */
    private static int cps(ArrayDeque<Long> d) {
        long cutoff = System.currentTimeMillis() - 1000;
        synchronized (d) {
            while (!d.isEmpty() && d.peekFirst() < cutoff) d.removeFirst();
            return d.size();
        }
    }

    public static int width() {
        HillsConfig c = HillsHud.config;
        // A null config or every group off gives width 0, so the element takes no space.
        boolean any = c != null && (c.ksMovement || c.ksSpace || c.ksMouse || c.ksSneakSprint);
        return any ? WIDTH : 0; // snug fit — no dead right side
    }
    public static int height() {
        HillsConfig c = HillsHud.config;
        int h = 0;
        if (c.ksMovement) h += (BS + GAP) * 2;     // W above A/S/D
        if (c.ksSpace) h += 13;                    // space bar
        if (c.ksMouse) h += 22;                    // LMB/RMB cps
        if (c.ksSneakSprint) h += 13 + 13;         // two rows of 11 (+gap)
        // Each group adds its row pitch, and the last trailing GAP is dropped. All four groups
        // give 40 + 13 + 22 + 26 − 2 = 99. Nothing shown falls back to 8.
        return Math.max(8, h > 0 ? h - GAP : 8);
    }

    // ── press animation state ──
    private static final java.util.HashMap<String, Float> ANIM = new java.util.HashMap<>();
    /**
     * The first frame sees lastFrame 0, and render clamps that huge delta to 0.1 s.
     */
    private static long lastFrame = 0;
    private static float dtSec = 0.016f;

    /** smooth 0..1 progress for a key — eases up on press, back down on release. */
    private static float progress(String id, boolean pressed) {
        float p = ANIM.getOrDefault(id, 0f);
        float target = pressed ? 1f : 0f;
        float speed = pressed ? 22f : 11f; // snappy in, a touch softer out
        // Exponential ease with the step capped at 1, so it never overshoots. At 16 ms a press
        // covers 35% of the remaining gap per frame and a release 18%.
        p += (target - p) * Math.min(1f, dtSec * speed);
        // Snaps to the exact target so idle keys settle at 0. bgBox's text-only fill tests p >
        // 0.02.
        if (Math.abs(p - target) < 0.01f) p = target;
        ANIM.put(id, p);
        return p;
    }

    /**
     * Drops alpha. f must stay within 0..1 so each channel stays within one byte.
     */
    private static int mulRgb(int rgb, float f) {
        int r = (int)(((rgb >> 16) & 0xFF) * f), g = (int)(((rgb >> 8) & 0xFF) * f), b = (int)((rgb & 0xFF) * f);
        return (r << 16) | (g << 8) | b;
    }

    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        HillsConfig c = HillsHud.config;
        if (mc == null || mc.field_1690 == null) return;
        long now = System.currentTimeMillis();
        // One delta per render call, shared by every key's animation.
        dtSec = Math.min(0.1f, (now - lastFrame) / 1000f);
        lastFrame = now;
        class_315 o = mc.field_1690;
        // the movement row fits the fixed WIDTH (58 = 18 + 2 + 18 + 2 + 18)
        int half = 28; // (WIDTH - GAP) / 2 → 28 + 2 + 28 = WIDTH

        int cy = y;
        if (c.ksMovement) {
            box(ctx, mc, x + BS + GAP, cy, BS, BS, "W", o.field_1894.method_1434());
            cy += BS + GAP;
            box(ctx, mc, x, cy, BS, BS, "A", o.field_1913.method_1434());
            box(ctx, mc, x + BS + GAP, cy, BS, BS, "S", o.field_1881.method_1434());
            box(ctx, mc, x + (BS + GAP) * 2, cy, BS, BS, "D", o.field_1849.method_1434());
            cy += BS + GAP;
        }
        if (c.ksSpace) {
            // Bars are 11 tall and advance 13, leaving the same 2 px gap as the keys.
            box(ctx, mc, x, cy, WIDTH, 11, "Space", o.field_1903.method_1434());
            cy += 13;
        }
        if (c.ksMouse) {
            // Reading CPS here is also what prunes the click deques.
            mouseBox(ctx, mc, x, cy, half, 20, "LMB", leftCps(), o.field_1886.method_1434());
            mouseBox(ctx, mc, x + half + GAP, cy, half, 20, "RMB", rightCps(), o.field_1904.method_1434());
            cy += 22;
        }
        if (c.ksSneakSprint) {
            box(ctx, mc, x, cy, WIDTH, 11, "Sneak", o.field_1832.method_1434());
            cy += 13;
            box(ctx, mc, x, cy, WIDTH, 11, "Sprint", o.field_1867.method_1434());
        }
    }

    /**
     * Replaces the alpha byte. a is expected in 0..255.
     */
    private static int alpha(int rgb, int a) { return (a << 24) | (rgb & 0xFFFFFF); }
    /**
     * An empty string is not a number.
     */
    private static boolean isNumber(String s) {
        for (int i = 0; i < s.length(); i++) if (!Character.isDigit(s.charAt(i))) return false;
        return !s.isEmpty();
    }

    /** key background — matte glass. Idle is a dark smoked panel; on press the body and the
     *  outer ring blend into the accent colour. Full boxes only when ksBackground is on,
     *  otherwise just a translucent accent fill while pressed. */
    private static float bgBox(class_332 ctx, int x, int y, int w, int h, String id, boolean pressed) {
        HillsConfig c = HillsHud.config;
        int ac = c.ksPressed & 0xFFFFFF;             // the accent (used when pressed)
        float p = progress(id, pressed);            // 0..1 press ramp — drives the fill
        if (c.ksBackground) {
            // body fills with the accent colour on press (dark body idle, bright accent pressed)
            int top = lerpColor(0xE01B2333, alpha(ac, 242), p);
            int bot = lerpColor(0xD00C111B, alpha(mulRgb(ac, 0.68f), 242), p);
            int ring = lerpColor(0x38FFFFFF, alpha(ac, 255), p); // outer ring goes full accent when pressed
            // The body is inset 1 px so the ring owns the border. The ring segments skip the
            // corner pixels, which leaves them unpainted.
            ctx.method_25296(x + 1, y + 1, x + w - 1, y + h - 1, top, bot);
            ctx.method_25294(x + 1, y, x + w - 1, y + 1, ring);            // top
            ctx.method_25294(x + 1, y + h - 1, x + w - 1, y + h, ring);    // bottom
            ctx.method_25294(x, y + 1, x + 1, y + h - 1, ring);            // left
            ctx.method_25294(x + w - 1, y + 1, x + w, y + h - 1, ring);    // right
            // glassy top highlight — faint on idle, brighter on press
            ctx.method_25294(x + 2, y + 1, x + w - 2, y + 2, alpha(0xFFFFFF, (int)(22 + 48 * p)));
        } else if (p > 0.02f) {
            // text-only mode: the body becomes a translucent accent box on press (snaps in, soft out)
            ctx.method_25294(x, y, x + w, y + h, alpha(ac, (int)(88 * p)));
        }
        // The returned progress lets callers blend their text colour with the same ramp.
        return p;
    }

    // tiny lerp for argb colours
    private static int lerpColor(int a, int b, float t) {
        // Each channel is interpolated separately and truncated toward zero.
        int aa = (a >>> 24) & 0xFF, ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24) & 0xFF, br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        return (((int)(aa + (ba - aa) * t)) << 24) | (((int)(ar + (br - ar) * t)) << 16)
                | (((int)(ag + (bg - ag) * t)) << 8) | ((int)(ab + (bb - ab) * t));
    }

    private static void mouseBox(class_332 ctx, class_310 mc, int x, int y, int w, int h, String label, int cps, boolean pressed) {
        HillsConfig c = HillsHud.config;
        float p = bgBox(ctx, x, y, w, h, label, pressed);
        int num = lerpColor(alpha(c.ksPressed, 255), 0xFFFFFFFF, p); // cps number turns white when pressed
        if (c.ksShowText) {
            // label: dim idle; blends toward white on press so it stays legible over the fill
            int lab = lerpColor(alpha(HillsMenuScreen.mulc(c.ksColor, 0.6f), 255), 0xFFFFFFFF, p);
            // A 20-tall box holds two 8 px lines: the label at y+3 and the count at y+11.
            ctx.method_27534(mc.field_1772, class_2561.method_43470(label), x + w / 2, y + 3, lab);
            ctx.method_27534(mc.field_1772, class_2561.method_43470(String.valueOf(cps)), x + w / 2, y + 11, num);
        } else {
            // no label → centre the cps number
            ctx.method_27534(mc.field_1772, class_2561.method_43470(String.valueOf(cps)), x + w / 2, y + (h - 8) / 2, num);
        }
    }

    /**
     * Animation state is keyed by the label, so two keys with the same label share one press ramp.
     */
    private static void box(class_332 ctx, class_310 mc, int x, int y, int w, int h, String label, boolean pressed) {
        HillsConfig c = HillsHud.config;
        float p = bgBox(ctx, x, y, w, h, label, pressed);
        if (label == null || label.isEmpty()) return;          // nothing to draw
        if (!c.ksShowText && !isNumber(label)) return;         // labels hide when toggled off; numbers always show
        int tc = lerpColor(alpha(c.ksColor, 255), 0xFFFFFFFF, p); // text blends toward white on press
        // (h − 8) / 2 centres 8 px text. An 18 px key puts it at y+5.
        ctx.method_27534(mc.field_1772, class_2561.method_43470(label), x + w / 2, y + (h - 8) / 2, tc);
    }
}
