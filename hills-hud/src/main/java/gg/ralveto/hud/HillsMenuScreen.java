package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_10799;
import net.minecraft.class_11719;
import net.minecraft.class_11905;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.joml.Matrix3x2fStack;
import org.lwjgl.glfw.GLFW;

/**
 * Unified Hills Client menu: a compact panel with a profiles sidebar, a module-card grid with
 * inline state bars, inline module options (embedded in-panel) and a settings page.
 *
 * <p>Module toggles persist live (HillsConfig); an OPTIONS button swaps the panel body to that
 * module's options screen in-place (HillsOptionsScreen), with a BACK button restoring the grid.
 * Search box, category chips, list/grid toggle, sort cycle, profiles and scrolling are handled here.
 */
public class HillsMenuScreen extends class_437 {

    // Identity assets + texture-backed icons.
    static final class_2960 LOGO = class_2960.method_60655("hills-hud", "textures/gui/hills_feather.png");
    static final class_2960 WORDMARK = class_2960.method_60655("hills-hud", "textures/gui/wordmark.png");
    // Compact wordmark variant.
    static final class_2960 WORDMARK_SHORT = class_2960.method_60655("hills-hud", "textures/gui/wordmark_short.png");
    static final class_2960 FPS_ICON = class_2960.method_60655("hills-hud", "textures/gui/fps_icon.png");
    static final class_2960 SPOTIFY_ICON = class_2960.method_60655("hills-hud", "textures/gui/spotify_icon.png");
    static final class_2960 DISCORD_ICON = class_2960.method_60655("hills-hud", "textures/gui/discord_icon.png");
    static final class_2960 SEARCH_ICON = class_2960.method_60655("hills-hud", "textures/gui/search_icon.png");
    static final class_2960 LIST_ICON = class_2960.method_60655("hills-hud", "textures/gui/list_icon.png");
    static final class_2960 X_ICON = class_2960.method_60655("hills-hud", "textures/gui/x_icon.png");
    static final class_2960 POTION_ICON = class_2960.method_60655("hills-hud", "textures/gui/potion_icon.png");
    static final class_2960 GRID_ICON = class_2960.method_60655("hills-hud", "textures/gui/grid_icon.png");
    static final class_2960 CARD_TEX = class_2960.method_60655("hills-hud", "textures/gui/card.png");
    static final class_2960 CARD_TEX_HOVER = class_2960.method_60655("hills-hud", "textures/gui/card_hover.png");
    static final class_2960 PANEL_TEX = class_2960.method_60655("hills-hud", "textures/gui/menu_panel.png");
    static final class_2960 CHAT_ICON = class_2960.method_60655("hills-hud", "textures/gui/chat_icon.png");
    static final class_2960 ARMOR_ICON = class_2960.method_60655("hills-hud", "textures/gui/armor_icon.png");
    static final class_2960 PING_ICON = class_2960.method_60655("hills-hud", "textures/gui/ping_icon.png");
    static final class_2960 SAT_ICON = class_2960.method_60655("hills-hud", "textures/gui/sat_icon.png");
    static final class_2960 CLOCK_ICON = class_2960.method_60655("hills-hud", "textures/gui/clock_icon.png");
    static final class_2960 NAMETAG_ICON = class_2960.method_60655("hills-hud", "textures/gui/nametag_icon.png");
    static final class_2960 SERVER_ICON = class_2960.method_60655("hills-hud", "textures/gui/server_icon.png");
    static final class_2960 HOTKEYS_ICON = class_2960.method_60655("hills-hud", "textures/gui/hotkeys_icon.png");
    static final class_2960 SCOREBOARD_ICON = class_2960.method_60655("hills-hud", "textures/gui/scoreboard_icon.png");
    static final class_2960 KEYSTROKES_ICON = class_2960.method_60655("hills-hud", "textures/gui/keystrokes_icon.png");
    static final class_2960 COORDS_ICON = class_2960.method_60655("hills-hud", "textures/gui/coords_icon.png");
    static final class_2960 FREELOOK_ICON = class_2960.method_60655("hills-hud", "textures/gui/freelook_icon.png");
    static final class_2960 ZOOM_ICON = class_2960.method_60655("hills-hud", "textures/gui/zoom_icon.png");
    static final class_2960 SNEAK_ICON = class_2960.method_60655("hills-hud", "textures/gui/sneak_icon.png");
    static final class_2960 SPRINT_ICON = class_2960.method_60655("hills-hud", "textures/gui/sprint_icon.png");
    static final class_2960 CROSSHAIR_ICON = class_2960.method_60655("hills-hud", "textures/gui/crosshair_icon.png");
    static final class_2960 ITEMCOUNTER_ICON = class_2960.method_60655("hills-hud", "textures/gui/itemcounter_icon.png");
    static final class_2960 PLAYERLOOKUP_ICON = class_2960.method_60655("hills-hud", "textures/gui/playerlookup_icon.png");
    static final class_2960 ITEMPHYSICS_ICON = class_2960.method_60655("hills-hud", "textures/gui/itemphysics_icon.png");
    static final class_2960 RECONNECT_ICON = class_2960.method_60655("hills-hud", "textures/gui/reconnect_icon.png");
    static final class_2960 PACK_ICON = class_2960.method_60655("hills-hud", "textures/gui/pack_icon.png");
    static final class_2960 MOD_FONT = class_2960.method_60655("hills-hud", "modules");
    /** Bundled UI/body font — the default face for panel chrome and built-in menus. */
    static final class_2960 UI_FONT = class_2960.method_60655("hills-hud", "interface");

    // Textured control widgets (multi-state button/text/toggle plates + the slider).
    static final class_2960 DIS_BG = class_2960.method_60655("hills-hud", "textures/gui/button_disabled.png");
    static final class_2960 DIS_TEXT = class_2960.method_60655("hills-hud", "textures/gui/text_disabled.png");
    static final class_2960 DIS_TOGGLE = class_2960.method_60655("hills-hud", "textures/gui/toggle_off.png");
    static final class_2960 ENA_BG = class_2960.method_60655("hills-hud", "textures/gui/button_enabled.png");
    static final class_2960 ENA_TEXT = class_2960.method_60655("hills-hud", "textures/gui/text_enabled.png");
    static final class_2960 TOGGLE_ON = class_2960.method_60655("hills-hud", "textures/gui/toggle_on.png");
    // Hover variants of the control widgets.
    static final class_2960 DIS_BG_HOVER = class_2960.method_60655("hills-hud", "textures/gui/button_disabled_hover.png");
    static final class_2960 DIS_TEXT_HOVER = class_2960.method_60655("hills-hud", "textures/gui/text_disabled_hover.png");
    static final class_2960 ENA_BG_HOVER = class_2960.method_60655("hills-hud", "textures/gui/button_enabled_hover.png");
    static final class_2960 ENA_TEXT_HOVER = class_2960.method_60655("hills-hud", "textures/gui/text_enabled_hover.png");
    static final class_2960 TOGGLE_OFF_HOVER = class_2960.method_60655("hills-hud", "textures/gui/toggle_off_hover.png");
    static final class_2960 TOGGLE_ON_HOVER = class_2960.method_60655("hills-hud", "textures/gui/toggle_on_hover.png");
    static final class_2960 SETTINGS_IDLE = class_2960.method_60655("hills-hud", "textures/gui/settings_idle.png");
    static final class_2960 SETTINGS_HOVER = class_2960.method_60655("hills-hud", "textures/gui/settings_hover.png");
    // 5x20 three-slice button pieces (left/middle/right).
    static final class_2960 OFF_L = class_2960.method_60655("hills-hud", "textures/gui/button_off_left.png");
    static final class_2960 OFF_M = class_2960.method_60655("hills-hud", "textures/gui/button_off_middle.png");
    static final class_2960 OFF_R = class_2960.method_60655("hills-hud", "textures/gui/button_off_right.png");
    static final class_2960 OFF_L_H = class_2960.method_60655("hills-hud", "textures/gui/button_off_left_hover.png");
    static final class_2960 OFF_M_H = class_2960.method_60655("hills-hud", "textures/gui/button_off_middle_hover.png");
    static final class_2960 OFF_R_H = class_2960.method_60655("hills-hud", "textures/gui/button_off_right_hover.png");
    static final class_2960 ON_L = class_2960.method_60655("hills-hud", "textures/gui/button_on_left.png");
    static final class_2960 ON_M = class_2960.method_60655("hills-hud", "textures/gui/button_on_middle.png");
    static final class_2960 ON_R = class_2960.method_60655("hills-hud", "textures/gui/button_on_right.png");
    static final class_2960 ON_L_H = class_2960.method_60655("hills-hud", "textures/gui/button_on_left_hover.png");
    static final class_2960 ON_M_H = class_2960.method_60655("hills-hud", "textures/gui/button_on_middle_hover.png");
    static final class_2960 ON_R_H = class_2960.method_60655("hills-hud", "textures/gui/button_on_right_hover.png");
    static final class_2960 SLIDER_EMPTY = class_2960.method_60655("hills-hud", "textures/gui/bar_slider_empty.png");
    static final class_2960 SLIDER_FILLED = class_2960.method_60655("hills-hud", "textures/gui/bar_slider_filled.png");
    static final class_2960 SLIDER_KNOB = class_2960.method_60655("hills-hud", "textures/gui/button_slider.png");
    static final class_2960 SLIDER_KNOB_HOVER = class_2960.method_60655("hills-hud", "textures/gui/button_slider_hover.png");
    /** Module ids whose toggle is refused (they always read as off). */
    static final Set<String> LOCKED = Set.of();

    // ===== Palette =====
    static final int PANEL_TOP = 0xFF101113, PANEL_BOT = 0xFF0C0D0F;
    static final int CARD_TOP = 0xFF1C1E22, CARD_BOT = 0xFF17191D;
    static final int GOLD     = 0xFFE9A23B, GOLD_HI = 0xFFFFC15C, GOLD_DEEP = 0xFFA86518;
    static final int TEAL     = 0xFFD98A3A, TEAL_DEEP = 0xFFA85E1A;
    static final int INK      = 0xFFF4F4F5, MUTE = 0xFFA7A9AE, FAINT = 0xFF676A70, DARK = 0xFF0C0D0F;
    static final int LINE     = 0xFF2A2D32, LINE_HI = 0xFF34383E;
    static final int BG       = 0xF20B0C0E, APP_BG = 0xE60B0C0E;

    /** The compact panel's base surface. */
    static final int ROOT_TOP = PANEL_TOP;
    static final int ROOT_BOT = PANEL_BOT;

    static final int RAIL = 0xFF15171A, RAIL_LINE = LINE;
    static final int CARD = CARD_TOP, CARD_HOVER = 0xFF23262B, CARD_LINE = LINE;
    static final int TXT = INK, SUB = MUTE, DIM = FAINT;
    static final int ENABLED = GOLD;
    static final int OFF_TRACK = LINE;

    static final int LOGO_GOLD = 0xFFFFB454, LOGO_ORANGE = 0xFFFF7A1A;

    /** Accent presets. */
    static final int[] ACCENTS = {
        0xFFFF8A1A,  // Orange
        0xFFFFB454,  // Gold
        0xFF2FD0AC,  // Teal
        0xFF3B82F6,  // Blue
        0xFFEC4899,  // Pink
        0xFF7C5CFF   // Purple
    };
    static final int ACCENT_MODES = ACCENTS.length + 2; // + Chroma + Rainbow

    /** Accent color for chrome (always the first preset). */
    static int accentColor() {
        // Chrome always uses the first preset. The configured accent mode only changes what
        // accentName() reports.
        return ACCENTS[0];
    }

    static String accentName() {
        // floorMod keeps a negative or oversized config value inside 0..7, for example -1 maps to
        // 7 ("Rainbow"). Indices 0..5 name the presets, 6 is Chroma and 7 is Rainbow.
        int m = Math.floorMod(HillsHud.config.menuAccent, ACCENT_MODES);
        // Must stay parallel to ACCENTS. A preset added there without a name here would index past
        // this array.
        String[] names = {"Orange", "Gold", "Teal", "Blue", "Pink", "Purple"};
        if (m < ACCENTS.length) return names[m];
        return m == ACCENTS.length ? "Chroma" : "Rainbow";
    }

    static int hsv(float h, float s, float v) {
        // i is the hue sextant. At h = 1.0 the % 6 wraps 6 back to 0, so full turn and zero both
        // give red.
        int i = (int) (h * 6f) % 6;
        // f is the position inside the sextant, in 0..1. For example h = 0.25 gives h*6 = 1.5, so
        // i = 1 and f = 0.5.
        float f = h * 6f - (float) Math.floor(h * 6f);
        float p = v * (1f - s), q = v * (1f - f * s), t = v * (1f - (1f - f) * s);
        float r, g, b;
        if (i == 0) { r = v; g = t; b = p; }
        else if (i == 1) { r = q; g = v; b = p; }
        else if (i == 2) { r = p; g = v; b = t; }
        else if (i == 3) { r = p; g = q; b = v; }
        else if (i == 4) { r = t; g = p; b = v; }
        else { r = v; g = p; b = q; }
        // Channels are truncated, not rounded, and alpha is forced opaque. Example: h = 0.5, s =
        // 1, v = 1 gives i = 3, f = 0, p = 0, q = 1, so the result is 0xFF00FFFF.
        return 0xFF000000 | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
    }

    /** View-local accent read. */
    private int accent() { return accentColor(); }

    /** Enabled state of a module; locked ids always read as off. */
    private boolean on(String t) {
        // Checked before the switch so a locked id reads as off even when its config flag is set.
        if (LOCKED.contains(t)) return false;
        HillsConfig c = HillsHud.config;
        // Five ids keep their state in dedicated config fields and the rest go through
        // isOn/toggle. flip() must list the same five ids, or a card would show one flag and
        // toggle another.
        return switch (t) {
            case "fullbright" -> c.fullbright;
            case "freelook" -> c.freelookEnabled;
            case "fpsboost" -> c.fpsBoost;
            case "pvp" -> c.pvpMode;
            case "borderless" -> c.borderless;
            default -> c.isOn(t);
        };
    }

    /** Flip the module enabled state. Persists via HillsConfig. */
    private void flip(String t) {
        // Refused before any state change, so a locked card never persists or applies a side
        // effect.
        if (LOCKED.contains(t)) return;     // locked: card renders, toggle refused
        HillsConfig c = HillsHud.config;
        switch (t) {
            // Misc toggles apply their side effects directly, then persist.
            case "fullbright" -> { c.fullbright = !c.fullbright; HillsTweaks.applyFullbright(c.fullbright); }
            case "freelook" -> c.freelookEnabled = !c.freelookEnabled;
            case "fpsboost" -> { c.fpsBoost = !c.fpsBoost; HillsTweaks.applyFpsBoost(c.fpsBoost); }
            case "pvp" -> { c.pvpMode = !c.pvpMode; HillsTweaks.applyPvpMode(c.pvpMode); }
            case "borderless" -> { c.borderless = !c.borderless; HillsTweaks.applyBorderless(c.borderless); }
            default -> c.toggle(t);
        }
        // Every toggle writes the config at once. There is no batching or deferred save in this
        // screen.
        c.save();
    }

    // ===== Module catalogue =====
    private static final class Mod {
        /**
         * Catalogue fields are fixed at construction. type is the config id used by on()/flip()
         * and by the icon, options and screen lookups.
         */
        final String type, title, desc, cat; final boolean isNew; final int col;
        /**
         * x/y/w/h are rewritten by drawModules every frame and read back by the click handler.
         * anim/btnAnim/gearAnim are per-card ease states in 0..1.
         */
        int x, y, w, h; float anim, btnAnim, gearAnim;
        Mod(String type, String title, String desc, String cat, boolean isNew, int col) {
            this.type = type; this.title = title; this.desc = desc; this.cat = cat; this.isNew = isNew; this.col = col;
        }
    }
    /**
     * Rebuilt from scratch in method_25426, so re-running init replaces the catalogue instead of
     * appending duplicates.
     */
    private final List<Mod> mods = new ArrayList<>();
    private static final String[] TABS = {"MODS", "SETTINGS", "LAYOUT"};
    private static final String[] TAB_ICON = {"t_mods", "t_settings", "t_layout", "t_theme"};
    private static final Map<String, String> CAT_DESC = Map.ofEntries(
            Map.entry("ALL", "A full view of every module available in the client."),
            Map.entry("NEW", "Recently added modules and fresh features worth checking first."),
            Map.entry("HUD", "Visual overlays and on screen tools that help during gameplay."),
            Map.entry("SERVER", "Modules connected to server information, lookups, and session utilities."),
            Map.entry("MECHANIC", "Gameplay helpers and client side mechanics that change how the game feels."));
    private static final String[] CHIPS = {"ALL", "NEW", "HUD", "SERVER", "MECHANIC"};
    /**
     * Sub-arrays stay null until method_25426 fills them. Drawing or hit-testing tabs or chips
     * before init would dereference null.
     */
    private final int[][] tabRect = new int[TABS.length][], chipRect = new int[CHIPS.length][];

