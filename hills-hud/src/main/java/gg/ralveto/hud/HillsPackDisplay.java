package gg.ralveto.hud;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.class_1011;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3262;
import net.minecraft.class_327;
import net.minecraft.class_3288;
import net.minecraft.class_332;
import net.minecraft.class_5352;
import net.minecraft.class_7367;

/**
 * The Pack Display module - shows the active resource packs as their pack.png
 * icons, optionally with a name, either stacked vertically or in a row.
 *
 * Icon decoding happens off the render thread (a single background worker) and
 * the texture registration happens on the render thread through
 * {@link HillsTex}.
 */
public class HillsPackDisplay {

    /**
     * Each pack id sits in at most one of these four stages. PENDING moves to DECODED or FAILED on
     * the worker, and DECODED moves to READY or FAILED on the render thread.
     */
    private static final Set<String> PENDING = ConcurrentHashMap.newKeySet();
    private static final Set<String> FAILED = ConcurrentHashMap.newKeySet();
    private static final Map<String, class_1011> DECODED = new ConcurrentHashMap<>();
    private static final Map<String, Tex> READY = new ConcurrentHashMap<>();
    /**
     * Only touched from drawIcon on the render thread; each registration gets a fresh name: pack0,
     * pack1, ...
     */
    private static int texSeq = 0;

