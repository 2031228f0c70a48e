/*
 * Runs a type-ahead player search. Keystrokes edit query and mark it dirty, and the render loop
 * calls HillsPlayerLookup.lookup once typing has paused for 350 ms. Answers come back through a
 * callback handed to class_310.method_1551().execute and are kept only if the query still matches.
 * While an ok result is held, the panel shows a card with copy and open buttons above a scrollable
 * name history; otherwise it lists recent lookups, and clicking one shows it straight away.
 * method_25426 must lay out every box before any render or click, and recompute keeps scroll
 * within the current list's height.
 */
package gg.ralveto.hud;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import org.lwjgl.glfw.GLFW;

public class HillsPlayerLookupScreen extends class_437 {

    private final class_437 parent;

    private String query = "";
    private int px, py, pw, ph;
    private int listTop, listBottom, cardTop;
    /**
     * Each button box is {x, y, width, height}, filled by method_25426.
     */
    private int[] searchBox, closeBtn, copyNameBtn, copyUuidBtn, nameMcBtn;
    /**
     * Debounce state: dirty marks an edit not yet sent, lastEdit holds its time in ms, and
     * method_25394 clears dirty when it sends the lookup.
     */
    private long lastEdit = 0;
    private boolean dirty = false;

    /**
     * Marked volatile because the lookup callback swaps it; readers copy it to a local before
     * checking ok, so the check and the drawing see the same object.
     */
    private volatile HillsPlayerLookup.Result result;
    /**
     * Pixels scrolled into the list, kept between 0 and maxScroll.
     */
    private int scroll = 0;
    private int maxScroll = 0;
    private String toast = null;
    /**
     * The toast text is shown in the footer for 1500 ms after toastAt.
     */
    private long toastAt = 0;

    private static final int ROW = 16;
    private long lastNano = 0;
    /**
     * Seconds since the previous frame, capped at 0.05; every ease step uses it.
     */
    private float dt = 0f;
    private float closeAnim, scrollAnim;
    /**
     * Hover fade level for each recent entry, keyed by the Result object itself.
     */
    private final Map<HillsPlayerLookup.Result, Float> rowAnim = new HashMap<>();

    public HillsPlayerLookupScreen(class_437 parent) {
        super(class_2561.method_43470("Player Lookup"));
        this.parent = parent;
    }

    public HillsPlayerLookupScreen() {
        this(null);
    }

    @Override
    protected void method_25426() {
        // Clamps the panel width to 380 to 540 and keeps a 20 px margin each side where the window
        // allows: a 600 px window gives min(560, 540) = 540, while a 300 px window still gets 380.
        pw = Math.max(380, Math.min(this.field_22789 - 40, 540));
        ph = Math.max(280, Math.min(this.field_22790 - 40, 430));
        px = (this.field_22789 - pw) / 2;
        py = (this.field_22790 - ph) / 2;

        searchBox = new int[]{px + 16, py + 50, pw - 32, 24};
        closeBtn = new int[]{px + pw - 38, py + 12, 26, 26};

        cardTop = py + 88;
        // The copy and open buttons sit 36 px below the card top, as boxes of 86, 86 and 124 px
        // placed 92 px apart, which leaves 6 px gaps.
        int by = cardTop + 36;
        copyNameBtn = new int[]{px + 64, by, 86, 18};
        copyUuidBtn = new int[]{px + 64 + 92, by, 86, 18};
        nameMcBtn = new int[]{px + 64 + 184, by, 124, 18};

        // The scrolling list starts 76 px under the card top and ends 22 px above the panel
        // bottom, leaving space for the footer line.
        listTop = cardTop + 76;
        listBottom = py + ph - 22;

        recompute();
    }