    // ===== Hover-menu rail =====
    /** Top-level hover-menu rows. */
    private static final String[] NAV = {"Mods", "HUD Editor", "Client Settings"};
    /** Category submenu — ALL + the module categories + NEW. */
    private static final String[] CAT_LABEL = {"All Modules", "HUD", "Server", "Mechanic", "New"};
    private static final String[] CAT_KEY = {"ALL", "HUD", "SERVER", "MECHANIC", "NEW"};
    /**
     * Starts every rail rect as a zero rect so hit-tests never see null before init runs.
     */
    private final int[][] navRect = fill(NAV.length), catRect = fill(CAT_LABEL.length);
    private static int[][] fill(int n) { int[][] a = new int[n][]; for (int i = 0; i < n; i++) a[i] = new int[]{0, 0, 0, 0}; return a; }
    private final float[] navAnim = new float[NAV.length];
    private final float[] catAnim = new float[CAT_LABEL.length];

    // ===== Layout (design canvas 1120x700, centered, scales to fit) =====
    private static final int DESIGN_W = 1120, DESIGN_H = 700;
    private static final int TARGET_W = 920, TARGET_H = 550, MAX_W = 940, MAX_H = 570;

    private int px, py, pw, ph;
    private int mode = 3;                      // 0 compact, 1 mid, 2 standard, 3 comfy
    private boolean compact;
    private int hdrH, profW, bodyY;            // header band; sidebar width (0 hidden)
    private int modX, modW; private int tbY, tbH, vpX, vpY, vpW, vpH;
    private int[][] profRect = new int[0][]; private float[] profAnim = new float[0];
    private int[] closeBtn, searchBox, gridBtn, listBtn, editBtn;
    /**
     * -9999 with zero size parks a rect off-panel. in() uses inclusive edges, so such a rect only
     * matches the single point (-9999, -9999), which no pointer reaches.
     */
    private int[] saveBtn = {-9999, -9999, 0, 0};
    private int[] hudBtn = {0, 0, 0, 0};
    private int[] sortBtn = {0, 0, 0, 0};
    private int[] backBtn = {0, 0, 0, 0};
    private int[] newBtn = {0, 0, 0, 0};
    private int[] profVp = {0, 0, 0, 0};
    private List<HillsProfiles.Profile> profList = new ArrayList<>();
    private int profScroll = 0, profMax = 0;
    private int headH, brandH, cardH, catLabelY, sideX, sideW, cX, cW, headBottom;
    private int chipsBottom;
    private int gridTop, gridBottom, contentX, contentW;
    private boolean listView, listForced, tabsIconOnly;
    private String brandText = "HILLS CLIENT";
    private String chip = "ALL", query = ""; private boolean searchFocused = false;
    /**
     * Static, so the render-failure trace is printed once per process, not once per screen
     * instance.
     */
    private static boolean renderFailLogged = false;
    private int scroll = 0, maxScroll = 0;
    private long lastNano = 0L; private float dt = 0f;
    private final float[] tabAnim = new float[TABS.length], chipAnim = new float[CHIPS.length];
    private float searchAnim, scrollAnim, closeAnim, gridAnim, listAnim;
    private long flashNano = 0L; private final int[] flashRect = new int[4];
    static final String VERSION_TEXT = "1.0";
    static final int BLUR_SCRIM = 0xB30B0C0E; // blurred backdrop scrim (~0.70 alpha keeps content separated)

    public HillsMenuScreen() { super(class_2561.method_43470("Hills Client")); }

    // ===== Draw kit =====
    /** Filled round-cornered rect (vertical gradient when top != bot). */
    static void rrect(class_332 ctx, int x, int y, int w, int h, int top, int bot) {
        // Two overlapping bands, one inset 2px horizontally and one vertically, leave a 2px notch
        // at each corner. The four 1px fills below soften the notch into a rounded corner.
        ctx.method_25296(x + 2, y, x + w - 2, y + h, top, bot);
        ctx.method_25296(x, y + 2, x + w, y + h - 2, top, bot);
        // Corner pixels are solid: top corners take the top color and bottom corners the bottom
        // color, so the gradient ends match.
        ctx.method_25296(x + 1, y + 1, x + 2, y + 2, top, top);
        ctx.method_25296(x + w - 2, y + 1, x + w - 1, y + 2, top, top);
        ctx.method_25296(x + 1, y + h - 2, x + 2, y + h - 1, bot, bot);
        ctx.method_25296(x + w - 2, y + h - 2, x + w - 1, y + h - 1, bot, bot);
    }

    /** Round-cornered 1px keyline (solid). */
    static void rborder(class_332 ctx, int x, int y, int w, int h, int col) {
        // Edges stop 2px short of each corner, and the four diagonal pixels below bridge them,
        // matching the rrect outline.
        ctx.method_25294(x + 2, y, x + w - 2, y + 1, col); ctx.method_25294(x + 2, y + h - 1, x + w - 2, y + h, col);
        ctx.method_25294(x, y + 2, x + 1, y + h - 2, col); ctx.method_25294(x + w - 1, y + 2, x + w, y + h - 2, col);
        ctx.method_25294(x + 1, y + 1, x + 2, y + 2, col); ctx.method_25294(x + w - 2, y + 1, x + w - 1, y + 2, col);
        ctx.method_25294(x + 1, y + h - 2, x + 2, y + h - 1, col); ctx.method_25294(x + w - 2, y + h - 2, x + w - 1, y + h - 1, col);
    }

    /** Cheap layered drop shadow. */
    static void shadow(class_332 ctx, int x, int y, int w, int h) {
        ctx.method_25294(x + 4, y + 7, x + w + 4, y + h + 7, 0x40000000);
        ctx.method_25294(x + 8, y + 12, x + w + 8, y + h + 12, 0x1E000000);
    }

    /** Screen backdrop: with menu blur enabled and a world loaded, a blur pass under a translucent
     *  scrim; otherwise a solid translucent fill. */
    static void backdrop(class_332 ctx, int w, int h) {
        class_310 mc = class_310.method_1551();
        // Any missing piece (no config, blur off, no client, or field_1687 null) falls back to the
        // plain translucent fill. No blur is attempted in that case.
        if (HillsHud.config == null || !HillsHud.config.menuBlur || mc == null || mc.field_1687 == null) {
            ctx.method_25294(0, 0, w, h, APP_BG);
            return;
        }
        // A throwing blur pass is swallowed so the scrim below still darkens the screen.
        try {
            ctx.method_71278(); // blur pass
        } catch (Throwable ignored) {
        }
        ctx.method_25294(0, 0, w, h, BLUR_SCRIM);
    }

    /** Accent-colored pill with centered text. */
    static void togglePill(class_332 ctx, class_327 tr, int x, int y, int w, int h, String text, boolean on, boolean hover) {
        int ac = accentColor();
        // Lit pills brighten by 12% on hover. mul caps each channel at 255, so a bright accent
        // saturates rather than wraps.
        int top = on ? (hover ? mul(ac, 1.12f) : ac) : (hover ? 0xFF3A2A1A : 0xFF2A1E12);
        int bot = on ? mul(ac, 0.66f) : 0xFF1A120B;
        rrect(ctx, x, y, w, h, top, bot);
        rborder(ctx, x, y, w, h, on ? mul(ac, 1.2f) : LINE);
        ctx.method_27534(tr, class_2561.method_43470(text), x + w / 2, y + (h - 8) / 2, on ? 0xFFFFFFFF : MUTE);
    }

    /** Action button. primary = "on" slice art + white text; else "off" slice art + ink. */
    static void tbtn(class_332 ctx, class_327 tr, int x, int y, int w, int h, String text, boolean hover, boolean primary) {
        sliceFill(ctx, x, y, w, h, primary, hover);
        ctx.method_27534(tr, class_2561.method_43470(text), x + w / 2, y + (h - 8) / 2, primary ? 0xFFFFFFFF : INK);
    }

    /** Toggle switch. */
    static void switchUI(class_332 ctx, int x, int y, int w, int h, boolean on) {
        int ac = accentColor();
        int trackTop = on ? ac : LINE, trackBot = on ? mul(ac, 0.7f) : 0xFF1A120B;
        rrect(ctx, x, y, w, h, trackTop, trackBot);
        // Knob is a square of side h - 6 with a 3px inset. For example h = 16 gives a 10px knob at
        // x + 3 (off) or x + w - 13 (on).
        int kd = h - 6, nx = on ? x + w - kd - 3 : x + 3;
        rrect(ctx, nx, y + 3, kd, kd, 0xFFFFFFFF, 0xFFD7DEEE);
    }

    /** Feather brand logo. */
    static void brandLogo(class_332 ctx, int x, int y, int px) {
        try {
            ctx.method_25290(class_10799.field_56883, LOGO, x, y, 0.0F, 0.0F, px, px, px, px);
        } catch (Throwable t) { /* texture not loaded — text-only brand, panel still renders */ }
    }

    /** Whole-PNG draw stretched to w x h — degrades to nothing if unloaded. */
    static void tex(class_332 ctx, class_2960 id, int x, int y, int w, int h, int natW, int natH) {
        try {
            ctx.method_25302(class_10799.field_56883, id, x, y, 0.0F, 0.0F, w, h, natW, natH, natW, natH);
        } catch (Throwable t) { /* missing texture — draws nothing */ }
    }

    /** Card tile body (80x80 art), 12px-corner 9-slice; the hover plate when {@code hot}. */
    static void drawCard(class_332 ctx, int x, int y, int w, int h, boolean hot) {
        tex9(ctx, hot ? CARD_TEX_HOVER : CARD_TEX, x, y, w, h, 80, 80, 12);
    }

    /** Main content-panel backdrop (200x200 art). */
    public static void drawPanel(class_332 ctx, int x, int y, int w, int h) {
        // 200x200 source, 18px corner.
        tex9(ctx, PANEL_TEX, x, y, w, h, 200, 200, 18);
    }

    /** 9-slice blit: 1:1 corner caps, one stretched strip per edge, and a stretched center.
     *  Falls back to a plain stretched draw when the area is too small for corners. */
    static void tex9(class_332 ctx, class_2960 id, int x, int y, int w, int h, int tw, int th, int margin) {
        // Corner size is clamped to half the smaller side. For a 100x20 box with margin 12, my =
        // 10.
        int my = Math.min(margin, Math.min(w, h) / 2);   // corner size, clamped to half the smaller side
        // my below 1 means a side under 2px. Corners make no sense there, so the whole image is
        // stretched instead.
        if (my < 1) { tex(ctx, id, x, y, w, h, tw, th); return; }
        // Stretch extents between the corners. In the 100x20 example, sw = 80 and sh = 0, so only
        // corners and the top/bottom strips draw.
        int sw = w - 2 * my, sh = h - 2 * my;            // stretched strip / center width & height
        // Texture-space middle spans. The source corner shrinks with the clamped my, so a small
        // box samples a thinner border from the art. For an 80x80 card with my = 12, tsw = 56.
        int tsw = tw - 2 * my, tsh = th - 2 * my;       // texture-space equivalents
        // corners — 1:1, undistorted
        sub(ctx, id, x, y, my, my, 0, 0, my, my, tw, th);
        // Corners are copied 1:1 (source and destination both my x my), so they never distort
        // whatever the box size.
        sub(ctx, id, x + w - my, y, my, my, tw - my, 0, my, my, tw, th);
        sub(ctx, id, x, y + h - my, my, my, 0, th - my, my, my, tw, th);
        sub(ctx, id, x + w - my, y + h - my, my, my, tw - my, th - my, my, my, tw, th);
        // edge strips
        if (sw > 0) {
            // Horizontal strips keep their height and stretch tsw source pixels across sw
            // destination pixels.
            sub(ctx, id, x + my, y, sw, my, my, 0, tsw, my, tw, th);
            sub(ctx, id, x + my, y + h - my, sw, my, my, th - my, tsw, my, tw, th);
        }
        if (sh > 0) {
            // Vertical strips keep their width and stretch tsh source pixels down sh destination
            // pixels.
            sub(ctx, id, x, y + my, my, sh, 0, my, my, tsh, tw, th);
            sub(ctx, id, x + w - my, y + my, my, sh, tw - my, my, my, tsh, tw, th);
        }
        // center
        if (sw > 0 && sh > 0) {
            // Center drawn only when both spans are positive. A box exactly 2*my in either
            // direction is all corners and strips.
            sub(ctx, id, x + my, y + my, sw, sh, my, my, tsw, tsh, tw, th);
        }
    }

    /** One guarded slice of a PNG (tex()'s degradation contract, but cropped). */
    private static void sub(class_332 ctx, class_2960 id, int dx, int dy, int dw, int dh,
                            int sx, int sy, int sw, int sh, int tw, int th) {
        try {
            // Source rect (sx, sy, sw, sh) is cropped from a tw x th texture and scaled into the
            // destination rect.
            ctx.method_25302(class_10799.field_56883, id, dx, dy, sx, sy, dw, dh, sw, sh, tw, th);
        } catch (Throwable t) { /* missing texture — caller's fill still shows */ }
    }

    /** Title-screen logo: feather mark above the wordmark at its natural aspect. */
    public static void drawTitleLogo(class_332 ctx, int screenWidth) {
        final int cx = screenWidth / 2;
        final int f = 68;
        tex(ctx, LOGO, cx - f / 2, 2, f, f, 128, 128);
        // Width bounded for narrow viewports; natural 333x45 aspect.
        int ww = Math.min(330, Math.max(190, screenWidth - 60));
        // Height follows the 333:45 art. ww = 330 gives wh = round(44.59) = 45, and the 190
        // minimum gives 26.
        int wh = Math.round(ww * 45.0f / 333.0f);
        // Starts 4px above the feather's bottom edge so the wordmark tucks under the mark.
        tex(ctx, WORDMARK, cx - ww / 2, 2 + f - 4, ww, wh, 333, 45);
    }

    /** 5px-cap three-slice button body. */
    static void sliceFill(class_332 ctx, int x, int y, int w, int h, boolean on, boolean hover) {
        class_2960 l = on ? (hover ? ON_L_H : ON_L) : (hover ? OFF_L_H : OFF_L),
                m = on ? (hover ? ON_M_H : ON_M) : (hover ? OFF_M_H : OFF_M),
                r = on ? (hover ? ON_R_H : ON_R) : (hover ? OFF_R_H : OFF_R);
        // Caps scale with height at the art's 5:20 ratio, with a 2px minimum. h = 26 gives
        // round(6.5) = 7, and h = 6 gives 2.
        int cap = Math.max(2, Math.round(5f * h / 20f));
        tex(ctx, l, x, y, cap, h, 5, 20);
        // Middle width is floored at 0, so a button narrower than two caps shows only the
        // overlapping caps.
        tex(ctx, m, x + cap, y, Math.max(0, w - 2 * cap), h, 5, 20);
        tex(ctx, r, x + w - cap, y, cap, h, 5, 20);
    }

    // State controls: both states draw the same switch, differing only in on/off.
    static void drawDisabled(class_332 ctx, int x, int y, int w, int h, boolean hov) {
        stateControl(ctx, x, y, w, h, hov, false);
    }
    static void drawEnabled(class_332 ctx, int x, int y, int w, int h, boolean hov) {
        stateControl(ctx, x, y, w, h, hov, true);
    }

    /**
     * A small switch drawn by HillsUI at the right edge of the box, with an "Enabled"/"Disabled"
     * label on the left when there is room.
     */
    private static void stateControl(class_332 ctx, int x, int y, int w, int h, boolean hov, boolean on) {
        // Switch height is the box height minus 4, clamped to 10..16. h = 20 gives 16, and h = 12
        // gives 10.
        int sh = Math.max(10, Math.min(16, h - 4));
        // Width keeps a 1.85:1 ratio. sh = 16 gives round(29.6) = 30.
        int sw = Math.round(sh * 1.85f);
        int sy = y + (h - sh) / 2;
        int sx = x + w - sw;
        HillsUI.toggleSwitch(ctx, sx, sy, sw, sh, on ? 1f : 0f, hov);

        // If there is room, keep a tiny label; the knob/color is the primary indicator.
        class_310 mc = class_310.method_1551();
        if (mc == null || mc.field_1772 == null) return;
        String label = on ? "Enabled" : "Disabled";
        int tw = mc.field_1772.method_1727(label);
        // The label is shown only if it plus an 8px gap fits left of the switch. Otherwise the
        // switch stands alone.
        if (tw + 8 <= w - sw) {
            int ty = y + (h - mc.field_1772.field_2000) / 2 + 1;
            ctx.method_51433(mc.field_1772, label, x, ty, on ? ENABLED : FAINT, false);
        }
    }

