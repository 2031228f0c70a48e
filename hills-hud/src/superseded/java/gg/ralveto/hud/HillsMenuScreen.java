/*
 * Draws and runs a mod menu screen: a centred panel with brand, tabs, a search field, a grid/list
 * toggle, category chips, a scrollable set of module cards and an edit-layout button. method_25426
 * sizes the panel from the window, rebuilds the module list and computes every hit rectangle. Each
 * frame, drawing writes the position of every laid-out module back into its Mod, and method_25402
 * reuses those positions, so clicks follow the last drawn frame. The search text, chosen chip and
 * view mode all feed filtered(), and recomputeScroll must run again after any of them changes.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1921;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_437;

import org.lwjgl.glfw.GLFW;

public class HillsMenuScreen extends class_437 {
    static final class_2960 LOGO = class_2960.method_60655("hills-hud", "textures/gui/logo.png");
    // Menu palette
    static final int PANEL_TOP= 0xFF141B2E, PANEL_BOT= 0xFF0B1020;   // panel dark navy
    static final int CARD_TOP = 0xFF1C2742, CARD_BOT = 0xFF131A2C;
    static final int GOLD     = 0xFF7C5CFF, GOLD_HI   = 0xFFEAF0FF, GOLD_DEEP= 0xFF5B3FCC;
    static final int TEAL     = 0xFF7C5CFF, TEAL_DEEP = 0xFF5B3FCC;
    static final int INK      = 0xFFEAF0FF, MUTE = 0xFFB8C2DA, FAINT = 0xFF8B95AE, DARK = 0xFF0B1020;
    static final int LINE = 0xFF26314E, LINE_HI = 0xFF2C3859, BG = 0xF20A0E18;
    static final int APP_BG  = 0xE6070A12; // translucent dark wash behind the panel
    static final int ROOT_TOP = 0xFF141B2E, ROOT_BOT = 0xFF0B1020; // root panel gradient
    static final int RAIL     = 0xFF0E1424;
    static final int RAIL_LINE= 0xFF20283F;
    static final int CARD     = 0xFF161E33, CARD_HOVER = 0xFF1E2842, CARD_LINE = 0xFF283251;
    static final int TXT = 0xFFEAF0FF, SUB = 0xFF8B95AE, DIM = 0xFF49536B;
    static final int GREEN    = 0xFF4ADE80;                 // NEW chip label
    static final int OFF_TRACK= 0xFF2A3350;                 // off-switch track
    static final int LOGO_GOLD= 0xFFFFB454, LOGO_ORANGE = 0xFFFF7A1A; // logo colours
    /** Solid menu accent presets. */
    static final int[] ACCENTS = {0xFFFF8A1A,0xFFFFB454,0xFF2FD0AC,0xFF3B82F6,0xFFEC4899,0xFF7C5CFF};
    /**
     * Six solid presets plus two animated modes give 8 modes: index 6 is chroma, index 7 is
     * rainbow.
     */
    static final int ACCENT_MODES = ACCENTS.length + 2; // + chroma + rainbow

    /** Active menu accent from the config; the last two modes cycle the hue over time. */
    static int accentColor() {
        // floorMod keeps out-of-range config values valid: -1 maps to 7 (rainbow), 9 maps to 1.
        int idx = Math.floorMod(HillsHud.config.menuAccent, ACCENT_MODES);
        if (idx < ACCENTS.length) return ACCENTS[idx];
        long t = System.currentTimeMillis();
        // The hue is the fraction of the current period that has passed: chroma cycles every 9000
        // ms, so t % 9000 = 4500 gives h = 0.5. Rainbow uses a 2400 ms period with stronger
        // saturation.
        if (idx == ACCENTS.length) return hsv((t % 9000L) / 9000F, 0.60F, 1.0F);   // chroma
        return hsv((t % 2400L) / 2400F, 0.85F, 1.0F);                             // rainbow
    }

    /** Display name of the active menu accent mode. */
    static String accentName() {
        int idx = Math.floorMod(HillsHud.config.menuAccent, ACCENT_MODES);
        // The order must match ACCENTS, because the same index selects both the colour and its
        // name.
        String[] solid = {"Orange","Gold","Teal","Blue","Pink","Purple"};
        if (idx < ACCENTS.length) return solid[idx];
        return idx == ACCENTS.length ? "Chroma" : "Rainbow";
    }

    /** HSV (h 0..1, s, v) to ARGB int. */
    static int hsv(float h, float s, float v) {
        // Picks one of six hue sectors. For h in 0..1 this gives 0..5; the % 6 folds h = 1.0 back
        // to sector 0.
        int i = (int)(h * 6) % 6;
        // f is the position inside the sector. For example, h = 0.25 gives h*6 = 1.5, so i = 1 and
        // f = 0.5, and that sector uses r = q, g = v, b = p.
        float f = h * 6 - (float)Math.floor(h * 6), p = v * (1 - s), q = v * (1 - f * s), t = v * (1 - (1 - f) * s);
        float r, g, b;
        switch (i) { case 0: r=v; g=t; b=p; break; case 1: r=q; g=v; b=p; break;
                     case 2: r=p; g=v; b=t; break; case 3: r=p; g=q; b=v; break;
                     case 4: r=t; g=p; b=v; break; default: r=v; g=p; b=q; break; }
        // Channels are truncated, not rounded. The alpha byte is forced to 0xFF, so the result is
        // always opaque.
        return 0xFF000000 | ((int)(r*255)<<16) | ((int)(g*255)<<8) | (int)(b*255);
    }

    /**
     * Reads the config on each call, so a THEME click shows up on the next frame.
     */
    private int accent() { return accentColor(); }

    /**
     * One menu entry. type is the key passed to the config, the icon drawer and openSettings. x,
     * y, w and h stay 0 until drawModules lays the entry out, and they are overwritten every
     * frame.
     */
    private static final class Mod {
        final String type, title, desc, cat; final boolean isNew; final int col;
        int x,y,w,h;
        Mod(String type,String title,String desc,String cat,boolean isNew,int col){
            this.type=type;this.title=title;this.desc=desc;this.cat=cat;this.isNew=isNew;this.col=col;}
    }

    private final List<Mod> mods = new ArrayList<>();
    private static final String[] TABS     = {"MODS","SETTINGS","LAYOUT","THEME"};
    private static final String[] TAB_ICON = {"t_mods","t_settings","t_layout","t_theme"};
    private static final String[] CHIPS    = {"ALL","NEW","HUD","SERVER","MECHANIC"};
    /**
     * Hit rectangles stored as {x, y, w, h}, filled by method_25426 and read by both rendering and
     * click handling.
     */
    private final int[][] tabRect = new int[TABS.length][];
    private final int[][] chipRect = new int[CHIPS.length][];
    private int px,py,pw,ph;            // panel
    private int[] closeBtn, searchBox, gridBtn, listBtn, editBtn;
    private int gridTop,gridBottom, contentX,contentW;
    private boolean listView;           // list layout; defaults on below a 520 px panel width
    private boolean listForced;         // manual grid/list choice survives re-layout
    private boolean tabsIconOnly;
    private String brandText = "HILLS CLIENT";
    private String chip = "ALL";
    private String query = "";
    private boolean searchFocused = false;
    /**
     * scroll is a pixel offset into the module grid, kept between 0 and maxScroll.
     */
    private int scroll = 0, maxScroll = 0;

    public HillsMenuScreen() { super(class_2561.method_43470("Hills Client")); }

    /** Smooth rounded rectangle — a few caps to kill the hard corners. */
    static void rrect(class_332 ctx, int x,int y,int w,int h,int top,int bot){
        // Two overlapping fills form a plus shape, one inset 2 px horizontally and one inset 2 px
        // vertically. This leaves a 2x2 notch at each corner.
        ctx.method_25296(x+2, y,   x+w-2, y+h,   top, bot);
        ctx.method_25296(x,   y+2, x+w,   y+h-2, top, bot);
        // One-pixel squares at (1,1) inside each notch round the step. The top pair uses the top
        // colour and the bottom pair the bottom colour, matching the gradient ends.
        ctx.method_25296(x+1, y+1,     x+2,     y+2,     top, top);
        ctx.method_25296(x+w-2, y+1,   x+w-1,   y+2,     top, top);
        ctx.method_25296(x+1, y+h-2,   x+2,     y+h-1,   bot, bot);
        ctx.method_25296(x+w-2, y+h-2, x+w-1,   y+h-1,   bot, bot);
    }
    /** Rounded border matching rrect. */
    static void rborder(class_332 ctx, int x,int y,int w,int h,int col){
        // Edges stop 2 px short of each corner, and the single pixels at (1,1) join them
        // diagonally, following the outline of rrect.
        ctx.method_25294(x+2,y,x+w-2,y+1,col); ctx.method_25294(x+2,y+h-1,x+w-2,y+h,col);
        ctx.method_25294(x,y+2,x+1,y+h-2,col); ctx.method_25294(x+w-1,y+2,x+w,y+h-2,col);
        ctx.method_25294(x+1,y+1,x+2,y+2,col); ctx.method_25294(x+w-2,y+1,x+w-1,y+2,col);
        ctx.method_25294(x+1,y+h-2,x+2,y+h-1,col); ctx.method_25294(x+w-2,y+h-2,x+w-1,y+h-1,col);
    }
    /** Soft 2-layer drop shadow under a rounded rect. */
    static void shadow(class_332 ctx, int x,int y,int w,int h){
        // The two layers are offset down and right by (4,7) and (8,12), with the second fainter.
        // They must be drawn before the panel so that only the offset rim shows.
        ctx.method_25294(x+4, y+7, x+w+4, y+h+7, 0x40000000);
        ctx.method_25294(x+8, y+12, x+w+8, y+h+12, 0x1E000000);
    }
    /** Labelled ON/OFF pill: accent gradient when ON, dark when OFF. */
    static void togglePill(class_332 ctx, class_327 font, int x,int y,int w,int h, String text, boolean on, boolean hover){
        int ac = accentColor();
        // Hover brightens the ON top colour by 12%; the bottom is the accent darkened to 66%.
        int top = on ? (hover? mul(ac,1.12F) : ac) : (hover? 0xFF2E3A57 : 0xFF263049);
        int bot = on ? mul(ac,0.66F) : 0xFF1A2236;
        rrect(ctx, x,y,w,h, top, bot);
        rborder(ctx, x,y,w,h, on? mul(ac,1.2F) : 0xFF313C5C);
        ctx.method_27534(font, class_2561.method_43470(text), x+w/2, y+(h-8)/2, on? 0xFFFFFFFF : 0xFF9AA5BE);
    }
    /** Text button — primary = accent gradient, secondary = dark. */
    static void tbtn(class_332 ctx, class_327 font, int x,int y,int w,int h, String text, boolean hover, boolean primary){
        int ac = accentColor();
        if (primary) {
            rrect(ctx, x,y,w,h, hover? mul(ac,1.10F) : ac, mul(ac,0.62F));
        } else {
            rrect(ctx, x,y,w,h, hover? 0xFF1E2842 : 0xFF161E33, 0xFF0B1020);
        }
        rborder(ctx, x,y,w,h, primary? mul(ac,1.2F) : (hover? mul(ac,0.9F) : 0xFF283251));
        ctx.method_27534(font, class_2561.method_43470(text), x+w/2, y+(h-8)/2, primary? 0xFFFFFFFF : TXT);
    }

    /** ON/OFF switch: accent track when ON, dark track when OFF, with a light knob. */
    static void switchUI(class_332 ctx, int x,int y,int w,int h, boolean on){
        int ac = accentColor();
        // The glow reuses the accent's RGB under a 0x44 alpha and extends 2 px past the track on
        // every side.
        if (on) ctx.method_25294(x-2, y-2, x+w+2, y+h+2, 0x44000000 | (ac & 0xFFFFFF)); // glow
        rrect(ctx, x, y, w, h, on?ac:0xFF2A3350, on?mul(ac,0.7F):0xFF1E2740);
        // The knob is a square of side h-6 inset 3 px. For h = 20, kn = 14, so it sits at x+3 when
        // OFF and at x+w-17 when ON.
        int kn = h-6;
        int kx = on? (x+w-kn-3) : (x+3);
        rrect(ctx, kx, y+3, kn, kn, 0xFFFFFFFF, 0xFFD7DEEE);    // knob slides left<->right
    }

    /** Draws the logo texture; drawing failures are ignored. */
    static void brandLogo(class_332 ctx, int x, int y, int s) {
        // The whole texture is drawn into an s-by-s square. Any Throwable is swallowed, so a
        // missing texture leaves only the halo drawn by the caller.
        try { ctx.method_25290(class_1921::method_62277, LOGO, x, y, 0f, 0f, s, s, s, s); }
        catch (Throwable ignored) {}
    }

    /** Gradient "button tile" with a top gloss and a white vector icon. */
    static void iconTile(class_332 ctx, int x,int y,int s,int top,int bot, String iconType){
        rrect(ctx, x,y,s,s, top, bot);
        ctx.method_25294(x+3, y+2, x+s-3, y+3, 0x44FFFFFF);            // soft top gloss
        // The glyph takes 60% of the tile and is centred: s = 30 gives gs = 18 and a 6 px margin.
        int gs = (int)(s*0.60);
        HillsIcons.draw(ctx, iconType, x+(s-gs)/2, y+(s-gs)/2, gs, 0xFFFFFFFF); // white glyph
    }

    /** Package-visible alias of mul. */
    static int mulc(int c, float f){ return mul(c, f); }

    /** Multiply an argb colour's rgb by f (shade a gradient bottom). */
    private static int mul(int c, float f){
        // Only RGB is scaled; alpha is kept. For example, 0xFF804020 times 0.5 gives 0xFF402010.
        // With f above 1 each channel is capped, so 0xF0 times 1.2 (288) becomes 255.
        int a=(c>>>24)&0xFF, r=(int)(((c>>16)&0xFF)*f), g=(int)(((c>>8)&0xFF)*f), b=(int)((c&0xFF)*f);
        return (a<<24)|(Math.min(255,r)<<16)|(Math.min(255,g)<<8)|Math.min(255,b);
    }

    /**
     * Runs each time the screen is set up and rebuilds the Mod objects, so their layout fields
     * start at 0 again until the next draw.
     */
    protected void method_25426() {
        mods.clear();
        mods.add(new Mod("fps","FPS Counter","Frames per second","HUD",false,0xFF8B5CF6));
        mods.add(new Mod("ping","Ping","Latency to server","SERVER",false,0xFF2FD0AC));
        mods.add(new Mod("server","Server IP","Server address + icon","SERVER",false,0xFF3B82F6));
        mods.add(new Mod("armor","Armor Status","Durability / hand / arrows","HUD",false,0xFFF59E0B));
        mods.add(new Mod("potion","Potion Effects","Active effects + time","HUD",false,0xFF22C55E));
        mods.add(new Mod("sat","Saturation","Extra saturation level","HUD",false,0xFFEAB308));
        mods.add(new Mod("nametag","Nametag","Show your name in F5","MECHANIC",true,0xFFEC4899));
        mods.add(new Mod("zoom","Zoom","Hold to zoom + scroll","MECHANIC",true,0xFF3B82F6));
        mods.add(new Mod("chat","Custom Chat","Move / transparent / smooth","MECHANIC",true,0xFF6366F1));
        mods.add(new Mod("scoreboard","Scoreboard","Move + resize sidebar","HUD",true,0xFF64748B));

        // Responsive menu: it scales DOWN with the game window,
        // and switches to a compact list shell when the width gets tight.
        pw = Math.max(340, Math.min(Math.min(this.field_22789 - 24, 600), (int) Math.round(this.field_22789 * 0.56)));
        // Both sizes are 56%/78% of the window, capped at 600/430 and at the window minus 24, with
        // floors of 340/280. A 1000 px wide window gives pw = 560; a 600 px one gives 336, raised
        // to 340, which also switches to list view.
        ph = Math.max(280, Math.min(Math.min(this.field_22790 - 24, 430), (int) Math.round(this.field_22790 * 0.78)));
        px = (this.field_22789 - pw) / 2; py = (this.field_22790 - ph) / 2;
        // Once a view button has been clicked, listForced keeps that choice across resizes.
        if (!listForced) listView = pw < 520;
        closeBtn = new int[]{px+pw-38, py+12, 26, 26};

        // Tabs centered in the region right of the brand block.
        tabsIconOnly = pw < 470;
        // Below 470 px the tabs drop their labels and the brand drops its second word and
        // subtitle, freeing space.
        brandText = pw < 470 ? "HILLS" : "HILLS CLIENT";
        int th = 26, ty = py+12;
        int total = 0, tw[] = new int[TABS.length];
        // A labelled tab is its text width plus 44 px, which covers the icon at +11 and the label
        // starting at +31.
        for (int i=0;i<TABS.length;i++){ tw[i] = tabsIconOnly ? 32 : this.field_22793.method_1727(TABS[i]) + 44; total += tw[i]; }
        total += (TABS.length-1)*5;
        int rx0 = px + (tabsIconOnly ? 100 : 138), rx1 = px + pw - 46;
        // Tabs are centred between the brand block and the close button. If they overflow, the
        // max(0, …) left-aligns them. At pw = 340 with icon tabs: the span is 194 and the total is
        // 4*32+3*5 = 143, so the first tab starts 25 px into the span.
        int sx = rx0 + Math.max(0, (rx1 - rx0 - total)/2);
        for (int i=0;i<TABS.length;i++){ tabRect[i] = new int[]{sx, ty, tw[i], th}; sx += tw[i]+5; }

        // Toolbar (grid/list right after the search field).
        contentX = px + 16; contentW = pw - 32;
        listBtn = new int[]{px+pw-16-26, py+50, 26, 24};
        gridBtn = new int[]{listBtn[0]-4-26, py+50, 26, 24};
        // The toolbar is laid out right to left: the list button at the right margin, the grid
        // button 4 px before it, and the search field filling the rest up to an 8 px gap.
        searchBox = new int[]{contentX, py+50, gridBtn[0]-8-contentX, 24};
        // Category chips row.
        int cxp = contentX, cyp = py+82;
        for (int i=0;i<CHIPS.length;i++){
            // Each chip is padded 8 px on each side of its label, and chips are spaced 6 px apart.
            int cw = this.field_22793.method_1727(CHIPS[i]) + 16;
            chipRect[i] = new int[]{cxp, cyp, cw, 18};
            cxp += cw + 6;
        }
        // Bottom edit button + grid bounds.
        editBtn = new int[]{contentX, py+ph-50, contentW, 22};
        // The grid runs from below the chips to 8 px above the edit button, so its height is
        // ph-166, for example 224 px when ph = 390.
        gridTop = py+108; gridBottom = editBtn[1]-8;
        // Must come after the grid bounds are set, because maxScroll depends on them.
        recomputeScroll();
    }

    /**
     * Builds a fresh list on each call, from the mods that pass both the search and the chip
     * filter.
     */
    private List<Mod> filtered(){
        List<Mod> out = new ArrayList<>();
        String q = query.toLowerCase();
        for (Mod m : mods){
            // An empty query lets every title through. Otherwise the match is a case-insensitive
            // substring on the title only; desc is not searched.
            if (!query.isEmpty() && !m.title.toLowerCase().contains(q)) continue;
            if (chip.equals("NEW") && !m.isNew) continue;
            // Apart from ALL and NEW, each chip label is compared exactly with the Mod's cat
            // string.
            if (!chip.equals("ALL") && !chip.equals("NEW") && !m.cat.equals(chip)) continue;
            out.add(m);
        }
        return out;
    }

    private int cols(){ return listView ? 1 : (pw >= 520 ? 3 : 2); }
    private int rowH(){ return listView ? 42 : 122; }

    private void recomputeScroll(){
        int n = filtered().size(), cols = cols();
        // At least one row is counted, so an empty result still reserves a row. For example, 10
        // mods in 3 columns make 4 rows of 130 px (122 plus an 8 px gap), 520 px in total.
        int rows = Math.max(1, (int)Math.ceil(n/(double)cols));
        int total = rows*(rowH()+8);
        // 520 px of rows in a 224 px grid gives maxScroll = 296; content that fits gives 0, which
        // hides the scroll bar.
        maxScroll = Math.max(0, total - (gridBottom-gridTop));
        // When the list shrinks, the offset is pulled back so the view never points past the end.
        scroll = Math.min(scroll, maxScroll);
    }

    /**
     * Bounds are inclusive on both sides, so a 26 px wide rect accepts 27 pixel columns.
     */
    private boolean in(int[] r,double mx,double my){ return mx>=r[0]&&mx<=r[0]+r[2]&&my>=r[1]&&my<=r[1]+r[3]; }
    private boolean in(int x,int y,int w,int h,double mx,double my){ return mx>=x&&mx<=x+w&&my>=y&&my<=y+h; }

    /**
     * Empty override, so the inherited version does nothing here; renderContent paints its own
     * full-screen wash.
     */
    public void method_25420(class_332 ctx, int mx, int my, float d) {}

    @Override
    public void method_25394(class_332 ctx, int mx, int my, float delta) {
        // If drawing fails on this game version, flag it and close the menu.
        try {
            renderContent(ctx, mx, my, delta);
        } catch (Throwable t) {
            // Any failure while drawing sets the shared uiUnsupported flag and closes this screen.
            // A player message is sent only when a player exists.
            HillsHud.uiUnsupported = true;
            if (this.field_22787 != null) {
                if (this.field_22787.field_1724 != null) {
                    this.field_22787.field_1724.method_7353(
                            class_2561.method_43470("§eHills UI needs a 1.21.4 build for this version."), true);
                }
                // Setting the screen to null closes this menu.
                this.field_22787.method_1507(null);
            }
        }
    }

    private void renderContent(class_332 ctx, int mx, int my, float delta) {
        ctx.method_25294(0, 0, this.field_22789, this.field_22790, APP_BG);
        // Root panel: navy gradient, crisp border, accent stripe.
        shadow(ctx, px, py, pw, ph);
        rrect(ctx, px,py,pw,ph, PANEL_TOP, PANEL_BOT);
        rborder(ctx, px,py,pw,ph, 0xFF20283F);
        int ac = accent();
        ctx.method_25294(px+3, py, px+pw-3, py+2, ac);                     // accent top stripe
        // A translucent square the same size as the 30 px logo, drawn first so that it shows
        // behind it.
        ctx.method_25294(px+14, py+11, px+44, py+41, 0x33FF7A1A);           // halo
        brandLogo(ctx, px+14, py+11, 30);                   // logo texture
        // The brand line moves down to 19 px when the subtitle is hidden, keeping it visually
        // centred.
        ctx.method_51439(this.field_22793, class_2561.method_43470(brandText), px+50, py+(tabsIconOnly ? 19 : 14), LOGO_GOLD, true);
        if (!tabsIconOnly)
            ctx.method_51439(this.field_22793, class_2561.method_43470("by Hills team"), px+50, py+26, SUB, false);

        // Tabs.
        for (int i=0;i<TABS.length;i++){
            int[] r = tabRect[i];
            // Only the first tab, MODS, is drawn as active, because the other tabs switch screens
            // or change the theme.
            boolean active = (i==0);
            boolean hov = in(r, mx, my);
            if (active){
                rrect(ctx, r[0],r[1],r[2],r[3], ac, mul(ac,0.62F));
                rborder(ctx, r[0],r[1],r[2],r[3], mul(ac,1.2F));
            } else if (hov){
                rrect(ctx, r[0],r[1],r[2],r[3], 0xFF1E2842, 0xFF0B1020);
            }
            int tc = active? 0xFFFFFFFF : hov? TXT : SUB;
            if (tabsIconOnly) {
                // In icon-only mode the 16 px icon is centred in the 32 px tab, (32-16)/2 = 8 px
                // from its left edge.
                HillsIcons.draw(ctx, TAB_ICON[i], r[0]+(r[2]-16)/2, r[1]+5, 16, tc);
            } else {
                HillsIcons.draw(ctx, TAB_ICON[i], r[0]+11, r[1]+5, 16, tc);
                ctx.method_51439(this.field_22793, class_2561.method_43470(TABS[i]), r[0]+31, r[1]+(r[3]-8)/2, tc, false);
            }
        }

        // Close X (small card).
        boolean chx = in(closeBtn, mx, my);
        rrect(ctx, closeBtn[0],closeBtn[1],closeBtn[2],closeBtn[3], chx?0xFFE0452A:0xFF161E33, chx?0xFFB8341A:0xFF0B1020);
        rborder(ctx, closeBtn[0],closeBtn[1],closeBtn[2],closeBtn[3], chx?0xFFFF6A4A:0xFF283251);
        ctx.method_27534(this.field_22793, class_2561.method_43470("X"), closeBtn[0]+closeBtn[2]/2, closeBtn[1]+9, 0xFFEAF0FF);

        // Toolbar: search field.
        boolean shov = in(searchBox, mx, my);
        rrect(ctx, searchBox[0],searchBox[1],searchBox[2],searchBox[3], 0xFF161E33, 0xFF0B1020);
        rborder(ctx, searchBox[0],searchBox[1],searchBox[2],searchBox[3], searchFocused? ac : 0xFF283251);
        // tiny magnifier glyph.
        int qx = searchBox[0]+10, qy = searchBox[1]+9;
        ctx.method_25294(qx,qy,qx+6,qy+2,0xFF8B95AE); ctx.method_25294(qx,qy,qx+2,qy+6,0xFF8B95AE);
        ctx.method_25294(qx+4,qy,qx+6,qy+6,0xFF8B95AE); ctx.method_25294(qx,qy+4,qx+6,qy+6,0xFF8B95AE);
        ctx.method_25294(qx+5,qy+5,qx+9,qy+9,0xFF8B95AE);
        // Shows a placeholder only when the field is empty and unfocused; while focused it appends
        // an underscore as a caret.
        String shown = (query.isEmpty() && !searchFocused) ? "Search modules..." : (query + (searchFocused ? "_" : ""));
        ctx.method_51439(this.field_22793, class_2561.method_43470(shown), searchBox[0]+26, searchBox[1]+9, (query.isEmpty() && !searchFocused)? SUB : TXT, false);

        // Grid/List toggle buttons.
        viewBtn(ctx, gridBtn, in(gridBtn,mx,my), !listView, true);
        viewBtn(ctx, listBtn, in(listBtn,mx,my), listView, false);

        // Category chips.
        for (int i=0;i<CHIPS.length;i++){
            int[] r = chipRect[i];
            boolean sel = chip.equals(CHIPS[i]);
            boolean hov = in(r, mx, my);
            if (sel){
                rrect(ctx, r[0],r[1],r[2],r[3], mul(ac,0.42F), mul(ac,0.28F));
                rborder(ctx, r[0],r[1],r[2],r[3], ac);
            } else {
                rrect(ctx, r[0],r[1],r[2],r[3], 0xFF161E33, 0xFF0B1020);
                rborder(ctx, r[0],r[1],r[2],r[3], hov? mul(ac,0.8F) : 0xFF283251);
            }
            // The NEW label is always green, whether selected or hovered.
            int cc = CHIPS[i].equals("NEW") ? GREEN : (sel? 0xFFFFFFFF : (hov? TXT : SUB));
            ctx.method_27534(this.field_22793, class_2561.method_43470(CHIPS[i]), r[0]+r[2]/2, r[1]+5, cc);
        }

        // Module grid (scissored to the region between chips and the edit button).
        ctx.method_44379(px+1, gridTop, px+pw-1, gridBottom);
        // Cards that cross the grid edges are clipped to the band between gridTop and gridBottom,
        // across nearly the full panel width.
        drawModules(ctx, mx, my, ac);
        ctx.method_44380();

        // Scroll bar.
        if (maxScroll > 0){
            int trackH = gridBottom-gridTop;
            // Bar length is proportional to the visible share, with a minimum of 20 px. For a 224
            // px track and maxScroll 296: 224*224/520 = 96 px.
            int barH = Math.max(20, trackH*trackH/(trackH+maxScroll));
            // Moves the bar across the free track in proportion to scroll/maxScroll. The max(1, …)
            // guards the division.
            int barY = gridTop + (trackH-barH)*scroll/Math.max(1,maxScroll);
            rrect(ctx, px+pw-6, barY, 3, barH, ac, mul(ac,0.6F));
        }

        // Bottom EDIT HUD LAYOUT button.
        boolean eh = in(editBtn, mx, my);
        tbtn(ctx, this.field_22793, editBtn[0],editBtn[1],editBtn[2],editBtn[3], "EDIT HUD LAYOUT", eh, true);

        // Footer.
        int fy = py+ph-20;
        ctx.method_51439(this.field_22793, class_2561.method_43470("Hills v4.6"), px+16, fy, SUB, false);
        String[] soc = {"discord","globe","twitter","youtube"};
        // Four 13 px icons on an 18 px pitch, right-aligned to the 16 px panel margin.
        int sxp = px+pw-16-soc.length*18;
        for (int i=0;i<soc.length;i++) HillsIcons.draw(ctx, soc[i], sxp+i*18, fy-3, 13, SUB);

        // The base screen render runs last, after all the custom drawing.
        super.method_25394(ctx, mx, my, delta);
    }

    private void viewBtn(class_332 ctx, int[] r, boolean hov, boolean active, boolean grid){
        int ac = accent();
        // The active view button uses the same darkened accent fill and accent border as a
        // selected chip.
        rrect(ctx, r[0],r[1],r[2],r[3], active? mul(ac,0.42F) : (hov?0xFF1E2842:0xFF161E33), active? mul(ac,0.28F) : 0xFF0B1020);
        rborder(ctx, r[0],r[1],r[2],r[3], active? ac : 0xFF283251);
        int x=r[0]+7, y=r[1]+7; int col = active? 0xFFFFFFFF : 0xFF8B95AE;
        // The grid glyph is four 5x5 squares; the list glyph is three 11x2 bars.
        if (grid){ ctx.method_25294(x,y,x+5,y+5,col); ctx.method_25294(x+6,y,x+11,y+5,col); ctx.method_25294(x,y+6,x+5,y+11,col); ctx.method_25294(x+6,y+6,x+11,y+11,col); }
        else { ctx.method_25294(x,y,x+11,y+2,col); ctx.method_25294(x,y+4,x+11,y+6,col); ctx.method_25294(x,y+8,x+11,y+10,col); }
    }

    private void drawModules(class_332 ctx,int mx,int my,int ac){
        // Filtering runs again every frame, so typing or a chip change shows up immediately.
        List<Mod> list = filtered();
        if (list.isEmpty()){
            ctx.method_27534(this.field_22793, class_2561.method_43470("No modules match"), px+pw/2, gridTop+24, SUB);
            return;
        }
        int cols = cols(), gap = 8, rh = rowH();
        // Columns share contentW minus the gaps. For pw = 560: contentW = 528, so each of 3 cards
        // is (528-16)/3 = 170 px wide.
        int cardW = (contentW - (cols-1)*gap)/cols;
        for (int i=0;i<list.size();i++){
            Mod m = list.get(i);
            int col = i%cols, row = i/cols;
            m.x = contentX + col*(cardW+gap);
            // scroll shifts every card up. Positions are stored even for rows skipped below, and
            // method_25402 uses them for hit tests.
            m.y = gridTop + row*(rh+gap) - scroll;
            m.w = cardW; m.h = rh;
            // A row is skipped only when it lies wholly outside the grid; partly visible rows are
            // drawn and clipped.
            if (m.y+rh < gridTop || m.y > gridBottom) continue; // clipped rows
            if (listView) listRow(ctx,m,mx,my,ac);
            else gridCard(ctx,m,mx,my,ac);
        }
    }

    /** Grid card: dark surface, icon, title, OPTIONS label and the toggle button. */
    private void gridCard(class_332 ctx, Mod m, int mx, int my, int ac){
        // The card layout, top to bottom: a 44 px icon at +16, the title at +66, an OPTIONS band
        // at +80..+94, and a 22 px toggle 30 px above the bottom.
        boolean hov = in(m.x,m.y,m.w,m.h, mx,my);
        boolean on = HillsHud.config.isOn(m.type);
        rrect(ctx, m.x,m.y,m.w,m.h, hov?0xFF1E2842:0xFF161E33, 0xFF0B1020);
        rborder(ctx, m.x,m.y,m.w,m.h, hov? mul(ac,0.85F) : 0xFF283251);

        // icon box top-center.
        HillsIcons.draw(ctx, m.type, m.x+m.w/2-22, m.y+16, 44, m.col);
        // title.
        ctx.method_27534(this.field_22793, class_2561.method_43470(m.title), m.x+m.w/2, m.y+66, TXT);
        // "OPTIONS" label with a gear icon.
        boolean gearHov = my>=m.y+80 && my<=m.y+94 && in(m.x,m.y,m.w,m.h, mx,my);
        // gearHov only recolours the label. A click there lands on the card body and opens the
        // settings screen.
        ctx.method_27534(this.field_22793, class_2561.method_43470("OPTIONS"), m.x+m.w/2-6, m.y+82, gearHov? TXT : SUB);
        HillsIcons.draw(ctx, "settings", m.x+m.w/2+this.field_22793.method_1727("OPTIONS")/2-2, m.y+80, 11, gearHov? TXT : SUB);
        // primary button: toggle (accent when ON). Clicking the card body opens the dedicated settings menu.
        int bx=m.x+12, by=m.y+m.h-30, bw=m.w-24;
        // This button rectangle must stay identical to the one in method_25402, or clicks will
        // miss the drawn toggle.
        boolean bHov = in(bx,by,bw,22, mx,my);
        rrect(ctx,bx,by,bw,22, on? (bHov?mul(ac,1.1F):mul(ac,0.5F)) : 0xFF161E33, on? mul(ac,0.7F) : 0xFF0B1020);
        rborder(ctx,bx,by,bw,22, on?ac:0xFF283251);
        ctx.method_27534(this.field_22793, class_2561.method_43470(on?"ENABLED":"DISABLED"), bx+bw/2, by+7, on?0xFFFFFFFF:SUB);
    }

    /** Compact list row: icon, title, OPTIONS, on/off pill. */
    private void listRow(class_332 ctx, Mod m, int mx, int my, int ac){
        boolean hov = in(m.x,m.y,m.w,m.h, mx,my);
        boolean on = HillsHud.config.isOn(m.type);
        rrect(ctx, m.x,m.y,m.w,m.h, hov?0xFF1E2842:0xFF161E33, 0xFF0B1020);
        rborder(ctx, m.x,m.y,m.w,m.h, hov? mul(ac,0.85F) : 0xFF283251);
        // The 20 px icon is centred vertically in the row; the title starts at +42, just right of
        // it.
        HillsIcons.draw(ctx, m.type, m.x+12, m.y+(m.h-20)/2, 20, m.col);
        ctx.method_51439(this.field_22793, class_2561.method_43470(m.title), m.x+42, m.y+m.h/2-4, TXT, false);
        // OPTIONS secondary
        int ox = m.x+m.w-96;
        // OPTIONS sits 96 px from the right edge in the upper half. method_25402 treats that same
        // region as an open-settings click.
        ctx.method_51439(this.field_22793, class_2561.method_43470("OPTIONS"), ox, m.y+8, SUB, false);
        HillsIcons.draw(ctx, "settings", ox+this.field_22793.method_1727("OPTIONS")+3, m.y+6, 11, SUB);
        // small toggle pill
        int bw=78, bx=m.x+m.w-12-bw, by=m.y+m.h-21;
        // The 78x14 pill at the bottom right must match the rectangle tested in method_25402.
        rrect(ctx,bx,by,bw,14, on? mul(ac,0.5F) : 0xFF161E33, on? mul(ac,0.7F) : 0xFF0B1020);
        rborder(ctx,bx,by,bw,14, on?ac:0xFF283251);
        ctx.method_27534(this.field_22793, class_2561.method_43470(on?"ENABLED":"DISABLED"), bx+bw/2, by+3, on?0xFFFFFFFF:SUB);
    }

    // ---- interactions ----

    @Override
    public boolean method_25402(double mx, double my, int button) {
        // The close button is tested first, so it wins over the tab strip it sits next to.
        if (in(closeBtn, mx, my)) { this.method_25419(); return true; }

        // search focus.
        if (in(searchBox, mx, my)) { searchFocused = true; return true; }
        // A click anywhere outside the search field drops focus before the other controls are
        // checked.
        searchFocused = false;

        // view toggles (explicit choice, also past the 520px breakpoint).
        if (in(gridBtn, mx, my)) { listView = false; listForced = true; recomputeScroll(); return true; }
        // The column count changes with the view, so maxScroll must be recomputed.
        if (in(listBtn, mx, my)) { listView = true; listForced = true; recomputeScroll(); return true; }

        // bottom edit button.
        if (in(editBtn, mx, my)) { if (this.field_22787 != null) this.field_22787.method_1507(new HillsLayoutScreen(null)); return true; }

        // tabs.
        for (int i=0;i<TABS.length;i++) if (in(tabRect[i], mx, my)) { tabClick(i); return true; }

        // chips.
        for (int i=0;i<CHIPS.length;i++) if (in(chipRect[i], mx, my)){ chip = CHIPS[i]; scroll = 0; recomputeScroll(); return true; }

        // module grid clicks (only inside the visible grid).
        if (my < gridTop || my > gridBottom) return super.method_25402(mx, my, button);
        // Hit testing walks the filtered list and uses the positions written by the last
        // drawModules call.
        for (Mod m : filtered()){
            // A width of 0 means the Mod has not been laid out since method_25426 recreated it, so
            // its position is unknown.
            if (m.w == 0) continue;
            // Rows wholly outside the grid are skipped, matching the rows drawModules skips.
            if (m.y+m.h < gridTop || m.y > gridBottom) continue;
            if (listView){
                int bw=78, bx=m.x+m.w-12-bw, by=m.y+m.h-21;
                // The toggle is saved immediately, so the change is persisted without leaving the
                // menu.
                if (in(bx,by,bw,14, mx,my)){ HillsHud.config.toggle(m.type); HillsHud.config.save(); return true; }
                // In list rows, the top-right OPTIONS area opens settings just like the rest of
                // the row body.
                if (mx >= m.x+m.w-96 && my <= m.y+m.h/2){ openSettings(m.type); return true; }
                if (in(m.x,m.y,m.w,m.h, mx,my)){ openSettings(m.type); return true; }
            } else {
                int bx=m.x+12, by=m.y+m.h-30, bw=m.w-24;
                if (in(bx,by,bw,22, mx,my)){ HillsHud.config.toggle(m.type); HillsHud.config.save(); return true; }
                if (in(m.x,m.y,m.w,m.h, mx,my)){ openSettings(m.type); return true; }
            }
        }
        // Clicks inside the grid that hit no card fall through to the base screen handler.
        return super.method_25402(mx, my, button);
    }

    @Override
    public boolean method_25401(double mx, double my, double horizontal, double vertical) {
        // The wheel only scrolls when there is overflow and the pointer is over the grid band.
        if (maxScroll > 0 && my >= gridTop && my <= gridBottom){
            // Each wheel notch moves 24 px; a positive vertical value moves the content back
            // toward the top. The result is clamped to 0..maxScroll.
            scroll = Math.max(0, Math.min(maxScroll, scroll - (int)(vertical*24)));
            return true;
        }
        return super.method_25401(mx, my, horizontal, vertical);
    }

    private void tabClick(int i){
        // Does nothing without a client instance, because every branch except THEME opens a
        // screen.
        if (this.field_22787 == null) return;
        switch (i){
            case 1: this.field_22787.method_1507(new HillsSettingsScreen()); break;      // SETTINGS
            case 2: this.field_22787.method_1507(new HillsLayoutScreen(null)); break;    // LAYOUT -> move/resize editor
            case 3: // THEME -> cycle the menu accent.
                // Wraps after the last mode: 7 becomes 0, returning from rainbow to the first
                // solid preset.
                HillsHud.config.menuAccent = (HillsHud.config.menuAccent + 1) % ACCENT_MODES;
                HillsHud.config.save();
                break;
            default: break;                                                       // MODS = this page
        }
    }

    private void openSettings(String type){
        if (this.field_22787 == null) return;
        // Six types have dedicated screens. Any other type, such as fps, ping or server, gets the
        // generic screen built from its key.
        class_437 s = switch(type){
            case "armor" -> new HillsArmorScreen();
            case "potion" -> new HillsPotionScreen();
            case "sat" -> new HillsSaturationScreen();
            case "zoom" -> new HillsZoomScreen();
            case "chat" -> new HillsChatScreen();
            case "scoreboard" -> new HillsScoreboardScreen();
            // null leaves the menu open, so clicking the nametag card body does nothing.
            case "nametag" -> null; // no dedicated screen
            default -> new HillsModSettingsScreen(type);                          // generic settings menu
        };
        if (s != null) this.field_22787.method_1507(s);
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Only printable characters (code 32 and up) are appended. Each one resets the scroll to
        // the top and recomputes the limits for the new filter.
        if (searchFocused && chr >= 32){ query += chr; scroll = 0; recomputeScroll(); return true; }
        return super.method_25400(chr, modifiers);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchFocused){
            // Backspace removes the last character. Scroll is recomputed even on an empty
            // query. Escape and Enter only drop focus and keep the query.
            if (keyCode == GLFW.GLFW_KEY_BACKSPACE){ if (!query.isEmpty()) query = query.substring(0, query.length()-1); recomputeScroll(); return true; }
            // Escape is consumed while the field is focused, so the first press only drops focus
            // and does not reach the base key handling.
            if (keyCode == GLFW.GLFW_KEY_ESCAPE || keyCode == GLFW.GLFW_KEY_ENTER){ searchFocused = false; return true; }
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * Returns a constant false rather than the base screen's value.
     */
    public boolean method_25421() { return false; }
}