    private void recompute() {
        boolean showingResult = result != null && result.ok;
        // Counts the history rows of the shown result, or the recent entries when no ok result is
        // shown.
        int n = showingResult
                ? result.history.size() : HillsPlayerLookup.recent().size();
        // history rows are ROW tall, recent rows take 22
        maxScroll = Math.max(0, n * (showingResult ? ROW : 22) - (listBottom - listTop));
        // Clamps an old offset after the list shrinks, for example when a long history is swapped
        // for a short recent list.
        scroll = Math.min(scroll, maxScroll);
    }

    /* live search */

    private void edited() {
        lastEdit = System.currentTimeMillis();
        dirty = true;
    }

    /**
     * Captures the trimmed query so the callback can compare it with the query current when the
     * answer arrives; the comparison ignores case.
     */
    private void runLookup() {
        String q = query.trim();
        HillsPlayerLookup.lookup(q, res ->
                class_310.method_1551().execute(() -> {
                    // ignore answers for a query the user has since changed
                    if (q.equalsIgnoreCase(query.trim())) {
                        result = res;
                        // Each accepted answer starts at the top of its list.
                        scroll = 0;
                        recompute();
                    }
                }));
    }

    @Override
    public void method_25420(class_332 graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // Checked once per frame: a lookup fires only after the query has gone 350 ms without
        // edits and has at least two characters after trimming; shorter queries stay dirty and
        // fire once they grow.
        if (dirty && System.currentTimeMillis() - lastEdit > 350 && query.trim().length() >= 2) {
            dirty = false;
            runLookup();
        }
        stepAnim();
        HillsMenuScreen.backdrop(graphics, this.field_22789, this.field_22790);
        HillsMenuScreen.shadow(graphics, px, py, pw, ph);
        HillsMenuScreen.drawPanel(graphics, px, py, pw, ph);
        int accent = HillsMenuScreen.accentColor();
        graphics.method_25294(px + 16, py + 2, px + pw - 16, py + 4, accent);

        graphics.method_51439(this.field_22793, HillsMenuScreen.font("PLAYER LOOKUP"),
                px + 16, py + 16, HillsUI.TEXT, false);
        graphics.method_51439(this.field_22793, class_2561.method_43470(HillsPlayerLookup.status),
                px + 16, py + 30, HillsUI.TEXT_SUB, false);

        boolean cHov = in(closeBtn, mouseX, mouseY);
        closeAnim = ease(closeAnim, cHov);
        HillsMenuScreen.sliceFill(graphics, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], false, false);
        // closeAnim eases toward 1 while the pointer is over the button and sets the overlay's
        // alpha, up to 34 of 255, over the accent's RGB.
        if (closeAnim > 0.01f)
            graphics.method_25294(closeBtn[0] + 2, closeBtn[1] + 2, closeBtn[0] + closeBtn[2] - 2,
                    closeBtn[1] + closeBtn[3] - 2, ((int) (closeAnim * 34) << 24) | (accent & 0xFFFFFF));
        HillsMenuScreen.tex(graphics, HillsMenuScreen.X_ICON,
                closeBtn[0] + (closeBtn[2] - 16) / 2, closeBtn[1] + (closeBtn[3] - 15) / 2, 16, 15, 12, 11);

        HillsMenuScreen.sliceFill(graphics, searchBox[0], searchBox[1], searchBox[2], searchBox[3], false, false);
        graphics.method_25294(searchBox[0] + 3, searchBox[1] + 1, searchBox[0] + searchBox[2] - 3, searchBox[1] + 2, 0x33000000);
        HillsMenuScreen.rborder(graphics, searchBox[0], searchBox[1], searchBox[2], searchBox[3], accent);
        HillsMenuScreen.tex(graphics, HillsMenuScreen.SEARCH_ICON,
                searchBox[0] + 9, searchBox[1] + (searchBox[3] - 12) / 2 - 1, 14, 12, 14, 12);
        // Shows a placeholder when the query is empty, otherwise the query with a trailing
        // underscore as a caret.
        String shown = query.isEmpty() ? "Search a username…" : query + "_";
        graphics.method_51439(this.field_22793, HillsMenuScreen.font(shown),
                searchBox[0] + 28, searchBox[1] + (searchBox[3] - 8) / 2,
                query.isEmpty() ? HillsUI.TEXT_SUB : HillsUI.TEXT, false);