    /** Gear button width at row height {@code h} — the 18x20 art scaled proportionally. */
    static int settingsW(int h) { return Math.round(18f * h / 20f); }

    /** Settings/gear button art, scaled to the row height. */
    static void drawSettings(class_332 ctx, int x, int y, int w, int h, boolean hov) {
        tex(ctx, hov ? SETTINGS_HOVER : SETTINGS_IDLE, x, y, w, h, 18, 20);
    }

    /** Three-slice button body with a centered label texture. */
    private static void sliceBtn(class_332 ctx, boolean on, boolean hover,
                                 class_2960 label, int lw, int lh, int x, int y, int w, int h) {
        sliceFill(ctx, x, y, w, h, on, hover);
        // Label scale is the largest that fits both 66% of the width and 50% of the height,
        // keeping the label art's aspect.
        float f = Math.min(w * 0.66f / lw, h * 0.50f / lh);
        int tw = Math.max(1, Math.round(lw * f)), th = Math.max(1, Math.round(lh * f));
        // Vertically centered, then lifted by 18% of the label height.
        int ly = y + (h - th) / 2 - Math.round(th * 0.18f);
        tex(ctx, label, x + (w - tw) / 2, ly, tw, th, lw, lh);
    }

    /** Off toggle art. */
    static void drawToggleOff(class_332 ctx, int x, int y, int w, int h, boolean hov) {
        toggleTex(ctx, hov ? TOGGLE_OFF_HOVER : DIS_TOGGLE, x, y, w, h);
    }

    /** On toggle art. */
    static void drawToggleOn(class_332 ctx, int x, int y, int w, int h, boolean hov) {
        toggleTex(ctx, hov ? TOGGLE_ON_HOVER : TOGGLE_ON, x, y, w, h);
    }

    /** Aspect-correct toggle art (26x14 native) at height {@code h}, centered in the hit box. */
    private static void toggleTex(class_332 ctx, class_2960 id, int x, int y, int w, int h) {
        // Width follows the 26:14 art. h = 14 gives 26, and h = 21 gives 39.
        int tw = Math.round(26f * h / 14f);
        tex(ctx, id, x + (w - tw) / 2, y, tw, h, 26, 14);
    }

    /** Slider: empty track + filled overlay (clipped to {@code frac}) + the knob art, centered on
     *  the fill edge. */
    static void drawSlider(class_332 ctx, int tx, int ty, int tw, double frac, boolean hover) {
        int track = 8;                                   // art is 60x8 native
        tex(ctx, SLIDER_EMPTY, tx, ty - track / 2, tw, track, 60, 8);
        // frac is clamped to 0..1 before sizing, so an out-of-range value fills exactly empty or
        // full.
        int fw = (int) Math.round(tw * Math.max(0, Math.min(1, frac)));
        // Skipped at 0 width. The 8x20 knob is centered on the fill edge (fw - 4) and vertically
        // on ty (ty - 10).
        if (fw > 0) tex(ctx, SLIDER_FILLED, tx, ty - track / 2, fw, track, 60, 8);
        // knob art is 8x20 native
        tex(ctx, hover ? SLIDER_KNOB_HOVER : SLIDER_KNOB, tx + fw - 4, ty - 10, 8, 20, 8, 20);
    }

    /** Module icon tile (colors unused; draws the module glyph in white fallback). */
    static void iconTile(class_332 ctx, int x, int y, int s, int top, int bot, String iconType) {
        modGlyph(ctx, iconType, x, y, s, 0xFFFFFFFF);
    }