    /**
     * One daemon worker, so icons decode one at a time and never keep the JVM alive.
     */
    private static final ExecutorService POOL = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Hills-Packs");
        t.setDaemon(true);
        return t;
    });

    /** One entry of the drawn list: display name + pack id for its icon. */
    private static final class Pack {
        final String id;   // pack profile id, used to look up its icon
        final String name; // shown to the user

        Pack(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    private static final class Tex {
        final class_2960 id;
        final int w, h;

        Tex(class_2960 id, int w, int h) {
            this.id = id;
            this.w = w;
            this.h = h;
        }
    }

    /** Last list built from the enabled resource packs. */
    private static volatile List<Pack> packs = new ArrayList<>();
    /** Signature of the last enabled set that was read. */
    private static volatile String sig = " ";

    /** Icon edge length in px, clamped so a bad config can't blow out layout. */
    private static int iconSize() {
        int s = HillsHud.config == null ? 18 : HillsHud.config.packIconSize;

        // Clamped to 8..32, e.g. a configured 40 draws at 32 and 4 draws at 8.
        return Math.max(8, Math.min(32, s));
    }

    /** Rebuild the list from the enabled resource packs and queue missing icons. */
    private static void update(class_310 mc) {
        // Any failure here keeps the previous list and signature.
        try {
            Collection<class_3288> enabled =
                    mc.method_1520().method_14444();
            StringBuilder sb = new StringBuilder();
            List<Pack> list = new ArrayList<>();

            for (class_3288 p : enabled) {
                String id = p.method_14463();

                if (id == null) {
                    continue;
                }
                // Only packs from these two sources are listed.
                class_5352 src = p.method_29483();

                if (src != class_5352.field_25347
                        && src != class_5352.field_25350) {
                    continue;
                }
                sb.append(id).append('|');

                String name = id;

                // Falls back to the raw id when the title can't be read.
                try {
                    name = p.method_14457().getString();
                } catch (Throwable ignored) { }
                list.add(new Pack(id, clean(name)));

                // An id is queued only when it is in no stage. FAILED ids are never retried. PENDING is
                // checked first: the worker fills DECODED or FAILED before it leaves PENDING.
                if (!PENDING.contains(id) && !READY.containsKey(id) && !DECODED.containsKey(id)
                        && !FAILED.contains(id)) {
                    // Marked pending before submit, so the next frame's update can't queue it
                    // twice.
                    PENDING.add(id);
                    POOL.submit(() -> loadIcon(id, p));
                }
            }
            // Show the packs in the reverse of the enabled order.
            Collections.reverse(list);
            sig = sb.toString();
            // Published as a new list through the volatile field; readers copy the reference once
            // and never see a half-built list.
            packs = list;
        } catch (Throwable ignored) { }
    }

    private static String clean(String s) {
        if (s == null) {
            return "Pack";
        }

        // Drop legacy section-sign color codes and keep only the first line.
        s = s.replaceAll("\u00A7.", "").trim();
        int nl = s.indexOf('\n');

        if (nl >= 0) {
            s = s.substring(0, nl);
        }
        return s.isEmpty() ? "Pack" : s;
    }

    /**
     * Runs on the worker. Every path leaves the id in DECODED or FAILED before the finally clears
     * PENDING, so update never sees it in no stage and re-queue it.
     */
    private static void loadIcon(String id, class_3288 profile) {
        // try-with-resources closes the opened pack resources even when decoding throws.
        try (class_3262 pack = profile.method_14458()) {
            if (pack == null) {
                FAILED.add(id);
                return;
            }
            class_7367<InputStream> sup = pack.method_14410("pack.png");

            if (sup == null) {
                FAILED.add(id);
                return;
            }
            try (InputStream in = sup.get()) {
                class_1011 img = class_1011.method_4309(in);

                if (img != null) {
                    DECODED.put(id, img);
                } else {
                    FAILED.add(id);
                }
            }
        } catch (Throwable t) {
            FAILED.add(id);
        } finally {
            PENDING.remove(id);
        }
    }

    /** Width of the current list, or 0 when there is nothing to show. */
    public static int liveWidth(class_310 mc) {
        return packs.isEmpty() ? 0 : width();
    }

    /** Height of the current list, or 0 when there is nothing to show. */
    public static int liveHeight(class_310 mc) {
        return packs.isEmpty() ? 0 : height();
    }

    /** Total block width for the currently loaded list. */
    public static int width() {
        HillsConfig c = HillsHud.config;
        int is = iconSize();
        List<Pack> list = packs;

        // n icons with 3 px gaps: 3 icons of 18 px give 3 * 21 - 3 = 60. An empty list is sized as
        // one icon.
        if (c.packHorizontal) {
            // Icons laid out side by side, names dropped.
            return Math.max(is, Math.max(1, list.size()) * (is + 3) - 3);
        }
        int w = is;

        // Icon + 5 px gap + widest name. With no packs, 60 px is reserved for the name.
        if (c.packNames) {
            int mx = 0;

            try {
                class_327 tr = class_310.method_1551().field_1772;

                for (Pack p : list) {
                    mx = Math.max(mx, tr.method_1727(p.name));
                }
            } catch (Throwable ignored) { }

            if (list.isEmpty()) {
                mx = 60;
            }
            w = is + 5 + mx;
        }
        return Math.max(is, w);
    }

    /** Total block height for the currently loaded list. */
    public static int height() {
        int is = iconSize();
        int n = Math.max(1, packs.size());

        // Vertical uses the same gap rule as width, e.g. 4 icons of 18 px give 81. A horizontal
        // row is one icon tall.
        return HillsHud.config.packHorizontal ? is : n * (is + 3) - 3;
    }

    /** Render the live list at (x,y). */
    public static void render(class_332 ctx, class_310 mc, int x, int y) {
        if (mc == null) {
            return;
        }
        // Rebuilt every frame, so enabling or disabling a pack shows up on the next frame.
        update(mc);
        draw(ctx, mc, x, y, false);
    }

    /** Drag preview: same top-left geometry, with a placeholder so an empty
     *  pack stack is still grabbable. */
    public static void renderPreview(class_332 ctx, class_310 mc, int x, int y) {
        if (mc == null) {
            return;
        }
        update(mc);
        draw(ctx, mc, x, y, true);
    }

    private static void draw(class_332 ctx, class_310 mc, int x, int y, boolean preview) {
        HillsConfig c = HillsHud.config;
        List<Pack> list = packs;
        int is = iconSize();

        if (list.isEmpty()) {
            if (!preview) {
                return;
            }
            // Nothing to show: a placeholder icon box keeps the element
            // grabbable on the drag screen.
            int textW = c.packNames ? mc.field_1772.method_1727("Resource Pack") : 0;

            if (c.packBackground) {
                // The plate extends 2 px past the icon and text on every side.
                ctx.method_25294(x - 2, y - 2, x + is + (textW > 0 ? 5 + textW : 0) + 2,
                        y + is + 2, 0xC8101826);
            }
            iconBox(ctx, x, y, is, 0x55FFFFFF);

            if (textW > 0) {
                ctx.method_27535(mc.field_1772, class_2561.method_43470("Resource Pack"), x + is + 5,
                        y + (is - 8) / 2, c.packColor);
            }
            return;
        }
        int cx = x;
        int cy = y;
        boolean horiz = c.packHorizontal;

        for (Pack p : list) {
            // Names are never drawn in the horizontal layout.
            int textW = c.packNames && !horiz ? mc.field_1772.method_1727(p.name) : 0;
            int rowW = is + (textW > 0 ? 5 + textW : 0);

            if (c.packBackground) {
                ctx.method_25294(cx - 2, cy - 2, cx + rowW + 2, cy + is + 2, 0xC8101826);
            }
            drawIcon(ctx, p.id, cx, cy, is);

            if (textW > 0) {
                ctx.method_27535(mc.field_1772, class_2561.method_43470(p.name), cx + is + 5,
                        cy + (is - 8) / 2, c.packColor);
            }

            if (horiz) {
                cx += is + 3;
            } else {
                cy += is + 3;
            }
        }
    }

    /** Draw one icon, registering the decoded image on first use. Main thread. */
    private static void drawIcon(class_332 ctx, String id, int x, int y, int size) {
        Tex t = READY.get(id);

        if (t == null) {
            // remove() hands the image to this call alone, so it is registered once. A failed
            // registration moves the id to FAILED.
            class_1011 img = DECODED.remove(id);

            if (img != null) {
                try {
                    class_2960 tid = HillsTex.register("pack" + (texSeq++), img);

                    t = new Tex(tid, img.method_4307(), img.method_4323());
                    READY.put(id, t);
                } catch (Throwable ex) {
                    FAILED.add(id);
                }
            }
        }

        // The grey placeholder shows while the icon is still pending, or if it failed.
        if (t == null) {
            iconBox(ctx, x, y, size, 0x553A3A3A);
            return;
        }
        try {
            HillsTex.draw(ctx, t.id, x, y, size, t.w, t.h);
        } catch (Throwable ex) {
            iconBox(ctx, x, y, size, 0x553A3A3A);
        }
    }

    private static void iconBox(class_332 ctx, int x, int y, int size, int col) {
        ctx.method_25294(x, y, x + size, y + size, col);
        // Inner square inset by a quarter of the size, e.g. size 16 gives an 8x8 square at offset
        // 4.
        ctx.method_25294(x + size / 4, y + size / 4, x + size - size / 4,
                y + size - size / 4, 0x33FFFFFF);
    }
}