        HillsPlayerLookup.Result current = result;
        if (current != null && current.ok) {
            renderResult(graphics, current, mouseX, mouseY, accent);
        } else {
            renderEmpty(graphics, mouseX, mouseY, accent);
        }

        // The toast replaces the footer hint in GOLD for 1.5 s after flash is called.
        boolean toastActive = toast != null && System.currentTimeMillis() - toastAt < 1500;
        graphics.method_51439(this.field_22793, class_2561.method_43470(
                        toastActive ? toast : "Mojang + NameMC data  ·  Esc to close"),
                px + 16, py + ph - 16, toastActive ? HillsUI.GOLD : HillsUI.TEXT_SUB, false);

        super.method_25394(graphics, mouseX, mouseY, delta);
    }

    /**
     * Draws the result card, then the history rows between listTop and listBottom, then a
     * scrollbar when maxScroll is positive.
     */
    private void renderResult(class_332 g, HillsPlayerLookup.Result r, int mouseX, int mouseY, int accent) {
        HillsAccounts.drawSkinHead(g, r.uuidPlain, r.skinUrl, px + 18, cardTop, 38);
        g.method_51439(this.field_22793, class_2561.method_43470(r.name), px + 64, cardTop + 1, HillsUI.TEXT, false);
        g.method_51439(this.field_22793, class_2561.method_43470(r.uuid), px + 64, cardTop + 15, HillsUI.TEXT_SUB, false);
        btn(g, copyNameBtn, "Copy name", mouseX, mouseY, false);
        btn(g, copyUuidBtn, "Copy UUID", mouseX, mouseY, false);
        btn(g, nameMcBtn, "View on NameMC", mouseX, mouseY, true);

        g.method_51439(this.field_22793, class_2561.method_43470("Name history (" + r.history.size() + ")"),
                px + 18, cardTop + 62, HillsUI.TEXT, false);
        g.method_25294(px + 16, listTop - 4, px + pw - 16, listTop - 3, HillsUI.BORDER);
        // Brackets the rows between method_44379 with the list bounds and the method_44380 call
        // after the loop.
        g.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        int y = listTop - scroll;
        for (int i = 0; i < r.history.size(); i++) {
            var e = r.history.get(i);
            // Skips drawing rows that lie wholly outside the list, but still advances y for them.
            if (y + ROW >= listTop && y <= listBottom) {
                // The last entry, and any entry with an empty when, counts as the original name.
                boolean origin = i == r.history.size() - 1 || e.when.isEmpty();
                g.method_51439(this.field_22793, class_2561.method_43470((i + 1) + ". " + e.name),
                        px + 22, y + 3, i == 0 ? accent : HillsUI.TEXT, false);
                // Keeps at most the first 10 characters of when; an empty when always reads
                // original, because such rows count as origin above.
                String when = e.when.isEmpty()
                        ? (origin ? "original" : "")
                        : e.when.substring(0, Math.min(10, e.when.length()));
                if (!when.isEmpty()) {
                    g.method_51439(this.field_22793, class_2561.method_43470(when),
                            px + pw - 22 - this.field_22793.method_1727(when), y + 3, HillsUI.TEXT_SUB, false);
                }
            }
            y += ROW;
        }
        g.method_44380();
        if (maxScroll > 0) {
            int track = listBottom - listTop;
            // Thumb length scales with the visible share of the list, with a 20 px minimum: a 150
            // px track and a maxScroll of 150 give 150 * 150 / 300 = 75 px.
            int bar = Math.max(20, track * track / (track + maxScroll));
            // Maps scroll onto the free track: with track 150, bar 75 and scroll 75 of 150, the
            // thumb top sits at listTop + 37.
            int by2 = listTop + (track - bar) * scroll / Math.max(1, maxScroll);
            int tx = px + pw - 6;
            g.method_25294(tx, listTop, tx + 4, listBottom, 0x18000000);
            // The hover zone reaches one pixel past each side of the 4 px bar.
            boolean h = mouseX >= tx - 1 && mouseX <= tx + 5 && mouseY >= listTop && mouseY <= listBottom;
            scrollAnim = ease(scrollAnim, h);
            HillsMenuScreen.rrect(g, tx, by2, 4, bar,
                    HillsMenuScreen.lerpColor(HillsMenuScreen.mulc(accent, 0.7f), accent, scrollAnim),
                    HillsMenuScreen.mulc(accent, 0.5f));
        }
    }

    /**
     * Without an ok result, shows a hint or status line when there are no recent entries, and
     * otherwise the recent list with 20 px rows on a 22 px pitch, matching recompute and the click
     * handler.
     */
    private void renderEmpty(class_332 g, int mouseX, int mouseY, int accent) {
        List<HillsPlayerLookup.Result> recent = HillsPlayerLookup.recent();
        if (recent.isEmpty()) {
            // Once at least two characters are typed, the lookup status replaces the typing hint.
            g.method_27534(this.field_22793, class_2561.method_43470(
                            query.trim().length() >= 2 ? HillsPlayerLookup.status : "Type a username to look up"),
                    px + pw / 2, cardTop + 40, HillsUI.TEXT_SUB);
            return;
        }
        g.method_51439(this.field_22793, class_2561.method_43470("Recent"), px + 18, cardTop, HillsUI.TEXT_SUB, false);
        g.method_44379(px + 1, listTop, px + pw - 1, listBottom);
        int y = listTop - scroll;
        for (var r : recent) {
            if (y + 20 >= listTop && y <= listBottom) {
                // Hover also requires the pointer to be inside the list bounds, so a row half
                // scrolled out is not lit from outside the list.
                boolean h = mouseX >= px + 14 && mouseX <= px + pw - 14
                        && mouseY >= y && mouseY <= y + 20 && mouseY >= listTop && mouseY <= listBottom;
                float a = ease(rowAnim.getOrDefault(r, 0f), h);
                rowAnim.put(r, a);
                if (a > 0.01f) {
                    // The fade level a, from 0 to 1, sets a white wash of up to alpha 34 and an
                    // accent stripe on the left edge of up to full opacity.
                    g.method_25294(px + 14, y, px + pw - 14, y + 20, ((int) (a * 34) << 24) | 0xFFFFFF);
                    g.method_25294(px + 14, y + 2, px + 16, y + 18, ((int) (a * 255) << 24) | (accent & 0xFFFFFF));
                }
                HillsAccounts.drawSkinHead(g, r.uuidPlain, r.skinUrl, px + 20, y + 2, 16);
                g.method_51439(this.field_22793, class_2561.method_43470(r.name), px + 42, y + 6, HillsUI.TEXT, false);
            }
            y += 22;
        }
        g.method_44380();
    }

    /**
     * Primary buttons fill with the accent colour, brightened by 1.1 on hover, and get an accent
     * border; the others use the card colours with BORDER.
     */
    private void btn(class_332 g, int[] r, String label, int mouseX, int mouseY, boolean primary) {
        boolean h = in(r, mouseX, mouseY);
        int c = HillsMenuScreen.accentColor();
        if (primary) {
            HillsMenuScreen.rrect(g, r[0], r[1], r[2], r[3], h ? HillsMenuScreen.mulc(c, 1.1f) : c, HillsMenuScreen.mulc(c, 0.62f));
        } else {
            HillsMenuScreen.rrect(g, r[0], r[1], r[2], r[3], h ? HillsUI.CARD_HOVER : HillsUI.CARD, 0xFF0C0D0F);
        }
        HillsMenuScreen.rborder(g, r[0], r[1], r[2], r[3], primary ? HillsMenuScreen.mulc(c, 1.2f) : HillsUI.BORDER);
        g.method_27534(this.field_22793, class_2561.method_43470(label),
                r[0] + r[2] / 2, r[1] + (r[3] - 8) / 2, primary ? 0xFFFFFFFF : HillsUI.TEXT);
    }

    private boolean in(int[] r, double mx, double my) {
        return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3];
    }

    private void flash(String s) {
        toast = s;
        toastAt = System.currentTimeMillis();
    }

    /* motion */
    private void stepAnim() {
        // On the first frame lastNano is seeded from now, so dt is 0; after that dt is capped at
        // 0.05 s so a stall does not make animations jump.
        long now = System.nanoTime();
        if (lastNano == 0) lastNano = now;
        dt = Math.min(0.05f, (now - lastNano) / 1_000_000_000f);
        lastNano = now;
    }

    private float ease(float from, boolean on) {
        // Easing that holds across frame rates: k = 1 - e^(-15 dt); at 60 fps, dt is about 0.0167
        // and k is about 0.22, so each frame covers about a fifth of the remaining gap.
        float k = 1.0f - (float) Math.exp(-15.0f * dt);
        return from + ((on ? 1f : 0f) - from) * k;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mx = click.comp_4798(), my = click.comp_4799();
        // The close button is checked first, whichever mode is showing.
        if (in(closeBtn, mx, my)) {
            method_25419();
            return true;
        }
        HillsPlayerLookup.Result current = result;
        if (current != null && current.ok) {
            // The card buttons react only while an ok result is shown; otherwise clicks on their
            // boxes fall through.
            if (in(copyNameBtn, mx, my)) {
                HillsPlayerLookup.copy(current.name);
                flash("Copied name");
                return true;
            }
            if (in(copyUuidBtn, mx, my)) {
                HillsPlayerLookup.copy(current.uuid);
                flash("Copied UUID");
                return true;
            }
            if (in(nameMcBtn, mx, my)) {
                HillsPlayerLookup.openNameMc(current);
                flash("Opening NameMC…");
                return true;
            }
        } else if (my >= listTop && my <= listBottom) {
            // clicking a recent entry shows it right away
            int y = listTop - scroll;
            for (var r : HillsPlayerLookup.recent()) {
                if (mx >= px + 14 && mx <= px + pw - 14 && my >= y && my <= y + 20) {
                    query = r.name;
                    // Shows the stored Result directly, without a new lookup.
                    result = r;
                    scroll = 0;
                    recompute();
                    return true;
                }
                y += 22;
            }
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25401(double mx, double my, double h, double v) {
        if (maxScroll > 0 && my >= listTop && my <= listBottom) {
            // Each wheel step moves 24 px, and a positive v moves toward the top; the result is
            // clamped to 0 to maxScroll, and this only applies inside an overflowing list.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 24)));
            return true;
        }
        return super.method_25401(mx, my, h, v);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        char c = (char) input.comp_4793();
        // Characters below 32 are passed on; anything else, spaces included, is appended.
        if (c >= 32) {
            query = query + c;
            edited();
            return true;
        }
        return super.method_25400(input);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.comp_4795();
        if (key == GLFW.GLFW_KEY_BACKSPACE) {
            // Backspace on an empty query still counts as an edit and restarts the debounce.
            if (!query.isEmpty()) query = query.substring(0, query.length() - 1);
            edited();
            return true;
        }
        if (key == GLFW.GLFW_KEY_ENTER || key == GLFW.GLFW_KEY_KP_ENTER) {
            // Enter skips the debounce, clears any pending timed lookup, and searches even a
            // one-character query.
            dirty = false;
            if (query.trim().length() >= 1) runLookup();
            return true;
        }
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            method_25419();
            return true;
        }
        return super.method_25404(input);
    }

    @Override
    public void method_25419() {
        // Hands parent to method_1507; with the no-argument constructor, parent is null.
        if (this.field_22787 != null) this.field_22787.method_1507(this.parent);
        else super.method_25419();
    }

    @Override
    public boolean method_25421() {
        return false;
    }
}