    static int mulc(int c, float k) { return mul(c, k); }
    private static int mul(int c, float k) {
        // Alpha is passed through untouched. Only RGB is scaled.
        int a = (c >>> 24) & 0xFF;
        // Each channel is truncated and capped at 255. mul(0xFFFF8A1A, 0.66f) gives 168, 91, 17,
        // which is 0xFFA85B11.
        int r = Math.min(255, (int) (((c >> 16) & 0xFF) * k));
        int g = Math.min(255, (int) (((c >> 8) & 0xFF) * k));
        int b = Math.min(255, (int) ((c & 0xFF) * k));
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    // ===== Animation helpers =====
    private void stepAnim() {
        // The first call seeds lastNano, so the first frame gets dt = 0 and no animation jumps.
        long n = System.nanoTime(); if (lastNano == 0) lastNano = n;
        // dt is capped at 50 ms so a hitch or a long pause does not snap every ease to its target
        // in one frame.
        dt = Math.min(0.05f, (n - lastNano) / 1e9f); lastNano = n;
    }
    private float ease(float cur, boolean target) {
        // Frame-rate independent exponential approach. At 60 fps (dt ≈ 0.016) k ≈ 0.21, and at the
        // 0.05 s cap k ≈ 0.53.
        float k = 1f - (float) Math.exp(-15f * dt);
        return cur + ((target ? 1f : 0f) - cur) * k;
    }
    private void flash(int x, int y, int w, int h) { flashRect[0] = x; flashRect[1] = y; flashRect[2] = w; flashRect[3] = h; flashNano = System.nanoTime(); }

    private void drawFlash(class_332 ctx) {
        if (flashNano == 0L) return;
        // flashNano of 0 means "no flash". It is reset to 0 once the 0.25 s fade ends.
        float f = (System.nanoTime() - flashNano) / 1e9f;
        if (f >= 0.25f) { flashNano = 0L; return; }
        // Alpha fades linearly from 102 (about 40%) to 0 over 0.25 s. For example at 0.1 s it is
        // 61.
        int a = (int) ((1f - f / 0.25f) * 102f);
        ctx.method_25294(flashRect[0], flashRect[1], flashRect[0] + flashRect[2], flashRect[1] + flashRect[3], (a << 24) | 0xFFFFFF);
    }

    /** Linear ARGB interpolation (alpha and color move together). */
    static int lerpColor(int a, int b, float f) {
        // f is clamped so extrapolation never produces out-of-range channels.
        f = Math.max(0f, Math.min(1f, f));
        int aa = (a >>> 24) & 0xFF, ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int ba = (b >>> 24) & 0xFF, br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        // Truncated toward zero. Halfway between 0x00 and 0xFF gives 0x7F, not 0x80.
        int oa = (int) (aa + (ba - aa) * f), or = (int) (ar + (br - ar) * f);
        int og = (int) (ag + (bg - ag) * f), ob = (int) (ab + (bb - ab) * f);
        return (oa << 24) | (or << 16) | (og << 8) | ob;
    }

    /** Shared card hover glow: a subtle frame plus a top sheen. */
    static void cardHover(class_332 ctx, int x, int y, int w, int h, float a, int accent) {
        // Below 1% hover, nothing is drawn, which avoids a stray almost-invisible frame.
        if (a <= 0.01f) return;
        rborder(ctx, x, y, w, h, HillsUI.alpha(0x3A3E45, (int) (a * 0xD2)));
        ctx.method_25294(x + 3, y + 1, x + w - 3, y + 2, HillsUI.alpha(0xFFFFFF, (int) (a * 0x14)));
    }

    // ===== Init: measure panel & lay out every region =====
    @Override
    protected void method_25426() {
        // Catalogue order here is the "Default order" sort and the grid order. Each type must
        // match the ids used by on(), flip(), PKG_ICON and the options switches.
        mods.clear();
        mods.add(new Mod("fps", "FPS Counter", "Shows your current frames per second in real time.", "HUD", false, 0xFF8B5CF6));
        mods.add(new Mod("ping", "Ping", "Displays your live connection latency while you play.", "SERVER", false, 0xFF2FD0AC));
        mods.add(new Mod("server", "Server IP", "Shows the address of the server you are currently connected to.", "SERVER", false, 0xFF3B82F6));
        mods.add(new Mod("armor", "Armor Status", "Keeps your armor durability and equipment condition in view.", "HUD", false, 0xFFF59E0B));
        mods.add(new Mod("potion", "Potion Effects", "Lists your active potion effects with their remaining time.", "HUD", false, 0xFF22C55E));
        mods.add(new Mod("sat", "Saturation", "Shows your hidden saturation level so you can manage hunger better.", "HUD", false, 0xFFEAB308));
        mods.add(new Mod("nametag", "Nametag", "Displays your own nametag in third person for easier perspective checks.", "MECHANIC", true, 0xFFEC4899));
        mods.add(new Mod("zoom", "Zoom", "Lets you zoom in for a closer view without changing your main settings.", "MECHANIC", true, 0xFF3B82F6));
        mods.add(new Mod("chat", "Custom Chat", "Improves the in game chat with cleaner visibility and extra control.", "MECHANIC", true, 0xFF6366F1));
        mods.add(new Mod("scoreboard", "Scoreboard", "Displays the scoreboard with options to position and scale it your way.", "HUD", true, 0xFF64748B));
        mods.add(new Mod("freelook", "Freelook", "Lets you look around freely while keeping your movement direction unchanged.", "MECHANIC", false, 0xFF2FD0AC));
        mods.add(new Mod("discord", "Discord RPC", "Shares your current game status on Discord while you are playing.", "MECHANIC", true, 0xFF5865F2));
        mods.add(new Mod("crosshair", "Crosshair", "Gives you a cleaner crosshair with customization options.", "HUD", true, 0xFF38BDF8));
        mods.add(new Mod("clock", "Clock", "Shows the current time directly on your HUD.", "HUD", true, 0xFFF472B6));
        mods.add(new Mod("keybinds", "Hotkeys", "Lets you bind quick actions and commands to custom keys.", "MECHANIC", true, 0xFFFBBF24));
        mods.add(new Mod("reconnect", "Reconnect", "Reconnects you faster after disconnecting from a server.", "MECHANIC", true, 0xFF34D399));
        mods.add(new Mod("spotify", "Spotify", "Shows your current Spotify playback inside the client.", "HUD", true, 0xFF1DB954));
        mods.add(new Mod("playerlookup", "Player Lookup", "Looks up player details and name information quickly.", "SERVER", true, 0xFF4DA6FF));
        mods.add(new Mod("keystrokes", "Keystrokes", "Shows your key presses and CPS while you are playing.", "HUD", true, 0xFF45E3A0));
        mods.add(new Mod("pack", "Pack Display", "Shows the resource pack you currently have active.", "HUD", true, 0xFF38BDF8));
        mods.add(new Mod("fpscounter", "Big FPS", "Displays a larger and easier to read FPS counter.", "HUD", true, 0xFFE8A33B));
        mods.add(new Mod("coords", "Coordinates", "Shows your X, Y, and Z position while you move around the world.", "HUD", true, 0xFF45E3A0));
        mods.add(new Mod("togglesprint", "Toggle Sprint", "Lets you keep sprint enabled without holding the key down.", "MECHANIC", true, 0xFF45E3A0));
        mods.add(new Mod("togglesneak", "Toggle Sneak", "Lets you stay sneaking without holding the key down.", "MECHANIC", true, 0xFF3B82F6));
        mods.add(new Mod("itemcounter", "Item Counter", "Counts matching items in your inventory and keeps the total visible.", "HUD", true, 0xFFF59E0B));
        mods.add(new Mod("itemphysics", "Item Physics", "Adds a more natural drop animation to items in the world.", "MECHANIC", true, 0xFFEC4899));
        mods.add(new Mod("jumpreset", "Jump Reset", "Helps you practice and time jump reset movement more clearly.", "HUD", true, 0xFF45E3A0));
        mods.add(new Mod("hitboxes", "Player Hitboxes", "Highlights player hitboxes so spacing and reach are easier to read.", "MECHANIC", true, 0xFFFF5555));

        // Panel size: fit the (unscaled) available area with gutters, then clamp to the target size.
        float ms = menuScale();
        // Available space is measured in design units (screen size divided by the menu scale),
        // with floors of 320x240.
        int availW = Math.max(320, (int) (field_22789 / ms));
        int availH = Math.max(240, (int) (field_22790 / ms));
        // Gutters are 1/32 of the width and 1/30 of the height, clamped to 10..24 and 10..22.
        int mX = clamp(availW / 32, 10, 24), mY = clamp(availH / 30, 10, 22);
        // Example at 960x540 with scale 0.771: availW = 1244 and mX = 24, so pw = min(940,
        // max(780, 1196)) = 940.
        pw = Math.min(MAX_W, Math.max(780, availW - mX * 2));
        ph = Math.min(MAX_H, Math.max(500, availH - mY * 2));
        // The target caps win over MAX. In the example, pw becomes 920 and ph 550.
        pw = Math.min(pw, TARGET_W); ph = Math.min(ph, TARGET_H);
        // Keep the safety gutters even when that goes below the minimum size.
        pw = Math.min(pw, Math.max(160, availW - mX * 2)); ph = Math.min(ph, Math.max(140, availH - mY * 2));
        // px/py are in unscaled screen coordinates. Rendering scales about the screen center, so
        // the panel stays centered at any scale.
        px = (field_22789 - pw) / 2;
        // Nudge slightly above center on tall screens.
        py = (field_22790 - ph) / 2 - (availH >= 600 ? 4 : 0);
        // Breakpoints are on panel width: 850+ comfy, 680+ standard, 520+ mid, otherwise compact.
        // Most geometry below branches on this value.
        mode = pw >= 850 ? 3 : pw >= 680 ? 2 : pw >= 520 ? 1 : 0;
        compact = mode <= 1;
        // headBottom and bodyY both sit right under the header. Every body region is placed from
        // bodyY.
        hdrH = mode >= 2 ? 50 : 42; headH = hdrH; headBottom = py + headH; bodyY = py + hdrH;

        // Sidebar/content
        profW = mode == 3 ? 185 : mode == 2 ? 160 : 0;   // compact hides the rail
        // With the rail hidden (profW 0), the module area starts at px and spans the full panel
        // width.
        sideX = px; sideW = profW; modX = px + profW; modW = pw - profW; cX = modX; cW = modW;
        // Close button is 26px (standard and up) or 21px, 12px in from the right edge and
        // vertically centered in the header.
        closeBtn = new int[]{px + pw - 12 - (mode >= 2 ? 26 : 21), py + (hdrH - (mode >= 2 ? 26 : 21)) / 2, mode >= 2 ? 26 : 21, mode >= 2 ? 26 : 21};

        // Centered tabs (measured).
        int tabH = mode >= 2 ? 26 : 22, tGap = 8, tPad = mode >= 2 ? 15 : 10, totW = 0;
        int[] tws = new int[TABS.length];
        // Tab widths are measured in the UI font plus padding, so the tab row tracks the font's
        // real metrics.
        for (int i = 0; i < TABS.length; i++) { tws[i] = field_22793.method_27525(ui(TABS[i])) + tPad * 2; totW += tws[i]; }
        totW += tGap * (TABS.length - 1);
        // Brand block width per mode. Tabs must start at least 14px past it.
        int brandEnd = px + (mode == 3 ? 185 : mode == 2 ? 160 : 126);
        // Ideally centered on the panel, but never over the brand.
        int tabsX = Math.max(brandEnd + 14, px + (pw - totW) / 2);
        // If centering would run under the close button, the row is pushed left, but never past px
        // + 8.
        if (tabsX + totW > closeBtn[0] - 10) tabsX = Math.max(px + 8, closeBtn[0] - 10 - totW);
        // Tabs are laid left to right with an 8px gap, each vertically centered in the header.
        for (int i = 0; i < TABS.length; i++) { tabRect[i] = new int[]{tabsX, py + (hdrH - tabH) / 2, tws[i], tabH}; tabsX += tws[i] + tGap; }

        // Profiles sidebar: HUD editor button at the bottom, new-profile button, clipped profile viewport.
        profList = HillsProfiles.get().profiles;
        // Reallocated only when the profile count differs. Existing hover fades reset at that
        // point.
        if (profAnim.length != profList.size()) profAnim = new float[profList.size()];
        if (profW > 0) {
            int sPad = 10, bw = profW - sPad * 2;
            // Footer stacks from the bottom: HUD button 12px above the panel bottom, new-profile
            // button 8px above that.
            hudBtn = new int[]{sideX + sPad, py + ph - 12 - 28, bw, 28};
            newBtn = new int[]{sideX + sPad, hudBtn[1] - 8 - 24, bw, 24};
            int top = bodyY + 26;
            // Viewport height is floored at 0 on short panels, so the list may get no visible rows
            // at all.
            profVp = new int[]{sideX + sPad, top, bw, Math.max(0, newBtn[1] - 10 - top)};
            // Scroll range is the content height minus the viewport. For example, 5 profiles at a
            // 35px stride is 171px, which in a 120px viewport gives 51.
            profMax = Math.max(0, profList.size() * (PROF_ROW + PROF_GAP) - PROF_GAP - profVp[3]);
            // A saved offset is re-clamped because a resize or a shorter list can shrink the
            // range.
            profScroll = clamp(profScroll, 0, profMax);
        } else {
            // Hidden mode parks all sidebar rects off-panel, so their hit-tests fail and no rail
            // scroll is possible.
            hudBtn = new int[]{-9999, -9999, 0, 0}; newBtn = new int[]{-9999, -9999, 0, 0};
            profVp = new int[]{-9999, -9999, 0, 0}; profMax = 0;
        }

        // Toolbar: search/order/layout always stay visible. Category chips wrap onto new lines
        // instead of ellipsizing or disappearing, so every module filter remains reachable.
        int tbPad = 8; tbH = mode >= 2 ? 34 : 30; tbY = bodyY + tbPad;
        int tbX = modX + tbPad, tbRight = px + pw - tbPad;
        // Search box width is a third of the module area, clamped to 120..210.
        int searchH = mode >= 2 ? 26 : 23, searchW = clamp(modW / 3, 120, 210);
        // Right-aligned to the toolbar edge. The sort and layout buttons chain leftward from it.
        searchBox = new int[]{tbRight - searchW, tbY + (tbH - searchH) / 2, searchW, searchH};
        int ctl = searchH;
        // Square controls sized to the search height with 6px gaps: sort sits left of search,
        // layout toggle left of sort.
        sortBtn = new int[]{searchBox[0] - 6 - ctl, searchBox[1], ctl, ctl};
        gridBtn = new int[]{sortBtn[0] - 6 - ctl, searchBox[1], ctl, ctl};
        listBtn = new int[]{-9999, -9999, 0, 0};
        // Chips move to their own row when they would run under the control buttons.
        int chH = mode >= 2 ? 26 : 22, chGap = 5, catsW = 0;
        int[] cws = new int[CHIPS.length];
        for (int i = 0; i < CHIPS.length; i++) {
            cws[i] = field_22793.method_27525(ui(CHIPS[i])) + (mode >= 2 ? 18 : 12);
            catsW += cws[i];
        }
        catsW += chGap * (CHIPS.length - 1);
        // Chips share the toolbar row only if all of them fit left of the layout button with 10px
        // spare. Otherwise they start a row of their own.
        boolean ownRow = catsW > gridBtn[0] - 10 - tbX;
        int cxp = tbX, cy = ownRow ? tbY + tbH + 6 : tbY + (tbH - chH) / 2;
        for (int i = 0; i < CHIPS.length; i++) {
            // Wraps before a chip that would cross the right edge. The first chip of a row never
            // wraps, so an oversized chip is still placed.
            if (cxp > tbX && cxp + cws[i] > tbRight) { cxp = tbX; cy += chH + 4; }
            chipRect[i] = new int[]{cxp, cy, cws[i], chH};
            cxp += cws[i] + chGap;
        }
        // Bottom of the last chip row. The card viewport is placed from here when the chips have
        // their own row.
        chipsBottom = cy + chH;
        // Chips may span multiple rows, so the card viewport starts below the whole wrapped block.
        vpX = modX + tbPad; vpY = (ownRow ? chipsBottom : tbY + tbH) + 8; vpW = modW - tbPad * 2 - 6;
        // Viewport runs to 8px above the panel bottom, floored at 0 on short panels.
        vpH = Math.max(0, py + ph - 8 - vpY);
        gridTop = vpY; gridBottom = vpY + vpH;
        // 20px on the right are kept for the scrollbar. Cards are laid out in contentW, not vpW.
        contentX = vpX; contentW = vpW - 20; // leave room for the scrollbar
        // Card height by mode. The mode 0 value is unused in practice, because mode 0 always draws
        // list rows.
        cardH = mode >= 3 ? 176 : mode == 2 ? 156 : mode == 1 ? 144 : 52;

        // Inline options use the same content region; this back row is the only added top row.
        backBtn = new int[]{vpX, vpY + 2, 62, 20};
        // Settings geometry is kept in fields so drawSettingsPage, setRect and setChipRect share
        // the same numbers.
        setTop = bodyY + 12;
        // Settings is a two-pane page in standard+ layouts: category rail left, scrolling rows right.
        // Compact layouts replace the rail with category chips.
        setRailW = mode >= 3 ? 150 : mode == 2 ? 124 : 0;
        // With a rail, the rows start 12px past it. Without one, they use the full viewport.
        setX = vpX + (setRailW > 0 ? setRailW + 12 : 0);
        setW = vpW - (setRailW > 0 ? (setRailW + 12) : 0);
        // Only the settings tab with nothing embedded builds a page here. An open module page
        // survives a re-layout.
        if (tab == 1 && embedded == null) ensureSettings();   // lays out the first page's rows

        // Hover-menu rail rects stay hidden.
        for (int i = 0; i < NAV.length; i++) navRect[i] = new int[]{-9999, -9999, 0, 0};
        // The rail rects are parked off-panel so their hit-tests never fire.
        for (int i = 0; i < CAT_LABEL.length; i++) catRect[i] = new int[]{-9999, -9999, 0, 0};

        // Must run after the viewport and card sizes are set, because it reads gridTop,
        // gridBottom, cols() and rowH().
        recomputeScroll();
    }

    /** Rect, or a hidden off-panel rect when it would run past {@code bottom}. */
    private static int[] fitRow(int x, int y, int w, int h, int bottom) {
        return y + h > bottom ? new int[]{-9999, -9999, 0, 0} : new int[]{x, y, w, h};
    }
    private static int clamp(int v, int lo, int hi) { return v < lo ? lo : v > hi ? hi : v; }

    private List<Mod> filtered() {
        List<Mod> out = new ArrayList<>();
        // Search matches titles only, case-insensitively, and ignores descriptions and ids.
        String q = query.toLowerCase();
        for (Mod m : mods) {
            if (!query.isEmpty() && !m.title.toLowerCase().contains(q)) continue;
            // NEW spans all categories and keeps only modules flagged isNew.
            if (chip.equals("NEW") && !m.isNew) continue;
            // Any other chip is an exact category match against Mod.cat.
            if (!chip.equals("ALL") && !chip.equals("NEW") && !m.cat.equals(chip)) continue;
            out.add(m);
        }
        return out;
    }

    /** Applies the current sort to a filtered list. Order 0 returns it unchanged; the others
     *  re-sort a copy. */
    private List<Mod> sorted(List<Mod> items) {
        // The caller gets the very list it passed in. Only the reordered paths allocate a copy.
        if (sortMode == 0) return items;
        List<Mod> out = new ArrayList<>(items);
        switch (sortMode) {
            // List.sort is stable, so ties in modes 2 and 3 keep catalogue order.
            case 1 -> out.sort((a, b) -> a.title.compareToIgnoreCase(b.title));
            // Reads live enabled state, so a toggle can move its card the next frame when this
            // order is active.
            case 2 -> out.sort((a, b) -> Boolean.compare(on(b.type), on(a.type))); // enabled first
            case 3 -> out.sort((a, b) -> Boolean.compare(b.isNew, a.isNew));       // new first
        }
        return out;
    }

    /**
     * Mode 0 and list view use one column. The mid layout picks 2 columns only if the content is
     * at least 440px wide.
     */
    private int cols() { return listView || mode == 0 ? 1 : (mode >= 3 ? 3 : mode == 2 ? 2 : (contentW >= 440 ? 2 : 1)); }
    /**
     * List rows are 40px in standard and up, 34px otherwise. Grid rows use the mode's card height.
     */
    private int rowH() { return listView || mode == 0 ? (mode >= 2 ? 40 : 34) : cardH; }

    private void recomputeScroll() {
        // Uses the same filter as drawing, so the range tracks the visible set.
        int n = filtered().size(), cols = cols();
        // At least one row, so an empty result still reserves one row of height.
        int rows = Math.max(1, (int) Math.ceil((double) n / cols));
        // Each row counts one trailing gap. Example: 28 modules in 3 columns gives 10 rows × (176
        // + 10) = 1860px.
        int total = rows * (rowH() + (mode >= 2 ? 10 : 8));
        // Example continued: a 450px viewport gives maxScroll = 1410. Content that fits gives 0,
        // which hides the scrollbar.
        maxScroll = Math.max(0, total - (gridBottom - gridTop));
        // Clamps only from above, pulling the offset back in after the list shrinks.
        scroll = Math.min(scroll, maxScroll);
    }

    /**
     * Both edges are inclusive, so rects sharing an edge both match there. The order of checks in
     * the click handler decides which one wins.
     */
    private boolean in(int[] r, double mx, double my) { return mx >= r[0] && mx <= r[0] + r[2] && my >= r[1] && my <= r[1] + r[3]; }
    private boolean in(int x, int y, int w, int h, double mx, double my) { return mx >= x && mx <= x + w && my >= y && my <= y + h; }

    /**
     * Left empty; the backdrop is drawn at the start of method_25394 instead.
     */
    @Override public void method_25420(class_332 ctx, int mouseX, int mouseY, float delta) {}

    /** Uniform menu scale: fit the design canvas (never above 1), never below a GUI-scale-based
     *  floor, multiplied by the user's menu scale (75–130%). */
    private float menuScale() {
        // Fit never exceeds 1, so large windows keep the design size instead of enlarging it.
        float fit = Math.min(1f, Math.min(field_22789 / (float) DESIGN_W, field_22790 / (float) DESIGN_H));
        double gs = (field_22787 != null && field_22787.method_22683() != null)
                ? field_22787.method_22683().method_4495() : 2.0;
        // The floor keeps high GUI scales readable. gs = 2 gives 0.575, and gs of 1 or less gives
        // 1.0.
        float floor = (float) Math.min(1.0, 1.15 / Math.max(1.0, gs));
        // User scale is clamped to 0.75..1.3, so a bad config value cannot shrink the menu to
        // nothing.
        float user = (float) Math.max(0.75, Math.min(1.3, HillsHud.config.menuScale));
        // Example at 960x540, gs 2, user 1: fit = 0.771, floor = 0.575, so the scale is 0.771.
        return Math.max(floor, fit) * user;
    }
    /**
     * Inverse of the render transform (scale about the screen center). With width 960 and s = 0.8,
     * screen x 880 maps to 980 design units.
     */
    private int sx(double v) { float s = menuScale(); return (int) Math.round((v - field_22789 / 2.0) / s + field_22789 / 2.0); }
    private int sy(double v) { float s = menuScale(); return (int) Math.round((v - field_22790 / 2.0) / s + field_22790 / 2.0); }

    /** Draws the backdrop, then the scaled menu; a render failure is logged once and closes the menu. */
    @Override public void method_25394(class_332 ctx, int mouseX, int mouseY, float delta) {
        backdrop(ctx, field_22789, field_22790);
        // Uniformly center+scale everything authored at the design canvas (input handlers
        // unscale the mouse coords the same way via sx/sy).
        float s = menuScale();
        // The scale is applied about the screen center. sx/sy apply the exact inverse to the
        // mouse, so the two must change together.
        Matrix3x2fStack m = ctx.method_51448();
        m.pushMatrix();
        m.translate(field_22789 / 2f, field_22790 / 2f);
        m.scale(s, s);
        m.translate(-field_22789 / 2f, -field_22790 / 2f);
        try { renderContent(ctx, sx(mouseX), sy(mouseY), delta); }
        catch (Throwable t) {
            // The matrix is popped before leaving so the stack stays balanced even when content
            // throws.
            m.popMatrix();
            if (!renderFailLogged) { renderFailLogged = true; System.err.println("[Hills] menu render failed:"); t.printStackTrace(); }
            // Closing the screen after a failure keeps a broken frame from repeating every tick.
            if (field_22787 != null) field_22787.method_1507(null); // fail safe — never black-screen the client
            return;
        }
        m.popMatrix();
    }

    private void label(class_332 ctx, String text, int[] r, int color) {
        int lw = field_22793.method_27525(ui(text));
        // The y offset centers an 8px text line in the rect.
        ctx.method_51439(field_22793, ui(text), r[0] + (r[2] - lw) / 2, r[1] + (r[3] - 8) / 2, color, false);
    }

    /**
     * The last hover to call this in a frame wins. Only one tip is drawn.
     */
    private void tipIf(boolean hov, int[] r, String s) { if (hov) { tip = s; tipX = r[0] + r[2] / 2; tipY = r[1] - 4; } }

    private void renderContent(class_332 ctx, int mx, int my, float delta) {
        // Advanced once per frame here. Every ease() call in this frame reuses the same dt.
        stepAnim();
        // Cleared each frame so a tip shows only while some region is still hovered.
        tip = null;

        // Drop shadow, unified backing panel, header band, module viewport and sidebar.
        HillsUI.shadow(ctx, px, py, pw, ph, 7);
        HillsUI.panel(ctx, px, py, pw, ph, 7, 0xFF111925);

        HillsUI.panel(ctx, px, py, pw, hdrH, 7, 0xFF0A0F17);
        ctx.method_25294(px + 2, py + 1, px + pw - 2, py + 2, 0xFF172131);
        ctx.method_25294(px, py + hdrH - 1, px + pw, py + hdrH, 0xFF1E2A3A);
        HillsUI.panel(ctx, vpX - 4, vpY - 4, vpW + 14, Math.max(0, gridBottom - vpY + 8), 5, 0xFF0F1520);
        if (profW > 0) {
            ctx.method_25294(sideX, bodyY, sideX + profW, py + ph - 6, 0xFF0D131D);
            HillsUI.panel(ctx, sideX, py + ph - 12, profW, 12, 7, 0xFF0D131D);
            ctx.method_25294(sideX + profW - 1, bodyY, sideX + profW, py + ph - 4, 0xFF2B3A4F);
        }
        HillsUI.border(ctx, px, py, pw, ph, 7, 0xFF2B3A4F);      // outer keyline

        // ===== Header =====
        int logoSz = mode >= 2 ? 24 : 19;
        brandLogo(ctx, px + 16, py + (hdrH - logoSz) / 2, logoSz);
        int bx = px + 16 + logoSz + 9, by = py + (hdrH - 8) / 2;
        ctx.method_51439(field_22793, ui("HILLS "), bx, by, 0xFFFFFFFF, false);
        ctx.method_51439(field_22793, ui("CLIENT"), bx + field_22793.method_27525(ui("HILLS ")), by, 0xFF75C4FF, false);

        // Tabs: selected plate with an active marker; others fade in a hover plate.
        for (int i = 0; i < TABS.length; i++) {
            int[] r = tabRect[i];
            // Only MODS and SETTINGS can show as selected. The third tab opens another screen
            // instead of switching pages.
            boolean sel = (i == 0 && tab == 0) || (i == 1 && tab == 1);
            boolean hov = in(r, mx, my);
            tabAnim[i] = ease(tabAnim[i], hov && !sel);
            if (sel) {
                HillsUI.panel(ctx, r[0], r[1], r[2], r[3], 4, 0xFF2D2A25);
                HillsUI.border(ctx, r[0], r[1], r[2], r[3], 4, 0xFFB77420);
                ctx.method_25294(r[0] + 1, r[1] + 1, r[0] + r[2] - 1, r[1] + 2, HillsUI.alpha(0xFFFFFFFF, 18));
                ctx.method_25294(r[0] + 5, r[1] + r[3] - 1, r[0] + r[2] - 5, r[1] + r[3], 0xFFE4A13A); // active marker
            } else if (tabAnim[i] > 0.01f) HillsUI.panel(ctx, r[0], r[1], r[2], r[3], 4, HillsUI.alpha(0xFFFFFFFF, (int) (tabAnim[i] * 9)));
            int col = sel ? 0xFFF6F2EA : HillsUI.mix(0xFFAAA59C, 0xFFE4E0D8, tabAnim[i]);
            label(ctx, TABS[i], r, col);
        }

        // Close (dark plate)
        boolean cHov = in(closeBtn, mx, my);
        closeAnim = ease(closeAnim, cHov);
        HillsUI.panel(ctx, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], 4, HillsUI.mix(0xFF37342F, 0xFF4B2B30, closeAnim));
        HillsUI.border(ctx, closeBtn[0], closeBtn[1], closeBtn[2], closeBtn[3], 4, HillsUI.mix(0xFF2B3A4F, 0xFFF06C7A, closeAnim * 0.7f));
        int xi = mode >= 2 ? 9 : 8;
        tex(ctx, X_ICON, closeBtn[0] + (closeBtn[2] - xi) / 2, closeBtn[1] + (closeBtn[3] - xi) / 2, xi, xi, 12, 11);
        tipIf(cHov, closeBtn, "Close Hills Client");

        // ===== Sidebar profile picker =====
        if (profW > 0) drawSidebar(ctx, mx, my);

        // ===== Toolbar (MODS tab) =====
        if (tab == 0) drawToolbar(ctx, mx, my);

        // ===== Content viewport =====
        if (tab == 1) {
            drawSettingsPage(ctx, mx, my);
        } else if (embedded != null) {
            drawEmbedded(ctx, mx, my);
        } else {
            // Cards are clipped to the viewport. The extra 8px on the right keeps the card borders
            // from being cut.
            ctx.method_44379(vpX - 2, vpY, vpX + vpW + 8, gridBottom);
            drawModules(ctx, mx, my, 0xFF39A6FF);
            drawFlash(ctx);
            ctx.method_44380();
            // Drawn after the clip is closed so the scrollbar is not clipped with the cards.
            drawScrollbar(ctx, mx, my, maxScroll, scroll);
        }
        // Tooltip, context menu, dialog and toasts draw last, above everything else.
        long now = System.nanoTime();
        // Overlays use their own wall-clock step: 16 ms on the first frame, capped at 50 ms.
        float step = overlayNano == 0L ? 0.016f : Math.min(0.050f, (now - overlayNano) / 1_000_000_000f);
        overlayNano = now;
        // The tooltip is suppressed while a popup is open, so it never draws over a menu or
        // dialog.
        if (tip != null && !ctxMenu.isOpen() && !dialog.isOpen()) drawTip(ctx, tip, tipX, tipY);
        ctxMenu.render(ctx, field_22793, mx, my, step);
        dialog.render(ctx, field_22793, mx, my, step, px, py, pw, ph);
        toasts.render(ctx, field_22793, px, py, pw, ph);

        // The base pass runs last, after all custom drawing, with the already-converted mouse
        // coordinates.
        super.method_25394(ctx, mx, my, delta);
    }

    /** Slim scrollbar on the panel's right edge — {@code max} = scrollable range,
     *  {@code pos} = current offset; hidden when there's nothing to scroll. */
    private void drawScrollbar(class_332 ctx, int mx, int my, int max, int pos) {
        // Nothing to scroll means no track and no thumb at all.
        if (max <= 0) return;
        int sx = px + pw - 10, total = gridBottom - vpY;
        // Thumb length is proportional to the visible share, with a 24px minimum. Example: total
        // 450, max 1410 gives 108.
        int th = Math.max(24, total * total / (total + max));
        // Thumb top moves linearly over the free track. The divisor is floored at 1 against a zero
        // range.
        int ty = vpY + (total - th) * pos / Math.max(1, max);
        ctx.method_25294(sx, vpY, sx + 6, gridBottom, 0xFF0A0F17);
        boolean hov = in(sx - 2, vpY, 10, total, mx, my);
        HillsUI.panel(ctx, sx + 1, ty, 5, th, 2, barDrag ? 0xFF39A6FF : (hov ? 0xFF3F5672 : 0xFF2B3A4F));
    }

    /** Centered tooltip, clamped inside the panel. */
    private void drawTip(class_332 ctx, String s, int cx, int by) {
        // Tooltip width is the text plus 12px padding, at a fixed 17px height.
        int w = field_22793.method_27525(ui(s)) + 12, h = 17;
        // Kept 4px inside both panel edges, and placed above the anchor but never above the panel
        // top.
        int x = clamp(cx - w / 2, px + 4, px + pw - w - 4);
        int y = Math.max(py + 4, by - h);
        HillsUI.panel(ctx, x, y, w, h, 3, 0xF01A1917);
        HillsUI.border(ctx, x, y, w, h, 3, 0xFF2B3A4F);
        ctx.method_51439(field_22793, ui(s), x + 6, y + (h - 8) / 2, 0xFFFFFFFF, false);
    }

    /** The rail's row rect for slot {@code i}, as a top-left rect — the single geometry source for
     *  both drawing and the click hit-test. */
    private int[] profRowRect(int i) { return new int[]{profVp[0], profVp[1] + i * (PROF_ROW + PROF_GAP) - profScroll, profVp[2], PROF_ROW}; }

    /** Options-button rect at the right of a profile row. */
    private int[] menuBtnRect(int[] r) { return new int[]{r[0] + r[2] - 22, r[1] + (r[3] - 18) / 2, 18, 18}; }

    /** Small static glyphs for the profile icons. */
    private void profileGlyph(class_332 ctx, String icon, int x, int y, int sz, int col) {
        // A null icon is treated as "custom" and draws the paint-brush glyph.
        switch (icon == null ? "custom" : icon) {
            case "pvp" -> {   // sword
                for (int i = 0; i < sz - 4; i++) ctx.method_25294(x + 3 + i, y + sz - 4 - i, x + 5 + i, y + sz - 2 - i, col);
                ctx.method_25294(x + 1, y + sz - 5, x + 6, y + sz - 3, col); ctx.method_25294(x + 1, y + sz - 3, x + 4, y + sz - 1, col);
            }
            case "survival" -> {   // pickaxe
                for (int i = 0; i < sz - 4; i++) ctx.method_25294(x + 3 + i, y + sz - 4 - i, x + 5 + i, y + sz - 2 - i, col);
                ctx.method_25294(x + sz - 8, y + 1, x + sz - 1, y + 3, col); ctx.method_25294(x + sz - 4, y + 1, x + sz - 2, y + 6, col);
            }
            case "default", "hills" -> brandLogo(ctx, x, y, sz); // the brand feather
            default -> {   // paint brush (custom + fallback)
                ctx.method_25294(x + sz / 2 - 3, y + 2, x + sz / 2 + 3, y + 8, col);
                ctx.method_25294(x + 1, y + 9, x + sz - 1, y + sz - 1, col);
            }
        }
    }

    /** Profiles sidebar: the list inside a clipped scroll viewport + scrollbar, and the
     *  new-profile / HUD-editor footer. */
    private void drawSidebar(class_332 ctx, int mx, int my) {
        HillsProfiles pr = HillsProfiles.get();
        ctx.method_51439(field_22793, ui("PROFILES"), sideX + 12, profVp[1] - 15, 0xFFA8B4C4, false);
        String count = String.valueOf(profList.size());
        ctx.method_51439(field_22793, ui(count), sideX + profW - 12 - field_22793.method_27525(ui(count)), profVp[1] - 15, 0xFF8593A5, false);

        // The clip runs 3px left and 6px right of the viewport so row borders and the scrollbar
        // gap are not cut.
        ctx.method_44379(profVp[0] - 3, profVp[1], profVp[0] + profVp[2] + 6, profVp[1] + profVp[3]);
        for (int i = 0; i < profList.size(); i++) {
            HillsProfiles.Profile p = profList.get(i);
            int[] r = profRowRect(i);
            // Rows fully outside the viewport are skipped. Partly visible rows still draw and are
            // cut by the clip.
            if (r[1] + r[3] < profVp[1] || r[1] > profVp[1] + profVp[3]) continue; // row fully outside viewport
            boolean sel = pr.isActive(p);
            // Hover only counts inside the viewport.
            boolean hov = in(r, mx, my) && my >= profVp[1] && my <= profVp[1] + profVp[3];
            // Guarded because the list can be longer than the animation array until it is
            // reallocated. Extra rows just get no hover fade.
            if (i < profAnim.length) profAnim[i] = ease(profAnim[i], hov && !sel);
            float t = i < profAnim.length ? profAnim[i] : 0f;
            HillsUI.panel(ctx, r[0], r[1], r[2], r[3], 4, sel ? 0xFF102B43 : HillsUI.mix(0xFF111925, 0xFF172131, t));
            HillsUI.border(ctx, r[0], r[1], r[2], r[3], 4, sel ? 0xFF39A6FF : HillsUI.mix(0xFF253346, 0xFF3F5672, t));
            if (sel) ctx.method_25294(r[0], r[1] + 4, r[0] + 2, r[1] + r[3] - 4, 0xFF39A6FF); // selected: accent rail
            profileGlyph(ctx, p.icon, r[0] + 9, r[1] + (r[3] - 13) / 2, 13, sel ? 0xFF75C4FF : 0xFFDCE4EF);
            // Unlocked rows, and hovered locked rows, show the options button; the name truncates to fit.
            boolean showMenu = !p.locked || hov;
            // Name space shrinks by 24px when the options button is shown, 14px otherwise.
            int nameMax = r[2] - 30 - (showMenu ? 24 : 14);
            ctx.method_51439(field_22793, ui(trim(p.name, nameMax)), r[0] + 28, r[1] + (r[3] - 8) / 2, sel ? 0xFFFFFFFF : 0xFFDCE4EF, false);
            // The checkmark and the options button share a spot. The check shows only on a
            // selected locked row that isn't hovered.
            if (sel && !showMenu) {   // checkmark on the selected row
                int kx = r[0] + r[2] - 16, ky = r[1] + r[3] / 2;
                for (int k = 0; k < 3; k++) ctx.method_25294(kx - 4 + k, ky + k - 1, kx - 3 + k, ky + k + 1, 0xFF75C4FF);
                for (int k = 0; k < 4; k++) ctx.method_25294(kx - 1 + k, ky + 1 - k, kx + k, ky + 3 - k, 0xFF75C4FF);
            }
            if (showMenu) {           // three-dot options button, opens the context menu
                int[] mb = menuBtnRect(r);
                // The options button's hover is limited to the viewport, like the row's.
                boolean mh = in(mb, mx, my) && my >= profVp[1] && my <= profVp[1] + profVp[3];
                if (mh) HillsUI.panel(ctx, mb[0], mb[1], mb[2], mb[3], 3, 0xFF1D293B);
                int gx = mb[0] + mb[2] / 2, gy = mb[1] + mb[3] / 2;
                for (int k = -1; k <= 1; k++) ctx.method_25294(gx - 1, gy + k * 5 - 1, gx + 1, gy + k * 5 + 1, mh ? 0xFFFFFFFF : 0xFFA8B4C4);
                if (mh) tipIf(true, mb, p.locked ? "Default profile options" : "Profile options");
            }
        }
        ctx.method_44380();
        // The rail scrollbar uses the same proportional math as the content bar, with a 20px
        // minimum thumb.
        if (profMax > 0) {     // thin scrollbar
            int tx = profVp[0] + profVp[2] + 1, th = profVp[3];
            // Example: viewport 120, range 51 gives 14400 / 171 = 84.
            int bh = Math.max(20, th * th / (th + profMax));
            int by = profVp[1] + (th - bh) * profScroll / Math.max(1, profMax);
            ctx.method_25294(tx, profVp[1], tx + 3, profVp[1] + th, 0xFF0A0F17);
            boolean hov = in(tx - 2, profVp[1], 7, th, mx, my);
            HillsUI.panel(ctx, tx, by, 3, bh, 1, profBarDrag ? 0xFF39A6FF : (hov ? 0xFF3F5672 : 0xFF2B3A4F));
        }

        // "+ NEW PROFILE" — idle button, lighter on hover. Click opens the create dialog.
        boolean nHov = in(newBtn, mx, my);
        HillsUI.panel(ctx, newBtn[0], newBtn[1], newBtn[2], newBtn[3], 4, nHov ? 0xFF1D293B : 0xFF172131);
        HillsUI.border(ctx, newBtn[0], newBtn[1], newBtn[2], newBtn[3], 4, nHov ? 0xFF3F5672 : 0xFF2B3A4F);
        label(ctx, "+ NEW PROFILE", newBtn, nHov ? 0xFFFFFFFF : 0xFFDCE4EF);

        // "EDIT HUD LAYOUT" — three-stop vertical wash with an accent keyline.
        boolean hHov = in(hudBtn, mx, my);
        HillsUI.vgrad3(ctx, hudBtn[0] + 1, hudBtn[1] + 1, hudBtn[2] - 2, hudBtn[3] - 2,
                hHov ? 0xFF1D5C90 : 0xFF174B78, 0xFF173B68, hHov ? 0xFF2B3175 : 0xFF242A62);
        ctx.method_25294(hudBtn[0] + 2, hudBtn[1] + 1, hudBtn[0] + hudBtn[2] - 2, hudBtn[1] + 2, HillsUI.alpha(0xFFFFFFFF, 40)); // glass sheen
        HillsUI.border(ctx, hudBtn[0], hudBtn[1], hudBtn[2], hudBtn[3], 4, 0xFF39A6FF);
        label(ctx, "EDIT HUD LAYOUT", hudBtn, 0xFFFFFFFF);
    }

    // ===== Profile context menu + dialogs =====
    private void openProfileMenu(HillsProfiles.Profile p, int[] row) {
        HillsProfiles pr = HillsProfiles.get();
        List<HillsContextMenu.Item> items = new ArrayList<>();
        // Locked profiles offer duplicate and reset only. Rename and delete are not reachable for
        // them.
        if (p.locked) {
            items.add(HillsContextMenu.Item.of("Duplicate", () -> {
                HillsProfiles.Profile d = pr.duplicate(p);
                toasts.push("Duplicated as " + d.name);
                method_41843();
            }));
            items.add(HillsContextMenu.Item.of("Reset to Defaults", () -> dialog.confirm("Reset Profile",
                    "Reset \"" + p.name + "\" to stock settings? Its module settings and HUD layout will be restored to defaults.",
                    "Reset", (t, ch) -> { pr.reset(p); toasts.push("Profile reset"); method_41843(); })));
            items.add(HillsContextMenu.Item.separator());
            items.add(HillsContextMenu.Item.disabled("Delete (protected)"));
        } else {
            items.add(HillsContextMenu.Item.of("Rename", () -> dialog.prompt("Rename Profile", "Profile name",
                    p.name, "Save", null, t -> pr.validate(t, p), (t, ch) -> {
                        if (pr.rename(p, t)) { toasts.push("Profile renamed"); method_41843(); }
                    })));
            items.add(HillsContextMenu.Item.of("Duplicate", () -> {
                HillsProfiles.Profile d = pr.duplicate(p);
                toasts.push("Duplicated as " + d.name);
                method_41843();
            }));
            items.add(HillsContextMenu.Item.separator());
            items.add(HillsContextMenu.Item.danger("Delete", () -> dialog.confirm("Delete Profile",
                    "Delete \"" + p.name + "\"? This profile's module settings and HUD layout will be permanently removed.",
                    "Delete", (t, ch) -> {
                        if (pr.delete(p)) { toasts.push("Profile deleted"); method_41843(); }
                    })));
        }
        // Opened just left of the row's right edge, below the row. The panel bounds are passed
        // along with the items.
        ctxMenu.open(row[0] + row[2] - 6, row[1] + row[3], items, field_22793, px, py, pw, ph);
    }

    private void openCreateDialog() {
        HillsProfiles pr = HillsProfiles.get();
        dialog.prompt("Create Profile", "Profile name", "My Profile", "Create",
                new String[]{"Copy current profile", "Start from defaults", "Start blank"},
                t -> pr.validate(t, null), (t, ch) -> {
                    // The new profile becomes active immediately after creation.
                    HillsProfiles.Profile np = pr.create(t, ch);
                    pr.switchTo(np);  // make the new profile active
                    toasts.push("Profile created");
                    method_41843();
                });
    }

    private void drawToolbar(class_332 ctx, int mx, int my) {
        // category chips
        for (int i = 0; i < CHIPS.length; i++) {
            int[] r = chipRect[i];
            // Selected chips ignore hover (hov && !sel), so the selected gradient never fades.
            boolean sel = chip.equals(CHIPS[i]), hov = in(r, mx, my);
            chipAnim[i] = ease(chipAnim[i], hov && !sel);
            if (sel) {                                   // accent gradient on the active chip
                HillsUI.vgrad(ctx, r[0] + 1, r[1] + 1, r[2] - 2, r[3] - 2, 0xFF39A6FF, 0xFF4C6FE0);
                ctx.method_25294(r[0] + 2, r[1] + 1, r[0] + r[2] - 2, r[1] + 2, HillsUI.alpha(0xFFFFFFFF, 34)); // glass sheen
                HillsUI.border(ctx, r[0], r[1], r[2], r[3], 3, 0xFF75C4FF);
            }
            else HillsUI.panel(ctx, r[0], r[1], r[2], r[3], 3, HillsUI.mix(0xFF172131, 0xFF1D293B, chipAnim[i])); // idle chip lifts on hover
            if (!sel) HillsUI.border(ctx, r[0], r[1], r[2], r[3], 3, 0xFF2B3A4F);
            label(ctx, CHIPS[i], r, sel ? 0xFFFFFFFF : 0xFFDCE4EF);
            if (hov) tipIf(true, r, CAT_DESC.getOrDefault(CHIPS[i], CHIPS[i]));
        }

        // list/grid toggle
        boolean gHov = in(gridBtn, mx, my);
        HillsUI.panel(ctx, gridBtn[0], gridBtn[1], gridBtn[2], gridBtn[3], 3, listView ? (gHov ? 0xFF1D293B : 0xFF172131) : 0xFF173652);
        HillsUI.border(ctx, gridBtn[0], gridBtn[1], gridBtn[2], gridBtn[3], 3, 0xFF2B3A4F);
        int gx = gridBtn[0] + gridBtn[2] / 2, gy = gridBtn[1] + gridBtn[3] / 2;
        int gc = listView ? 0xFFB8C3D1 : 0xFF75C4FF;        // grid view = accent, list view = muted
        if (listView) {
            for (int i = 0; i < 3; i++) ctx.method_25294(gx - 6, gy - 5 + i * 5, gx + 6, gy - 3 + i * 5, gc); // ≡ rows
        } else {
            // 3x3 dot matrix
            for (int c = 0; c < 3; c++) for (int r = 0; r < 3; r++) ctx.method_25294(gx - 6 + c * 4, gy - 6 + r * 4, gx - 4 + c * 4, gy - 4 + r * 4, gc);
        }
        tipIf(gHov, gridBtn, listView ? "List view" : "Grid view");

        // sort button
        boolean soHov = in(sortBtn, mx, my);
        HillsUI.panel(ctx, sortBtn[0], sortBtn[1], sortBtn[2], sortBtn[3], 3,
                sortMode != 0 ? 0xFF173652 : (soHov ? 0xFF1D293B : 0xFF172131));
        HillsUI.border(ctx, sortBtn[0], sortBtn[1], sortBtn[2], sortBtn[3], 3, 0xFF2B3A4F);
        int sx2 = sortBtn[0] + sortBtn[2] / 2, sy2 = sortBtn[1] + sortBtn[3] / 2;
        for (int i = 0; i < 3; i++) ctx.method_25294(sx2 - 7, sy2 - 5 + i * 4, sx2 + 1 - i * 3, sy2 - 4 + i * 4, 0xFFB8C3D1); // 3 stacked bars
        // Arrow shaft plus a small head; accent-colored when a non-default order is active.
        ctx.method_25294(sx2 + 4, sy2 - 5, sx2 + 5, sy2 + 5, sortMode != 0 ? 0xFF75C4FF : 0xFFB8C3D1);
        // The arrow head points down for Alphabetical and up for every other order.
        int ay = sortMode == 1 ? 1 : -1; // head at the bottom for alphabetical, at the top otherwise
        for (int i = 0; i < 3; i++) ctx.method_25294(sx2 + 2 + i, sy2 + ay * (5 - i), sx2 + 8 - i, sy2 + ay * (5 - i) + 1, sortMode != 0 ? 0xFF75C4FF : 0xFFB8C3D1);
        tipIf(soHov, sortBtn, SORTS[sortMode]);

        // search
        boolean shHov = in(searchBox, mx, my);
        searchAnim = ease(searchAnim, searchFocused || shHov);
        HillsUI.panel(ctx, searchBox[0], searchBox[1], searchBox[2], searchBox[3], 3, 0xFF0D131D);
        HillsUI.border(ctx, searchBox[0], searchBox[1], searchBox[2], searchBox[3], 3, searchFocused ? 0xFF39A6FF : 0xFF2B3A4F);
        tex(ctx, SEARCH_ICON, searchBox[0] + 8, searchBox[1] + (searchBox[3] - 9) / 2, 11, 9, 14, 12);
        boolean empty = query.isEmpty() && !searchFocused;
        // Text width reserves 14px more while a query exists, leaving room for the clear button.
        int textMax = searchBox[2] - 34 - (query.isEmpty() ? 0 : 14);
        ctx.method_51439(field_22793, ui(empty ? "Search modules" : (trim(query, textMax) + (searchFocused ? "_" : ""))),
                searchBox[0] + 24, searchBox[1] + (searchBox[3] - 8) / 2, empty ? 0xFFA8B4C4 : 0xFFFFFFFF, false);
        // ✕ clear appears only while there's a query.
        if (!query.isEmpty()) {
            // The clear rect lies inside the search box, so the click handler tests it before the
            // box.
            int[] cr = clearRect();
            boolean xh = in(cr, mx, my);
            int ccx = cr[0] + cr[2] / 2, ccy = cr[1] + cr[3] / 2;
            for (int i = -3; i <= 3; i++) {
                ctx.method_25294(ccx + i, ccy + i, ccx + i + 1, ccy + i + 1, xh ? 0xFFFFFFFF : 0xFFA8B4C4);
                ctx.method_25294(ccx + i, ccy - i, ccx + i + 1, ccy - i + 1, xh ? 0xFFFFFFFF : 0xFFA8B4C4);
            }
            tipIf(xh, cr, "Clear search");
        }
    }

    /** Square clear-button rect at the right inside the search box. */
    private int[] clearRect() {
        int s = 12;
        // A 12px square, 8px in from the box's right edge and vertically centered.
        return new int[]{searchBox[0] + searchBox[2] - 20, searchBox[1] + (searchBox[3] - s) / 2, s, s};
    }

    // ===== SETTINGS tab (category rail + live option rows) =====
    /** Three settings domains, each backed by its own options screen. */
    private static final String[] SET_CATS = {"General", "Performance", "PvP"};
    private static final String[] SET_ICON = {"settings", "performance", "pvp"};
    private static final String[] SET_SUBS = {
            "Main client options for look, feel, and everyday use.",
            "Visual and system tweaks focused on smoother gameplay.",
            "Combat centered settings for movement, feedback, and consistency."};
    private int setCat = 0;
    private int setTop = 0, setRailW = 0, setX = 0, setW = 0; // settings-page geometry
    /** Live row-bounds of the embedded settings page — captured each frame by drawRows. */
    private int rowsX = 0, rowsW = 0, rowsTop = 0;
    private final float[] setAnim = new float[SET_CATS.length];

    private void ensureSettings() {
        // Without a client, no page is built and embedded keeps its old value.
        if (field_22787 == null) return;
        HillsOptionsScreen s = switch (setCat) {
            case 1 -> new HillsPerformanceScreen();
            case 2 -> new HillsPvpScreen();
            default -> new HillsSettingsScreen();
        };
        // Sized to the full screen. The page is used only as a source of rows that drawRows lays
        // out itself.
        s.method_25423(field_22789, field_22790);
        embedded = s;
        // A null type marks a settings page. drawEmbedded never shows it because tab 1 is drawn
        // first.
        embeddedType = null;   // a settings page, not a module page
        embedScroll = 0;
    }

    /** Left category rail: full-width rows under the header; hidden when the rail is off. */
    private int[] setRect(int i) {
        int h = 28, g = 4;
        // Rail rows sit 24px below setTop at a 32px stride. With the rail off, all return the
        // parked rect.
        return setRailW <= 0 ? new int[]{-9999, -9999, 0, 0} : new int[]{vpX, setTop + 24 + i * (h + g), setRailW, h};
    }

    /** Render the live, scrollable option rows (shared by SETTINGS and the embedded module page). */
    private void drawRows(class_332 ctx, int mx, int my, int x, int w, int top) {
        rowsX = x; rowsW = w; rowsTop = top;   // click hit-testing uses these same bounds
        if (embedded == null) return;
        embedded.stepAnim();
        int total = 0;
        // Stride is row height plus a 4px gap, counting a trailing gap after the last row.
        for (HillsOptionsScreen.Row r : embedded.rows) total += r.h + 4;
        // embedMax is refreshed only while drawing, so the wheel handler clamps against the value
        // from the last frame.
        embedMax = Math.max(0, total - (gridBottom - top));
        // The offset is re-clamped each frame in case rows changed height or count.
        embedScroll = Math.max(0, Math.min(embedScroll, embedMax));
        // Clip matches the module viewport's widening, ending at gridBottom.
        ctx.method_44379(x - 2, top, x + w + 8, gridBottom);
        int y = top - embedScroll;
        for (HillsOptionsScreen.Row r : embedded.rows) {
            // Only rows overlapping the clipped band are drawn, but y still advances for every row
            // so offsets stay right.
            if (y + r.h >= top && y <= gridBottom) {
                // Hover also requires the pointer inside the clip band, so a row cut off by the
                // clip does not react.
                boolean hov = mx >= x && mx <= x + w && my >= y && my <= y + r.h && my >= top && my <= gridBottom;
                HillsUI.panel(ctx, x, y, w, r.h, 4, hov ? 0xFF1D293B : 0xFF172131);      // lift on hover
                HillsUI.border(ctx, x, y, w, r.h, 4, 0xFF253243);
                r.render(ctx, x, y, w, mx, my, hov);
            }
            y += r.h + 4;
        }
        ctx.method_44380();
        drawScrollbar(ctx, mx, my, embedMax, embedScroll);
    }

    /** Route a click to whichever live row was hit; persist on change. Returns true if handled. */
    private boolean clickRows(double mx, double my) {
        if (embedded == null) return false;
        // Same geometry as drawRows (it stored these bounds).
        int x = rowsX, w = rowsW, y = rowsTop - embedScroll;
        // The walk mirrors drawRows' stride exactly. A different gap here would shift every hit
        // below the first row.
        for (HillsOptionsScreen.Row r : embedded.rows) {
            if (mx >= x && mx <= x + w && my >= y && my <= y + r.h && my >= rowsTop && my <= gridBottom) {
                // A row that reports no change lets the walk continue to the next row.
                if (r.click(mx, my, x, y, w)) {
                    // A pressed slider keeps taking the drag until the button is released.
                    if (r instanceof HillsOptionsScreen.SliderRow sl) slideRow = sl;
                    // Saved only when a row handled the click. The config may be null this early.
                    if (HillsHud.config != null) HillsHud.config.save();
                    return true;
                }
            }
            y += r.h + 4;
        }
        return false;
    }

    private void drawSettingsPage(class_332 ctx, int mx, int my) {
        // Category rail (left) — CLIENT header + selectable rows.
        ctx.method_51439(field_22793, ui("CLIENT"), vpX + 2, setTop + 6, 0xFFA8B4C4, false);
        for (int i = 0; i < SET_CATS.length; i++) {
            int[] r = setRect(i);
            // All rail rects share setRailW, so the first zero-width one means the rail is off.
            if (r[2] <= 0) break;                       // compact: rail hidden, chips own nav
            boolean sel = i == setCat, hov = in(r, mx, my);
            setAnim[i] = ease(setAnim[i], hov && !sel);
            HillsUI.panel(ctx, r[0], r[1], r[2], r[3], 4, sel ? 0xFF102B43 : HillsUI.mix(0xFF111925, 0xFF172131, setAnim[i]));
            HillsUI.border(ctx, r[0], r[1], r[2], r[3], 4, sel ? 0xFF39A6FF : 0xFF253346);
            if (sel) ctx.method_25294(r[0], r[1] + 4, r[0] + 2, r[1] + r[3] - 4, 0xFF39A6FF);
            modGlyph(ctx, SET_ICON[i], r[0] + 9, r[1] + (r[3] - 15) / 2, 15, 0xFF39A6FF);
            ctx.method_51439(field_22793, ui(SET_CATS[i]), r[0] + 31, r[1] + (r[3] - 8) / 2, sel ? 0xFFFFFFFF : 0xFFDCE4EF, false);
        }

        // Right pane header + rows (full width when compact).
        int hx = setRailW > 0 ? setX : vpX, hw = setRailW > 0 ? setW : vpW;
        ctx.method_51439(field_22793, ui(SET_CATS[setCat]), hx, setTop + 4, 0xFFFFFFFF, false);
        ctx.method_51439(field_22793, ui(trim(SET_SUBS[setCat], hw - 6)), hx, setTop + 16, 0xFFDCE4EF, false);
        ctx.method_25294(hx, setTop + 30, hx + hw, setTop + 31, 0xFF1E2A3A);
        int top;
        // These chip widths (text + 16, gap 5, from hx = vpX) must match setChipRect, which
        // hit-tests them.
        if (setRailW <= 0) {                            // compact: category chips stand in for the rail
            int cx = hx;
            for (int i = 0; i < SET_CATS.length; i++) {
                // Chips are measured in the same font as setChipRect so the drawn and clickable
                // widths agree.
                int w = field_22793.method_27525(ui(SET_CATS[i])) + 16;
                int[] r = new int[]{cx, setTop + 36, w, 20};
                boolean sel = i == setCat;
                HillsUI.panel(ctx, r[0], r[1], r[2], r[3], 3, sel ? 0xFF4C6FE0 : 0xFF172131);
                HillsUI.border(ctx, r[0], r[1], r[2], r[3], 3, sel ? 0xFF75C4FF : 0xFF2B3A4F);
                label(ctx, SET_CATS[i], r, sel ? 0xFFFFFFFF : 0xFFDCE4EF);
                cx += w + 5;
            }
            // Rows start 62px down to clear the chip row. With the rail they start 38px down.
            top = setTop + 62;
        } else top = setTop + 38;                        // rows start under the header text
        drawRows(ctx, mx, my, hx, hw, top);
    }

    /** Chip rect for category switching in compact mode, measured like the drawn chip row. */
    private int[] setChipRect(int i) {
        // The chips exist only when the rail is hidden. Otherwise every chip is parked off-panel.
        if (setRailW > 0) return new int[]{-9999, -9999, 0, 0};
        int cx = vpX;
        // Accumulates the widths of all earlier chips plus their 5px gaps.
        for (int k = 0; k < i; k++) cx += field_22793.method_27525(ui(SET_CATS[k])) + 16 + 5;
        return new int[]{cx, setTop + 36, field_22793.method_27525(ui(SET_CATS[i])) + 16, 20};
    }

    // ===== Inline module OPTIONS (embedded in-panel) =====
    private void drawEmbedded(class_332 ctx, int mx, int my) {
        // BACK button — returns to the tile grid in place.
        boolean bHov = in(backBtn, mx, my);
        HillsUI.panel(ctx, backBtn[0], backBtn[1], backBtn[2], backBtn[3], 3, bHov ? 0xFF1D293B : 0xFF172131);
        HillsUI.border(ctx, backBtn[0], backBtn[1], backBtn[2], backBtn[3], 3, 0xFF2B3A4F);
        int ax = backBtn[0] + 9, ay = backBtn[1] + backBtn[3] / 2;
        ctx.method_25294(ax, ay, ax + 8, ay + 1, 0xFFFFFFFF); // ← arrow
        for (int i = 0; i < 4; i++) { ctx.method_25294(ax + i, ay - i, ax + i + 1, ay + i + 1, 0xFFFFFFFF); }
        ctx.method_51439(field_22793, ui("Back"), backBtn[0] + 22, backBtn[1] + (backBtn[3] - 8) / 2, 0xFFFFFFFF, false);

        // Title block: icon + name + description + enable badge.
        int hy = backBtn[1] + backBtn[3] + 8;
        // The same glyph lookup as the module cards, so the header and the card icon always match.
        modGlyph(ctx, embeddedType, vpX, hy - 4, 22, 0xFF39A6FF);
        ctx.method_51439(field_22793, ui(embeddedTitle), vpX + 30, hy - 1, 0xFFFFFFFF, false);
        String blurb = descFor(embeddedType);
        if (blurb != null) ctx.method_51439(field_22793, ui(trim(blurb, vpW - 130)), vpX + 30, hy + 10, 0xFFDCE4EF, false);
        // The badge reads live state, so a toggle made elsewhere shows up on the next frame.
        boolean on = on(embeddedType);
        String st = on ? "ENABLED" : "DISABLED";
        int stw = field_22793.method_27525(ui(st)) + 16, stx = vpX + vpW - stw;
        HillsUI.panel(ctx, stx, hy, stw, 18, 3, on ? 0xFF242A62 : 0xFF141C29);
        HillsUI.border(ctx, stx, hy, stw, 18, 3, on ? 0xFF39A6FF : 0xFF2B3A4F);
        ctx.method_51439(field_22793, ui(st), stx + 8, hy + 5, on ? 0xFFFFFFFF : 0xFFB6C2D2, false);

        drawRows(ctx, mx, my, vpX, vpW, hy + 28);
    }

    // ===== Module tiles / list =====
    private void drawModules(class_332 ctx, int mx, int my, int accent) {
        // The filter is re-run every frame, so typing or a toggle shows up immediately.
        List<Mod> list = sorted(filtered());
        if (list.isEmpty()) {
            String m = "No modules match"; int w = field_22793.method_27525(ui(m));
            ctx.method_51439(field_22793, ui(m), vpX + (vpW - w) / 2, gridTop + 26, 0xFFDCE4EF, false);
            return;
        }
        int cols = cols(), gap = mode >= 2 ? 10 : 8, rh = rowH();
        // Integer division drops the remainder. Up to cols - 1 pixels stay unused at the right.
        int cardW = (contentW - (cols - 1) * gap) / cols;
        for (int i = 0; i < list.size(); i++) {
            Mod md = list.get(i); int col = i % cols, row = i / cols;
            // Positions are stored on each Mod before culling. Clicks later use these stored
            // rects, even if they iterate in a different order.
            md.x = contentX + col * (cardW + gap); md.y = gridTop + row * (rh + gap) - scroll; md.w = cardW; md.h = rh;
            // Cards fully outside the viewport are skipped. Their stored rects still hold the
            // off-view positions.
            if (md.y + rh < gridTop || md.y > gridBottom) continue;   // culled
            if (listView || mode == 0) listRow(ctx, md, mx, my, accent);
            else gridCard(ctx, md, mx, my, accent);
        }
    }

    /** Text in the bundled module font face. */
    static class_2561 font(String s) {
        // Styles the text with the bundled font id. Width measurement must use the same styling or
        // centering drifts.
        return class_2561.method_43470(s).method_27694(st -> st.method_27704(new class_11719.class_11721(MOD_FONT)));
    }

    /** Text in the bundled UI/body font face. */
    static class_2561 ui(String s) {
        return class_2561.method_43470(s).method_27694(st -> st.method_27704(new class_11719.class_11721(UI_FONT)));
    }
    /** Panel title — the same UI/body face. */
    private static class_2561 title(String s) { return ui(s); }

    /** Draw a module icon PNG centered in a square tile, preserving aspect and scaled to about
     *  85% of the tile (never larger than the tile). */
    static void icon(class_332 ctx, class_2960 id, int x, int y, int size, int pngW, int pngH) {
        // The scale gives the image a geometric-mean side of 85% of the tile. A 128x128 PNG in a
        // 44px tile scales to 37px.
        float fit = (float) (size * 0.85f / Math.sqrt((double) pngW * pngH));
        // A second cap keeps the longest side inside the tile for very wide or tall art.
        fit = Math.min(fit, (float) size / Math.max(pngW, pngH));
        // The rounded image is centered. Example: 37px in a 44px tile gives a 3px offset.
        int dw = Math.round(pngW * fit), dh = Math.round(pngH * fit);
        tex(ctx, id, x + (size - dw) / 2, y + (size - dh) / 2, dw, dh, pngW, pngH);
    }

    /** Packaged icon path under textures/gui/pkg. */
    private static class_2960 pkg(String name) {
        return class_2960.method_60655("hills-hud", "textures/gui/pkg/" + name + ".png");
    }

    /** Module id → the 128px PNG served by {@link #icon}, so a module card and its inline-options
     *  header resolve to the same artwork. Anything missing falls back to {@link HillsIcons}. */
    private static final java.util.Map<String, class_2960> PKG_ICON = java.util.Map.ofEntries(
            java.util.Map.entry("fps", pkg("fps_counter")),
            java.util.Map.entry("ping", pkg("ping")),
            java.util.Map.entry("server", pkg("server_ip")),
            java.util.Map.entry("armor", pkg("armor_status")),
            java.util.Map.entry("potion", pkg("potion_effects")),
            java.util.Map.entry("sat", pkg("saturation")),
            java.util.Map.entry("nametag", pkg("nametag")),
            java.util.Map.entry("zoom", pkg("zoom")),
            java.util.Map.entry("chat", pkg("custom_chat")),
            java.util.Map.entry("scoreboard", pkg("scoreboard")),
            java.util.Map.entry("freelook", pkg("freelook")),
            java.util.Map.entry("discord", pkg("discord_rpc")),
            java.util.Map.entry("crosshair", pkg("crosshair")),
            java.util.Map.entry("clock", pkg("clock")),
            java.util.Map.entry("keybinds", pkg("hotkeys")),
            java.util.Map.entry("reconnect", pkg("reconnect")),
            java.util.Map.entry("spotify", pkg("spotify")),
            java.util.Map.entry("playerlookup", pkg("player_lookup")),
            java.util.Map.entry("keystrokes", pkg("keystrokes")),
            java.util.Map.entry("pack", pkg("pack_display")),
            java.util.Map.entry("fpscounter", pkg("big_fps")),
            java.util.Map.entry("coords", pkg("coordinates")),
            java.util.Map.entry("togglesprint", pkg("toggle_sprint")),
            java.util.Map.entry("togglesneak", pkg("toggle_sneak")),
            java.util.Map.entry("itemcounter", pkg("item_counter")),
            java.util.Map.entry("itemphysics", pkg("item_physics")),
            java.util.Map.entry("jumpreset", pkg("jump_reset")),
            java.util.Map.entry("hitboxes", pkg("player_hitboxes")),
            // navigation chrome shares the catalogue
            java.util.Map.entry("settings", pkg("settings_tab")),
            java.util.Map.entry("performance", pkg("performance_tab")),
            java.util.Map.entry("pvp", pkg("pvp_tab")));

    /** Draw one module glyph at {@code size} px — the single glyph source for cards, rows, and the
     *  inline-options header. Packaged PNG first, then {@link HillsIcons}. */
    static void modGlyph(class_332 ctx, String type, int x, int y, int size, int fallbackColor) {
        // A type with no packaged PNG, a null type included, falls through to the HillsIcons
        // fallback.
        class_2960 id = PKG_ICON.get(type);
        // Every packaged icon is assumed to be 128x128 art.
        if (id != null) { icon(ctx, id, x, y, size, 128, 128); return; }
        HillsIcons.draw(ctx, type, x, y, size, fallbackColor);
    }

    /** Module icon with the module's own color as fallback. */
    private void modIcon(class_332 ctx, Mod md, int x, int y, int size) {
        modGlyph(ctx, md.type, x, y, size, md.col);
    }

    /** Inline-options row height (grid mode). */
    private int optH() { return mode >= 2 ? 30 : 26; }
    /** Inline state-bar height (grid mode). */
    private int stH() { return mode >= 2 ? 31 : 27; }
    /** State-bar hit rect — anchored to the card's bottom so it never collides with the OPTIONS row. */
    private int[] stateRect(Mod md) {
        // List mode: a 78x20 state bar 10px from the right edge, vertically centered.
        if (listView || mode == 0) return new int[]{md.x + md.w - 10 - 78, md.y + (md.h - 20) / 2, 78, 20};
        int h = stH();
        // Grid mode: full card width along the bottom edge.
        return new int[]{md.x, md.y + md.h - h, md.w, h};
    }
    private int[] optRect(Mod md) {
        // List mode: a 62x20 options button 6px left of the state bar.
        if (listView || mode == 0) return new int[]{md.x + md.w - 10 - 78 - 6 - 62, md.y + (md.h - 20) / 2, 62, 20};
        int oh = optH(), sh = stH();
        // Grid mode: directly above the state bar, so the top content area is the card height
        // minus both rows.
        return new int[]{md.x, md.y + md.h - sh - oh, md.w, oh};
    }

    /** Three slider bars with knobs. */
    private void slidersGlyph(class_332 ctx, int cx, int cy, int col) {
        for (int i = 0; i < 3; i++) ctx.method_25294(cx - 6, cy - 4 + i * 4, cx + 6, cy - 3 + i * 4, col);
        for (int i = 0; i < 3; i++) ctx.method_25294(cx - 4 + i * 4, cy - 6 + i * 4, cx - 2 + i * 4, cy - 1 + i * 4, col);
    }

    /** Enable/disable bar: dark when disabled, accent-blue when enabled; eases between the two. */
    private void stateBar(class_332 ctx, int[] sr, Mod md, boolean on, boolean hov, int radius) {
        md.btnAnim = ease(md.btnAnim, on);
        float em = md.btnAnim;
        // The fill is blended by the eased value, so a toggle fades over a few frames instead of
        // switching colors.
        int top = HillsUI.mix(0xFF141C29, 0xFF174B78, em), bot = HillsUI.mix(0xFF141C29, 0xFF242A62, em);
        if (hov) {
            // Hover lightens enabled bars by up to 50% and disabled bars by 10%.
            top = HillsUI.mix(top, 0xFF1D5C90, 0.5f * em + (1f - em) * 0.1f);
            bot = HillsUI.mix(bot, 0xFF2B3175, 0.5f * em + (1f - em) * 0.1f);
            // Below half-enabled, hover also pulls toward a neutral slate so the disabled bar
            // still reads as off.
            if (em < 0.5f) { top = HillsUI.mix(top, 0xFF1A2433, 1f - em * 2f); bot = HillsUI.mix(bot, 0xFF1A2433, 1f - em * 2f); }
        }
        HillsUI.vgrad3(ctx, sr[0] + 1, sr[1] + 1, sr[2] - 2, sr[3] - 2, top,
                HillsUI.mix(0xFF141C29, 0xFF173B68, em), bot);
        ctx.method_25294(sr[0] + 2, sr[1] + 1, sr[0] + sr[2] - 2, sr[1] + 2, HillsUI.alpha(0xFFFFFFFF, (int) (26 + 26 * em))); // glass sheen
        HillsUI.border(ctx, sr[0], sr[1], sr[2], sr[3], radius, HillsUI.mix(0xFF2B3A4F, 0xFF39A6FF, em));
        String t = on ? "ENABLED" : "DISABLED";
        int lw = field_22793.method_27525(ui(t));
        ctx.method_51439(field_22793, ui(t), sr[0] + (sr[2] - lw) / 2, sr[1] + (sr[3] - 8) / 2, HillsUI.mix(0xFFB6C2D2, 0xFFFFFFFF, em), false);
    }

    /** Options zone: text + separator + sliders glyph. Modules without options stay visibly
     *  disabled and only show a tooltip on hover. */
    private void optionsRow(class_332 ctx, Mod md, int[] opt, int mx, int my, boolean vertical) {
        // Modules without options never get the hover state. Only their tooltip responds.
        boolean has = hasOptions(md.type), hov = has && in(opt, mx, my);
        md.gearAnim = ease(md.gearAnim, hov);
        int bg = HillsUI.mix(0xFF1D293B, 0xFF243346, md.gearAnim);
        if (vertical) {
            ctx.method_25294(opt[0] + 1, opt[1], opt[0] + opt[2] - 1, opt[1] + opt[3], bg);
            ctx.method_25294(opt[0] + 1, opt[1], opt[0] + opt[2] - 1, opt[1] + 1, 0xFF2B3A4F);
        } else {
            HillsUI.panel(ctx, opt[0], opt[1], opt[2], opt[3], 3, bg);
            HillsUI.border(ctx, opt[0], opt[1], opt[2], opt[3], 3, 0xFF2B3A4F);
        }
        // Width of the glyph zone: 35px or 30px in grid cards, 22px in list rows. The label
        // centers in the rest.
        int gw = vertical ? (mode >= 2 ? 35 : 30) : 22;
        ctx.method_25294(opt[0] + opt[2] - gw, opt[1] + 5, opt[0] + opt[2] - gw + 1, opt[1] + opt[3] - 5, 0xFF2B3A4F);
        String t = has ? "OPTIONS" : "NO OPTIONS";
        int tw = field_22793.method_27525(ui(t));
        ctx.method_51439(field_22793, ui(t), opt[0] + (opt[2] - gw - tw) / 2, opt[1] + (opt[3] - 8) / 2, has ? 0xFFFFFFFF : 0xFFA8B4C4, false);
        slidersGlyph(ctx, opt[0] + opt[2] - gw / 2, opt[1] + opt[3] / 2, has ? (hov ? 0xFF9BD3FF : 0xFFDCE4EF) : 0xFF8593A5);
        if (!has && in(opt, mx, my)) tipIf(true, opt, "This module has no configurable options");
    }

    /** Grid card: a large glyph area on top, then the options row and state bar, with the border
     *  tinted by enabled state. */
    private void gridCard(class_332 ctx, Mod md, int mx, int my, int accent) {
        int x = md.x, y = md.y, w = md.w, h = md.h;
        boolean on = on(md.type);
        // Top area height comes from fixed row heights, so hovering the options or state rows
        // never moves the layout.
        int contentH = h - optH() - stH();   // layout geometry, never hover-driven
        boolean hovTop = in(x, y, w, contentH, mx, my);
        md.anim = ease(md.anim, hovTop);
        HillsUI.panel(ctx, x, y, w, h, 6, HillsUI.mix(0xFF172131, 0xFF1D293B, md.anim)); // lifts on hover

        ctx.method_25294(x + 2, y + 1, x + w - 2, y + 2, 0xFF1F2C3E); // top highlight

        int isz = mode >= 3 ? 44 : (mode == 2 ? 38 : 33);
        // The icon sits at least 10px from the top, centered in the area left above the 16px title
        // band.
        modIcon(ctx, md, x + (w - isz) / 2, y + Math.max(10, (contentH - isz - 16) / 2), isz);

        String t = trim(md.title, w - 16);
        int lw = field_22793.method_27525(ui(t));
        ctx.method_51439(field_22793, ui(t), x + (w - lw) / 2, y + contentH - 20, on ? 0xFFFFFFFF : 0xFFB1ACA3, false);
        // A truncated title tooltips the full title. An untruncated one shows the description.
        if (hovTop) { String d = t.equals(md.title) ? md.desc : md.title; if (d != null) { tip = d; tipX = x + w / 2; tipY = y + 2; } }

        optionsRow(ctx, md, optRect(md), mx, my, true);
        int[] sr = stateRect(md);
        stateBar(ctx, sr, md, on, in(sr, mx, my), 6);

        HillsUI.border(ctx, x, y, w, h, 6, on ? 0xFF2F6FA8 : HillsUI.mix(0xFF2B3A4F, 0xFF3F5672, md.anim));
    }

    /**
     * Returns the text unchanged if it fits. Otherwise it keeps the longest prefix whose text plus
     * "..." fits maxW.
     */
    private String trim(String s, int maxW) {
        if (field_22793.method_27525(ui(s)) <= maxW) return s;
        StringBuilder sb = new StringBuilder();
        for (char ch : s.toCharArray()) { if (field_22793.method_27525(ui(sb.toString() + ch + "...")) > maxW) break; sb.append(ch); }
        // Trailing spaces are stripped before the ellipsis. If nothing fits, the result is just
        // "...".
        return sb.toString().trim() + "...";
    }

    /** List row: icon, title, options button and state bar in one full-width row. */
    private void listRow(class_332 ctx, Mod md, int mx, int my, int accent) {
        int x = md.x, y = md.y, w = md.w, h = md.h;
        boolean on = on(md.type);
        md.anim = ease(md.anim, in(x, y, w, h, mx, my));
        HillsUI.panel(ctx, x, y, w, h, 5, HillsUI.mix(0xFF172131, 0xFF1D293B, md.anim));

        int isz = 20;
        modIcon(ctx, md, x + 11, y + (h - isz) / 2, isz);

        int[] opt = optRect(md), sr = stateRect(md);
        // Title space runs from x + 40 to 8px short of the options button.
        ctx.method_51439(field_22793, ui(trim(md.title, opt[0] - (x + 40) - 8)), x + 40, y + (h - 8) / 2, on ? 0xFFFFFFFF : 0xFFDCE4EF, false);

        optionsRow(ctx, md, opt, mx, my, false);
        stateBar(ctx, sr, md, on, in(sr, mx, my), 3);
        HillsUI.border(ctx, x, y, w, h, 5, on ? 0xFF2F6FA8 : 0xFF253243);
    }

    // ===== Input =====
    @Override public boolean method_25402(class_11909 click, boolean doubled) {
        // Convert to panel-local coords; every branch below hit-tests in panel coords.
        double mx = sx(click.comp_4798()), my = sy(click.comp_4799());
        // Modal stack first: the dialog swallows everything; the context menu takes any click.
        if (dialog.isOpen()) { dialog.click(mx, my); return true; }
        // An open context menu takes any click, outside clicks included, so nothing behind it
        // reacts.
        if (ctxMenu.isOpen()) { ctxMenu.click(mx, my); return true; }
        // Close is tested before tabs and the sidebar, so it wins where the rects overlap.
        if (in(closeBtn, mx, my)) { method_25419(); return true; }
        for (int i = 0; i < TABS.length; i++) if (in(tabRect[i], mx, my)) { tabClick(i); return true; }
        // Sidebar
        if (profW > 0) {
            HillsProfiles pr = HillsProfiles.get();
            // Profile-viewport scrollbar drag.
            if (profMax > 0 && in(profVp[0] + profVp[2] - 1, profVp[1], 9, profVp[3], mx, my)) {
                // The drag zone straddles the thin bar, 1px left of the viewport's right edge to
                // 8px past it.
                profBarDrag = true; return true;
            }
            // Rows are tested only for clicks inside the viewport, so cut-off rows outside it
            // can't be hit.
            if (my >= profVp[1] && my <= profVp[1] + profVp[3])
                for (int i = 0; i < profList.size(); i++) {
                    HillsProfiles.Profile prof = profList.get(i);
                    int[] r = profRowRect(i);
                    if (r[1] + r[3] < profVp[1] || r[1] > profVp[1] + profVp[3]) continue;
                    // Locked rows show their options button only while hovered, so the button is
                    // clickable only then.
                    boolean showMenu = !prof.locked || in(r, mx, my);
                    if (showMenu && in(menuBtnRect(r), mx, my)) { openProfileMenu(prof, r); return true; }
                    if (in(r, mx, my)) {
                        // Re-selecting the active profile does nothing and shows no toast.
                        if (!pr.isActive(prof)) {   // re-selecting the active row is a no-op
                            pr.switchTo(prof);
                            toasts.push("Switched to " + prof.name);
                            method_41843();
                        }
                        return true;
                    }
                }
            // Only reached after no row matched, so the footer buttons never overlap a live row
            // hit.
            if (in(newBtn, mx, my)) { openCreateDialog(); return true; }
            if (in(hudBtn, mx, my)) {
                // Replaces this screen with the layout editor.
                if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen(null)); // the layout editor takes over the screen
                return true;
            }
        }
        // SETTINGS tab: category chips / left rail + live option rows.
        if (tab == 1) {
            // Both the rail rows and the compact chips are tested. Parked rects have width 0 and
            // are skipped.
            for (int i = 0; i < SET_CATS.length; i++) {
                int[] r = setRect(i), ch = setChipRect(i);
                if ((r[2] > 0 && in(r, mx, my)) || (ch[2] > 0 && in(ch, mx, my))) {
                    // Switching category drops the old page and builds the new one. Re-clicking
                    // the current category keeps its scroll.
                    if (i != setCat) { setCat = i; embedded = null; ensureSettings(); }   // enter the category page
                    return true;
                }
            }
            // The settings tab consumes every click, including misses, so nothing behind the page
            // reacts.
            clickRows(mx, my);      // live option rows of the active category
            return true;
        }
        // Embedded module options: back to grid + route clicks into the live screen.
        if (embedded != null) {
            // Back restores the grid with scroll and filters unchanged.
            if (in(backBtn, mx, my)) { embedded = null; embeddedType = null; return true; }
            // Like the settings tab, an open module page consumes every click.
            clickRows(mx, my);
            return true;
        }
        // Content scrollbar drag.
        if (maxScroll > 0 && embedded == null && in(px + pw - 12, vpY, 10, gridBottom - vpY, mx, my)) { barDrag = true; return true; }
        // modules toolbar
        if (!query.isEmpty() && in(clearRect(), mx, my)) { query = ""; scroll = 0; recomputeScroll(); return true; }
        // Tested after the clear button, which sits inside the box.
        if (in(searchBox, mx, my)) { searchFocused = true; return true; }
        // Any click that reaches this point and misses the box drops search focus.
        searchFocused = false;
        // The toggle marks listForced. Scroll resets because row heights change.
        if (in(gridBtn, mx, my)) { listView = !listView; listForced = true; scroll = 0; recomputeScroll(); return true; }
        // Cycles through SORTS. Indices must match the cases in sorted().
        if (in(sortBtn, mx, my)) { sortMode = (sortMode + 1) % SORTS.length; scroll = 0; recomputeScroll(); return true; }
        // A chip click resets scroll, since the filtered count changes.
        for (int i = 0; i < CHIPS.length; i++) if (in(chipRect[i], mx, my)) { chip = CHIPS[i]; scroll = 0; recomputeScroll(); return true; }
        // tile buttons
        if (my >= gridTop && my <= gridBottom) for (Mod md : filtered()) {
            // Skips mods with no stored size (w <= 0) and cards outside the viewport, using the
            // rects stored by drawModules.
            if (md.w <= 0 || md.y + md.h < gridTop || md.y > gridBottom) continue;
            int[] opt = optRect(md), sr = stateRect(md);
            // The state bar is tested before options. The flash marks the toggled bar for 0.25 s.
            if (in(sr, mx, my)) { flip(md.type); flash(sr[0], sr[1], sr[2], sr[3]); return true; }
            if (in(opt, mx, my)) {
                if (hasOptions(md.type)) openModule(md.type);
                return true;
            }
            // The card body consumes the click so it never falls through to the base screen.
            if (in(md.x, md.y, md.w, md.h, mx, my)) {
                return true;
            }
        }
        // Only clicks outside every region above reach the base handler.
        return super.method_25402(click, doubled);
    }

    @Override public boolean method_25401(double mx, double my, double h, double v) {
        // Scroll wheel targets the pane under the converted panel coords.
        double tmx = sx(mx), tmy = sy(my);
        // The wheel scrolls the rail only with the pointer inside the profile viewport and a
        // non-zero range.
        if (profW > 0 && profMax > 0 && tmx >= profVp[0] && tmx <= profVp[0] + profVp[2]
                && tmy >= profVp[1] && tmy <= profVp[1] + profVp[3]) {
            // Wheel up (positive v) scrolls toward the top, 20px per notch.
            profScroll = clamp(profScroll - (int) (v * 20), 0, profMax); return true;
        }
        // With an inline page open, the wheel always scrolls its rows, wherever the pointer is.
        if (embedded != null) { embedScroll = Math.max(0, Math.min(embedMax, embedScroll - (int) (v * 24))); return true; }
        // Any flash is cancelled because its rect is fixed in screen space and would no longer
        // cover the tile.
        if (maxScroll > 0 && tmy >= gridTop && tmy <= gridBottom) { scroll = Math.max(0, Math.min(maxScroll, scroll - (int) (v * 24))); flashNano = 0L; return true; }
        return super.method_25401(mx, my, h, v);
    }

    // ===== Overlays, drag state, sort and inline options =====
    private final HillsContextMenu ctxMenu = new HillsContextMenu(); // profile options popup
    private final HillsDialog dialog = new HillsDialog();            // new-profile / rename / confirm modal
    private final HillsToasts toasts = new HillsToasts();
    private boolean barDrag = false, profBarDrag = false;
    private long overlayNano = 0L;                                // wall-clock popup animation dt
    private static final int PROF_ROW = 31, PROF_GAP = 4;            // 35px row stride
    private int sortMode = 0;
    private static final String[] SORTS = {"Default order", "Alphabetical", "Enabled first", "Recently added"};
    private HillsOptionsScreen embedded;        // live inline-options screen
    private HillsOptionsScreen.SliderRow slideRow; // inline slider being dragged
    /** Inline-options scroll state. */
    private int embedScroll = 0, embedMax = 0;
    private String embeddedType = null;
    private String embeddedTitle = "";
    /** Active hover tooltip (text + anchor) set by hover regions this frame; drawn last. */
    private String tip = null; private int tipX, tipY;
    /** Modules whose OPTIONS button opens an inline panel rather than a full screen. */
    private static final java.util.Set<String> EMBEDDABLE = java.util.Set.of(
            "fps", "ping", "server", "fpscounter", "armor", "chat", "potion", "pvp", "sat", "scoreboard");
    /**
     * Only these ids report no options. Every other id, catalogue or not, reads as having options.
     */
    private static final java.util.Set<String> NO_OPTS = java.util.Set.of("nametag");
    private boolean hasOptions(String t) { return !NO_OPTS.contains(t); }

    private void tabClick(int i) {
        if (field_22787 == null) return;
        searchFocused = false;     // the search box belongs to the MODS grid
        switch (i) {
            // Leaving for MODS also drops any inline module page.
            case 0 -> { tab = 0; embedded = null; embeddedType = null; }      // MODS
            // Entering SETTINGS always rebuilds the page and resets its scroll.
            case 1 -> { tab = 1; embedded = null; embeddedType = null; ensureSettings(); } // SETTINGS
            // The LAYOUT tab never becomes the current tab. It replaces this screen.
            case 2 -> field_22787.method_1507(new HillsLayoutScreen(null));
        }
    }

    private int tab = 0;

    /**
     * A linear scan of the catalogue. An unknown id returns null, and the caller then skips the
     * blurb.
     */
    private String descFor(String t) { for (Mod m : mods) if (m.type.equals(t)) return m.desc; return null; }
    /**
     * Unknown ids fall back to the id itself as the title.
     */
    private String titleOf(String t) { for (Mod m : mods) if (m.type.equals(t)) return m.title; return t; }

    /** OPTIONS — open the module's options inline when possible, otherwise as a full screen. */
    private void openModule(String t) {
        if (!hasOptions(t)) return;        // Nametag etc. — never open an empty panel
        // An id opens inline only if it is listed here and embeddedOptionScreen returns a page for
        // it. Otherwise it opens full screen.
        if (EMBEDDABLE.contains(t) && field_22787 != null) {
            // Sized to the screen like the settings pages. Only its rows are drawn, inside the
            // panel.
            HillsOptionsScreen s = embeddedOptionScreen(t);
            if (s != null) {
                s.method_25423(field_22789, field_22790);
                embedded = s; embeddedType = t; embeddedTitle = titleOf(t); embedScroll = 0; return;
            }
        }
        openSettings(t);
    }

    /** Inline option screen for {@code t}, or null when the module has no inline page. */
    private HillsOptionsScreen embeddedOptionScreen(String t) {
        // Ids not in EMBEDDABLE are never asked here, so a case here alone does not make a module
        // inline.
        return switch (t) {
            case "armor" -> new HillsArmorScreen();
            case "potion" -> new HillsPotionScreen();
            case "sat" -> new HillsSaturationScreen();
            case "chat" -> new HillsChatScreen();
            case "scoreboard" -> new HillsScoreboardScreen();
            case "pvp" -> new HillsPvpScreen();
            case "zoom" -> new HillsZoomScreen();
            case "fps", "ping", "server", "fpscounter" -> new HillsModSettingsScreen(t);
            default -> null;   // no inline page — openSettings opens the full screen
        };
    }

    /** Open the module's full settings screen (nothing for modules without one). */
    private void openSettings(String t) {
        if (field_22787 == null) return;
        // Ids that map to null leave the current screen in place.
        class_437 s = switch (t) {
            case "armor" -> new HillsArmorScreen();
            case "potion" -> new HillsPotionScreen();
            case "sat" -> new HillsSaturationScreen();
            case "zoom" -> new HillsZoomScreen();
            case "chat" -> new HillsChatScreen();
            case "scoreboard" -> new HillsScoreboardScreen();
            case "pvp" -> new HillsPvpScreen();
            case "nametag" -> null;        // no options — never opens anything
            case "discord" -> new HillsDiscordScreen();
            case "crosshair" -> new HillsCrosshairScreen();
            case "clock" -> new HillsClockScreen();
            case "keybinds" -> new HillsKeybindScreen();
            case "reconnect" -> new HillsReconnectScreen();
            case "spotify" -> new HillsSpotifyScreen();
            case "playerlookup" -> new HillsPlayerLookupSettingsScreen();
            case "keystrokes" -> new HillsKeystrokesScreen();
            case "pack" -> new HillsPackDisplayScreen();
            case "coords" -> new HillsCoordsScreen();
            case "togglesprint" -> new HillsToggleSprintScreen();
            case "togglesneak" -> new HillsToggleSneakScreen();
            case "itemcounter" -> new HillsItemCounterScreen();
            case "itemphysics" -> new HillsItemPhysicsScreen();
            case "jumpreset" -> new HillsJumpResetScreen();
            case "hitboxes" -> new HillsHitboxesScreen();
            // These four share one generic screen keyed by the id.
            case "fps", "ping", "server", "fpscounter" -> new HillsModSettingsScreen(t);
            default -> null;
        };
        // Anything without a screen is a no-op.
        if (s != null) field_22787.method_1507(s);
    }

    @Override public boolean method_25400(class_11905 input) {
        // The code point is narrowed to a char before use.
        char c = (char) input.comp_4793();
        if (dialog.isOpen()) { dialog.charTyped(c); return true; }   // dialog captures typing first
        // Control characters (below 32) are ignored. Editing keys go through method_25404 instead.
        if (searchFocused && c >= 32) { query = query + c; scroll = 0; recomputeScroll(); return true; }
        return super.method_25400(input);
    }

    @Override public boolean method_25404(class_11908 input) {
        int keyCode = input.comp_4795();
        // Dialog owns the keyboard while open: ESC = abort, ENTER = submit, BACKSPACE delete,
        // Ctrl+A select-all. Everything else is swallowed.
        if (dialog.isOpen()) {
            if (keyCode == GLFW.GLFW_KEY_ESCAPE) { dialog.close(); return true; }
            if (keyCode == GLFW.GLFW_KEY_ENTER) { dialog.submit(); return true; }
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { dialog.backspace(); return true; }
            if (keyCode == GLFW.GLFW_KEY_A && hasCtrl()) { dialog.selectAllClear(); return true; }
            // Every other key is swallowed so nothing reaches the search box or the screen while a
            // dialog is open.
            return true;
        }
        // A key row of the inline page that waits for a key takes this press; Escape keeps the old key.
        if (embedded != null && embedded.listening != null) return embedded.method_25404(input);
        // Escape closes only the context menu. Other keys pass through to the handlers below.
        if (ctxMenu.isOpen() && keyCode == GLFW.GLFW_KEY_ESCAPE) { ctxMenu.close(); return true; }
        // Escape peels back one layer per press: search focus, then the query, then the settings
        // tab, then an inline page.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // The first Escape only drops focus and keeps the typed query.
            if (searchFocused) { searchFocused = false; return true; }
            if (!query.isEmpty()) { query = ""; scroll = 0; recomputeScroll(); return true; }
            // Escape on settings returns to MODS, the same as clicking that tab.
            if (tab == 1) { tabClick(0); return true; }
            if (embedded != null) { embedded = null; embeddedType = null; return true; }
        }
        if (searchFocused) {
            // Backspace on an empty query changes nothing but still consumes the key.
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE) { if (!query.isEmpty()) query = query.substring(0, query.length() - 1); recomputeScroll(); return true; }
            if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_ENTER) { searchFocused = false; return true; }
        }
        return super.method_25404(input);
    }

    // ===== Drag / click-up lifecycle =====
    private boolean hasCtrl() {
        if (field_22787 == null || field_22787.method_22683() == null) return false;
        // Key state is polled from the window handle directly, since this event carries no
        // modifier state here.
        long w = field_22787.method_22683().method_4490();
        return GLFW.glfwGetKey(w, GLFW.GLFW_KEY_LEFT_CONTROL) == GLFW.GLFW_PRESS || GLFW.glfwGetKey(w, GLFW.GLFW_KEY_RIGHT_CONTROL) == GLFW.GLFW_PRESS;
    }

    @Override public boolean method_25403(class_11909 click, double dx, double dy) {
        double my = sy(click.comp_4799());
        if (slideRow != null) { slideRow.setFromMouse(sx(click.comp_4798()), rowsX, rowsW); return true; }
        // Content scrollbar drag — maps the drag position straight onto the scroll range.
        if (barDrag && maxScroll > 0) {
            // Same thumb math as drawScrollbar, so the thumb follows the pointer without a jump.
            int total = gridBottom - vpY;
            int th = Math.max(24, total * total / (total + maxScroll));
            // The pointer is mapped to the thumb center. k runs 0..1 over the free track.
            double k = (my - vpY - th / 2.0) / Math.max(1, total - th);
            // Example: track 450, thumb 108, pointer 225px down gives k = 171/342 = 0.5, so scroll
            // = 705 of 1410.
            scroll = clamp((int) Math.round(k * maxScroll), 0, maxScroll);
            return true;
        }
        if (profBarDrag && profMax > 0) {
            // The rail uses the same mapping with its own 20px-minimum thumb.
            int th = profVp[3];
            int bh = Math.max(20, th * th / (th + profMax));
            double k = (my - profVp[1] - bh / 2.0) / Math.max(1, th - bh);
            profScroll = clamp((int) Math.round(k * profMax), 0, profMax);
            return true;
        }
        return super.method_25403(click, dx, dy);
    }

    @Override public boolean method_25406(class_11909 click) {
        // Both drags end on any release, so a drag never outlives the button press.
        boolean wasDragging = barDrag || profBarDrag || slideRow != null;
        profBarDrag = false; barDrag = false; slideRow = null;
        if (wasDragging) return true;             // eat the drag-up so nothing else fires
        return super.method_25406(click);
    }

    @Override public boolean method_25421() {
        // Always returns false. No state in this screen changes it.
        return false;
    }
}
