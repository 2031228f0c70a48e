package gg.ralveto.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;
import org.lwjgl.glfw.GLFW;

public class HillsConfig {
    public boolean fps = true;
    public boolean ping = true;
    public boolean serverIp = true;
    public boolean serverIcon = false;

    public int fpsX = 6,  fpsY = 6;
    public int pingX = 6, pingY = 20;
    public int serverX = 6, serverY = 34;
    // dedicated server-icon position
    public int iconX = 6, iconY = 50;

    public boolean fpsBoost = false, borderless = false, freelookEnabled = true;
    public boolean fullbright = false, pvpMode = false;
    public boolean menuBlur = true, escapeMenu = true;
    public boolean nametag = false;
    // zoom
    public boolean zoom = true;
    public int menuKeyCode = GLFW.GLFW_KEY_RIGHT_SHIFT, freelookKeyCode = GLFW.GLFW_KEY_R;
    public int zoomKeyCode = GLFW.GLFW_KEY_C;
    public boolean zoomSmooth = true;   // smooth transition in/out of zoom
    public int zoomStyle = 0;           // 0 = style one, 1 = style two, 2 = style three
    public double zoomLevel = 4.0;

    // modern scoreboard
    public boolean scoreboard = false;
    public int sbX = 0, sbY = 0;
    public double sbScale = 1.0;

    // chat customization
    public boolean chat = true;
    public int chatX = 0, chatY = 0;     // offset of the vanilla chat box
    public boolean chatTransparent = false;
    public int chatOpacity = 40;         // 0 = fully transparent chat bg, 100 = vanilla
    public boolean chatSmooth = true;    // smooth scrolling
    public boolean chatAnim = true;      // fade in / slide up
    public int chatAnimSpeed = 5;        // 1 = fast .. 10 = slow
    public int chatAnimSmooth = 5;       // how smooth the new-message animation moves (1..10)
    public boolean chatHeads = true;     // skin head next to players' messages
    public int chatHeadsOffset = 0;      // px to nudge the head horizontally
    public boolean chatTimestamps = false; // time stamp before each message
    public boolean chatInfinite = true;    // keep all chat history (no fade / no limit)
    public boolean chatCopy = true;
    public int chatSearchKeyCode = GLFW.GLFW_KEY_H;   // H - search in chat

    public boolean serverBrowser = true;            public int serverBrowserKeyCode = 0;
    public boolean serverRegion = true;

    public boolean playerLookup = true;
    public int playerLookupKey = 0;

    public boolean chatTranslate = false;
    public String  translateFrom = "auto";
    public String  translateTo   = "en";

    // music display
    public boolean spotify = false;            // master toggle + layout editor
    public String spotifyClientId = "";
    public boolean spotifyLyrics = true;
    public boolean lyricsCenter = true;        // true = centered on screen width
    public int lyricsX = 0, lyricsY = 0;     // when not centered: absolute position
    public double lyricsScale = 1.0;           // 0.5 - 2.5
    public boolean spotifyArt = true;        // show the track's art
    public int spotifyX = 6, spotifyY = 104; // offset of the music box
    public double spotifyScale = 1.0;           // 0.5 - 2.5
    public int spotifyColor = 0xFF1DB954;       // accent color (elements below)
    public boolean spotifyBg = true;            // dark box background on/off
    public int spotifyPlayKey = 0;              // 0 = unbound
    public int spotifyNextKey = 0;
    public int spotifyPrevKey = 0;
    public int spotifySearchKey = 0;

    // auto reconnect
    public boolean reconnectEnabled = true;    // show button + allow auto-reconnect
    public boolean autoReconnect = false;      // off by default
    public boolean reconnectButton = true;
    public int reconnectDelay = 5;             // seconds
    public boolean keybinds = true;
    public List<Macro> macros = new ArrayList<>();

    public static class Macro {
        public int key = 0; public String text = "";
        /**
         * Transient keeps this per-session key state out of the saved JSON, so it starts false
         * after every load.
         */
        public transient boolean wasDown;
        /**
         * The no-argument constructor lets Gson create entries when reading the macros array.
         */
        public Macro() {}
        public Macro(int k, String t) { key = k; text = t; }
    }

    // custom crosshair - restyle freely in the crosshair menu
    public boolean crosshair = false;
    public int crosshairStyle = 0;
    public int crosshairColor = 0xFFFFFFFF;
    public int crosshairSize = 7;
    public boolean crosshairDot = true;
    public boolean crosshairDashes = true;
    public boolean crosshairBrackets = true;
    public int crosshairGap = 4;
    public int crosshairThickness = 2;
    public boolean crosshairDynamic = true;            // turns red on entity / enemy
    public int crosshairTargetColor = 0xFFFF4B4B;     // red used when on target
    public boolean crosshairOutline = true;
    public int crosshairOutlineColor = 0xB0000000;

    // saturation (food) indicator style
    public int satStyle = 0;                           // 0 = rounded bars, 1 = solid bars
    public int satBarThickness = 2;                    // px, 1 - 6
    public boolean satFoodPreview = true;              // preview of incoming hunger/saturation
    public int satPreviewColor = 0x99FFE08A;           // translucent color for the incoming chunk

    // one-time migrations stamp
    public int crosshairRev = 0;
    public int crosshairOffsetX = 0, crosshairOffsetY = 0;
    public boolean crosshairThirdPerson = false;
    public boolean crosshairHideDrawing = true;

    // clock module
    public boolean clock = false;
    public boolean clock24h = false;
    public boolean clockSeconds = true;
    public int clockColor = 0xFFFFFFFF;
    public int clockX = 6, clockY = 84;
    public boolean clockBg = true;                 // dark box background on/off
    public double clockScale = 1.0;                // 0.5 - 2.5

    // keystrokes overlay (WASD + space + LMB/RMB)
    public boolean keystrokes = false;
    public int keystrokesX = 6, keystrokesY = 120;
    public double keystrokesScale = 1.0;
    public boolean ksMovement = true;
    public boolean ksSpace = true;
    public boolean ksMouse = true;
    // extra input keys (jump/sneak/sprint)
    public boolean ksSneakSprint = false;
    public boolean ksShowText = true;              // LMB/RMB/space labels under the band
    public boolean ksBackground = true;            // dark background on the keys
    public int ksColor = 0xFFFFFFFF;               // key text/label color
    public int ksPressed = 0xFF45E3A0;             // accent of a pressed key

    // server resource-pack list display (what the server downloads)
    public boolean packDisplay = false;
    public int packX = 6, packY = 150;
    public double packScale = 1.0;
    public boolean packNames = true;          // show pack names under icons
    public boolean packBackground = true;     // dark background behind each icon
    public boolean packHorizontal = false;    // icons in a row instead of a column
    public int packColor = 0xFFFFFFFF;        // pack name text color
    public int packIconSize = 18;             // icon size in px (10 - 48)

    // player coordinates
    public boolean coords = false;
    public boolean coordsBiome = true;        // show biome on a second line
    public boolean coordsDirection = false;   // show facing direction (N/E/S/W + angle)
    public boolean coordsBg = true;           // dark background box
    public int coordsColor = 0xFFFFD24D;      // xyz accent

    // jump reset helper
    public boolean jumpReset = false;
    /**
     * Integer.MIN_VALUE is never used as a coordinate: getX swaps it for autoCenterX(). setX
     * stores a dragged value as is, so one move ends auto-centering until the field holds the
     * sentinel again.
     */
    public int jumpResetX = Integer.MIN_VALUE;  // sentinel = auto-center horizontally
    public int jumpResetY = 40;
    public int jumpResetColor = 0xFF45E3A0;     // bar fill
    public double jumpResetScale = 1.0;
    public boolean jumpResetBg = true;          // dark/translucent bar background
    public boolean jumpResetBar = true;         // show the approaching progress bar
    public int jumpResetPerfectMs = 75;         // window to jump for the green + bonus boost
    public int jumpResetCloseMs = 150;          // window for yellow ("close")
    public int jumpResetHoldMs = 1600;          // total fall time the progress bar covers
    public int jumpResetPerfectColor = 0xFF45E3A0; // green = perfect + jump
    public int jumpResetCloseColor = 0xFFFFD24D;   // yellow = close + jump
    public int jumpResetBadColor = 0xFFFF5555;     // red = jumped too early

    // custom-colored player hitboxes
    public boolean playerHitboxes = false;
    public boolean hitboxShowBox = true;           // exact entity hitbox outline
    public boolean hitboxShowCircle = true;        // slightly bigger circle around it
    public boolean hitboxReachColor = true;        // switch colors while a player is in reach
    public int hitboxColor = 0xFFFFFFFF;           // normal color
    public int hitboxInReachColor = 0xFFFF3B30;    // color once in reach
    public double hitboxLineWidth = 2.0;
    /**
     * For example, a box edge of 0.3 gives a circle radius of 0.48.
     */
    public double hitboxCirclePad = 0.18;          // box edge + pad = circle radius
    public int hitboxRange = 64;                   // only render players within this range

    public int coordsX = 6, coordsY = 180;
    public double coordsScale = 1.0;          // slider

    // toggle sprint / sneak style key behavior
    public boolean toggleSprint = false;
    public boolean toggleSneak = false;
    public boolean toggleIndicator = true;   // show ON flash + HUD marker text

    // item counter (tracks how many of chosen items you have)
    public boolean itemCounter = false;
    /**
     * The List.of default is copied into an ArrayList because List.of is immutable, and the list
     * must accept adds and removals.
     */
    public java.util.List<String> itemCounterIds = new java.util.ArrayList<>(java.util.List.of("minecraft:diamond"));
    public boolean itemCounterBelow = true;      // true = count below icon, false = beside it
    public int itemCounterColor = 0xFFFFFFFF;
    public boolean itemCounterBg = true;
    public int itemCounterX = 6, itemCounterY = 210;
    public double itemCounterScale = 1.0;

    // item physics: dropped items collide + stack (cosmetic, client-side)
    public boolean itemPhysics = false;

    public boolean discordRpc = true;
    public String discordAppId = "YOUR_DISCORD_APP_ID";
    public boolean accountSwitcher = true;

    // menu appearance
    public int menuAccent = 0;          // 0=blue gradient, 1=red gradient, 2=green gradient, 3=purple gradient

    // per-module scale (multiplier applied on top of each module's base size)
    public double menuScale = 1.0;
    public double fpsScale = 1.0;
    public double pingScale = 1.0;
    public double serverScale = 1.0;
    public double armorScale = 1.0;
    public double potionScale = 1.0;
    public double satScale = 1.0;
    /** The scale setScale stored for this type; 1.0 for a type with no field. */
    public double getScale(String type) {
        return switch (type) {
            case "fpscounter" -> fpsBigScale;
            case "fps" -> fpsScale; case "ping" -> pingScale; case "server" -> serverScale;
            case "armor" -> armorScale; case "potion" -> potionScale; case "sat" -> satScale;
            case "scoreboard" -> sbScale; case "clock" -> clockScale; case "spotify" -> spotifyScale;
            case "lyrics" -> lyricsScale; case "keystrokes" -> keystrokesScale; case "pack" -> packScale;
            case "coords" -> coordsScale; case "itemcounter" -> itemCounterScale; case "jumpreset" -> jumpResetScale;
            default -> 1.0;
        };
    }
    /**
     * Clamps before storing. "fpscounter" rounds to a whole step within 1..4, so 2.6 becomes 3.0.
     * Every other key snaps to the nearest 0.05 within 0.5..2.5: 1.234 gives round(24.68) = 25,
     * and 25 / 20 = 1.25, while 3.0 is cut to 2.5.
     */
    public void setScale(String type, double v) {
        // big FPS uses whole-number steps 1..4, everything else 0.05 steps in 0.5..2.5
        if (type.equals("fpscounter")) v = Math.max(1, Math.min(4, Math.round(v)));
        else v = Math.max(0.5, Math.min(2.5, Math.round(v * 20.0) / 20.0));
        // A key with no case here is clamped and then dropped, so a new module needs its own case
        // to keep its scale.
        switch (type) {
            case "fpscounter" -> fpsBigScale = v;
            case "fps" -> fpsScale = v; case "ping" -> pingScale = v; case "server" -> serverScale = v;
            case "armor" -> armorScale = v; case "potion" -> potionScale = v; case "sat" -> satScale = v;
            case "scoreboard" -> sbScale = v; case "clock" -> clockScale = v; case "spotify" -> spotifyScale = v;
            case "lyrics" -> lyricsScale = v; case "keystrokes" -> keystrokesScale = v; case "pack" -> packScale = v;
            case "coords" -> coordsScale = v; case "itemcounter" -> itemCounterScale = v; case "jumpreset" -> jumpResetScale = v;
        }
    }

    // movable big FPS display
    public boolean fpsBig = false;
    public int fpsBigX = 6, fpsBigY = 60;
    /**
     * The default of 2.0 lies inside the whole-number 1..4 range that setScale enforces for
     * "fpscounter".
     */
    public double fpsBigScale = 2.0;
    public int fpsBigColor = 0xFFFFFFFF;
    public boolean fpsBigBg = true;
    /**
     * Stored as RGB with no alpha byte. The backdrop's alpha comes from fpsBigBgOpacity instead.
     */
    public int fpsBigBgColor = 0x0B0B0B;     // backdrop color behind BIG FPS
    public int fpsBigBgOpacity = 0xA0;       // 0 = transparent, 0xFF = solid
    public boolean fpsBigShadow = false;     // text shadow on the big number

    // armor status (armor / hand items / arrows counters)
    public boolean armorStatus = false;
    public boolean armorShowArmor = true;
    public boolean armorShowHand = true;
    public boolean armorShowArrows = true;
    public boolean armorBars = false;         // durability bars instead of numbers
    public boolean armorHorizontal = false;   // lay slots out in a row instead of a column
    public boolean armorDynamic = false;      // auto-reposition so it doesn't overlap the hotbar
    public boolean armorShadow = true;        // text shadow
    public boolean armorWarnSound = true;     // play a sound when an armor piece is about to break
    public int armorWarnThreshold = 10;       // warn when durability % at/below this
    public int armorX = 6, armorY = 70;
    public int armorColor = 0xFFFFFFFF;

    // active potion effects
    public boolean potions = false;
    public boolean potionDynamic = false;     // rearrange lines upward instead of wrapping
    public boolean potionShadow = true;       // text shadow
    public int potionX = 6, potionY = 160;
    public int potionColor = 0xFFFFFFFF;

    // saturation bar (background + progress fill)
    public boolean saturation = false;
    public boolean satShadow = true;          // text shadow
    public boolean satCustom = false;         // move it yourself (off = auto-stick near the XP bar)
    public int satX = 0, satY = 0;
    public int satColor = 0xFFFFFFFF;

    // hud text prefixes (color code like &a ok, label like "FPS:")
    public String fpsPrefix = "FPS:";
    public String pingPrefix = "Ping:";
    public String serverPrefix = "IP:";
    public boolean perfColors = true;   // color FPS/Ping green/yellow/red by value
    public boolean hudTextShadow = false;
    public boolean hudTextOutline = true;
    public int fpsColor = 0xFFFFD24D; public int pingColor = 0xFFFFD24D; public int serverColor = 0xFFFFD24D;
    public boolean fpsBg = true; public boolean pingBg = true; public boolean serverBg = true;
    /**
     * Pretty printing keeps the saved file readable and editable by hand.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Resolved on every call from Fabric's config directory, so load and save always use the same
     * hills-hud.json.
     */
    private static Path file() { return FabricLoader.getInstance().getConfigDir().resolve("hills-hud.json"); }

    /**
     * A missing file, a read error or a JSON error all yield a fresh default instance, stamped as
     * migrated. An unreadable file is copied to hills-hud.corrupt-<ms>.json; hills-hud.json itself
     * first appears after save() or a migration.
     */
    public static HillsConfig load() {
        try { Path f = file();
            // Gson returns null for an empty document, hence the null check. Keys absent from the
            // JSON keep their field initializers, because Gson builds the object through the
            // no-argument constructor.
            if (Files.exists(f)) { HillsConfig c = GSON.fromJson(Files.readString(f), HillsConfig.class);
                // The stored app id is overwritten on every load, so editing it in the file has no
                // effect.
                if (c != null) { c.discordAppId = "YOUR_DISCORD_APP_ID"; // fixed app id - not user-editable
                    // Migration runs before the instance is returned, so callers always see the
                    // upgraded crosshair. The file is rewritten whenever the migration applies.
                    c.migrateCrosshair(); return c; } }
        } catch (Exception e) {
            // The unreadable file is copied aside before a later save() replaces it.
            try { Files.copy(file(), file().resolveSibling("hills-hud.corrupt-" + System.currentTimeMillis() + ".json")); } catch (Exception ignored) {}
        }
        // Without a stored config there is no older crosshair to upgrade, so the stamp is set.
        HillsConfig fresh = new HillsConfig();
        fresh.crosshairRev = CROSSHAIR_REV;
        return fresh;
    }

    /** one-time: upgrade crosshair configs saved by older versions so they show the custom style */
    public static final int CROSSHAIR_REV = 1;
    /**
     * Runs only while crosshairRev is below CROSSHAIR_REV. It copies the crosshair look from a
     * fresh instance, forces style 7 and zeroes the offsets. It leaves the crosshair on/off flag,
     * crosshairThirdPerson and crosshairHideDrawing as stored. A config saved without the stamp,
     * as older versions wrote it, starts at rev 0; load() stamps the defaults it returns.
     */
    void migrateCrosshair() {
        if (crosshairRev >= CROSSHAIR_REV) return;
        HillsConfig d = new HillsConfig();
        crosshairStyle = 7;
        crosshairColor = d.crosshairColor; crosshairSize = d.crosshairSize; crosshairThickness = d.crosshairThickness;
        crosshairGap = d.crosshairGap; crosshairDot = d.crosshairDot; crosshairDashes = d.crosshairDashes;
        crosshairBrackets = d.crosshairBrackets; crosshairOutline = d.crosshairOutline; crosshairOutlineColor = d.crosshairOutlineColor;
        crosshairDynamic = d.crosshairDynamic; crosshairTargetColor = d.crosshairTargetColor;
        crosshairOffsetX = 0; crosshairOffsetY = 0;
        // Stamping the revision before saving is what makes this one-time. Without it every load
        // would reset the user's crosshair again.
        crosshairRev = CROSSHAIR_REV;
        save();
    }
    public void save() {
        // Write failures are silently dropped, so changes can be lost on the next start. Gson
        // skips static and transient fields, so SHARED_HUD_BOX and Macro.wasDown are never
        // written.
        try { Files.writeString(file(), GSON.toJson(this)); } catch (Exception ignored) {}
    }

    /**
     * Unknown keys read as off. The same key strings drive toggle, getX, setX, getColor and label,
     * so a new module needs a case in each.
     */
    public boolean isOn(String t) { return switch (t) {
        case "fpscounter"->fpsBig;
        case "fps"->fps; case "ping"->ping; case "server"->serverIp; case "icon"->serverIcon;
        case "armor"->armorStatus; case "potion"->potions; case "sat"->saturation; case "nametag"->nametag; case "zoom"->zoom; case "chat"->chat;
        case "scoreboard"->scoreboard; case "discord"->discordRpc; case "clock"->clock;
        case "crosshair"->crosshair; case "keybinds"->keybinds; case "reconnect"->reconnectEnabled;
        // "lyrics" reads as on only while the master spotify toggle is also on. toggle("lyrics")
        // flips spotifyLyrics alone, so lyrics can be switched on and still report off.
        case "spotify"->spotify; case "lyrics"->spotify && spotifyLyrics; case "playerlookup"->playerLookup; case "keystrokes"->keystrokes; case "pack"->packDisplay; case "coords"->coords; case "togglesprint"->toggleSprint; case "togglesneak"->toggleSneak; case "itemcounter"->itemCounter; case "itemphysics"->itemPhysics; case "jumpreset"->jumpReset; case "hitboxes"->playerHitboxes;
        default->false; }; }
    public void toggle(String t) { switch (t) {
        case "fpscounter"->fpsBig=!fpsBig;
        case "fps"->fps=!fps; case "ping"->ping=!ping; case "server"->serverIp=!serverIp; case "icon"->serverIcon=!serverIcon;
        case "armor"->armorStatus=!armorStatus; case "potion"->potions=!potions; case "sat"->saturation=!saturation; case "nametag"->nametag=!nametag; case "zoom"->zoom=!zoom; case "chat"->chat=!chat;
        case "scoreboard"->scoreboard=!scoreboard; case "discord"->discordRpc=!discordRpc; case "clock"->clock=!clock;
        case "crosshair"->crosshair=!crosshair; case "keybinds"->keybinds=!keybinds; case "reconnect"->reconnectEnabled=!reconnectEnabled;
        case "spotify"->spotify=!spotify; case "lyrics"->spotifyLyrics=!spotifyLyrics; case "playerlookup"->playerLookup=!playerLookup; case "keystrokes"->keystrokes=!keystrokes; case "pack"->packDisplay=!packDisplay; case "coords"->coords=!coords; case "togglesprint"->toggleSprint=!toggleSprint; case "togglesneak"->toggleSneak=!toggleSneak; case "itemcounter"->itemCounter=!itemCounter; case "itemphysics"->itemPhysics=!itemPhysics; case "jumpreset"->jumpReset=!jumpReset; case "hitboxes"->playerHitboxes=!playerHitboxes;
        default->{} } }
    /**
     * Unknown keys report 6, the same margin many modules start at.
     */
    public int getX(String t) { return switch (t) { case "fpscounter"->fpsBigX; case "fps"->fpsX; case "ping"->pingX; case "server"->serverX; case "icon"->iconX; case "armor"->armorX; case "potion"->potionX; case "sat"->satX; case "clock"->clockX; case "spotify"->spotifyX; case "lyrics"->lyricsX; case "keystrokes"->keystrokesX; case "pack"->packX; case "coords"->coordsX; case "itemcounter"->itemCounterX; case "jumpreset"->jumpResetX==Integer.MIN_VALUE?autoCenterX():jumpResetX; default->6; }; }
    public int getY(String t) { return switch (t) { case "fpscounter"->fpsBigY; case "fps"->fpsY; case "ping"->pingY; case "server"->serverY; case "icon"->iconY; case "armor"->armorY; case "potion"->potionY; case "sat"->satY; case "clock"->clockY; case "spotify"->spotifyY; case "lyrics"->lyricsY; case "keystrokes"->keystrokesY; case "pack"->packY; case "coords"->coordsY; case "itemcounter"->itemCounterY; case "jumpreset"->jumpResetY; default->6; }; }
    /**
     * Setting either lyrics coordinate turns centering off, because lyricsX and lyricsY apply only
     * when lyricsCenter is false. Unknown keys are ignored.
     */
    public void setX(String t, int v) { switch (t) { case "fpscounter"->fpsBigX=v; case "fps"->fpsX=v; case "ping"->pingX=v; case "server"->serverX=v; case "icon"->iconX=v; case "armor"->armorX=v; case "potion"->potionX=v; case "sat"->satX=v; case "clock"->clockX=v; case "spotify"->spotifyX=v; case "lyrics"->{lyricsCenter=false;lyricsX=v;} case "keystrokes"->keystrokesX=v; case "pack"->packX=v; case "coords"->coordsX=v; case "itemcounter"->itemCounterX=v; case "jumpreset"->jumpResetX=v; default->{} } }
    public void setY(String t, int v) { switch (t) { case "fpscounter"->fpsBigY=v; case "fps"->fpsY=v; case "ping"->pingY=v; case "server"->serverY=v; case "icon"->iconY=v; case "armor"->armorY=v; case "potion"->potionY=v; case "sat"->satY=v; case "clock"->clockY=v; case "spotify"->spotifyY=v; case "lyrics"->{lyricsCenter=false;lyricsY=v;} case "keystrokes"->keystrokesY=v; case "pack"->packY=v; case "coords"->coordsY=v; case "itemcounter"->itemCounterY=v; case "jumpreset"->jumpResetY=v; default->{} } }
    /**
     * Keys without a color field, such as "icon", read as 0xFFFFD24D, and setColor drops writes to
     * them. Colors are ARGB ints with alpha in the top byte.
     */
    public int getColor(String t) { return switch (t) { case "fpscounter"->fpsBigColor; case "fps"->fpsColor; case "ping"->pingColor; case "server"->serverColor; case "armor"->armorColor; case "potion"->potionColor; case "sat"->satColor; case "clock"->clockColor; case "crosshair"->crosshairColor; case "spotify"->spotifyColor; case "keystrokes"->ksColor; case "pack"->packColor; case "coords"->coordsColor; case "itemcounter"->itemCounterColor; case "jumpreset"->jumpResetColor; default->0xFFFFD24D; }; }
    public void setColor(String t, int c) { switch (t) { case "fpscounter"->fpsBigColor=c; case "fps"->fpsColor=c; case "ping"->pingColor=c; case "server"->serverColor=c; case "armor"->armorColor=c; case "potion"->potionColor=c; case "sat"->satColor=c; case "clock"->clockColor=c; case "crosshair"->crosshairColor=c; case "spotify"->spotifyColor=c; case "keystrokes"->ksColor=c; case "pack"->packColor=c; case "coords"->coordsColor=c; case "itemcounter"->itemCounterColor=c; case "jumpreset"->jumpResetColor=c; default->{} } }
    /**
     * Unknown keys, "chat" among them, are shown as the raw key string.
     */
    public static String label(String t) { return switch (t) { case "fpscounter"->"Big FPS"; case "fps"->"FPS Counter"; case "ping"->"Ping"; case "server"->"Server IP"; case "icon"->"Server Icon"; case "armor"->"Armor Status"; case "potion"->"Potion Effects"; case "sat"->"Saturation"; case "nametag"->"Nametag"; case "zoom"->"Zoom"; case "discord"->"Discord RPC"; case "clock"->"Clock"; case "crosshair"->"Crosshair"; case "keybinds"->"Custom Keybinds"; case "reconnect"->"Auto Reconnect"; case "spotify"->"Spotify"; case "lyrics"->"Lyrics"; case "playerlookup"->"Player Lookup"; case "keystrokes"->"Keystrokes"; case "pack"->"Pack Display"; case "coords"->"Coordinates"; case "togglesprint"->"Toggle Sprint"; case "togglesneak"->"Toggle Sneak"; case "itemcounter"->"Item Counter"; case "itemphysics"->"Item Physics"; case "jumpreset"->"Jump Reset"; case "hitboxes"->"Player Hitboxes"; default->t; }; }

    /**
     * "clock" has no prefix. Every key other than "fps" and "ping" reads serverPrefix.
     */
    public String getPrefix(String t) { if (t.equals("clock")) return ""; return t.equals("fps") ? fpsPrefix : t.equals("ping") ? pingPrefix : serverPrefix; }
    /**
     * A null prefix is stored as an empty string. Any key other than "fps" or "ping" writes
     * serverPrefix.
     */
    public void setPrefix(String t, String v) { if (v == null) v = ""; if (t.equals("fps")) fpsPrefix = v; else if (t.equals("ping")) pingPrefix = v; else serverPrefix = v; }

    /** Shared backdrop behind the FPS / Ping / IP stack */
    public static boolean SHARED_HUD_BOX = false;   // per-module backgrounds are the default
    /** Separate text color for labels (prefix) vs values (the number). -1 = white */
    public int hudPrefixColor = 0xFFFFFFFF;
    /** value color */
    public int hudValueColor = 0xFFFFFFFF;
    /** lyrics show all lines at once (false = single line that scrolls through) */
    public boolean lyricsMultiline = true;
    /**
     * Any key not listed falls through to serverBg.
     */
    public boolean getBg(String t) { if (t.equals("fpscounter")) return fpsBigBg; if (t.equals("clock")) return clockBg; if (t.equals("spotify")) return spotifyBg; if (t.equals("jumpreset")) return jumpResetBg; return t.equals("fps") ? fpsBg : t.equals("ping") ? pingBg : serverBg; }

    /** x the jump-reset region should start at so it sits centered on screen */
    private int autoCenterX() { try {
        class_310 mc = class_310.method_1551();
        int sw = mc.method_22683().method_4486();
        // With sw 480 and a region width of 120, x = (480 - 120) / 2 = 180. A region wider than sw
        // gives a negative x, which is raised to 2. Any throwable, such as no client instance yet,
        // returns 8 instead.
        return Math.max(2, (sw - HillsJumpReset.width()) / 2);
    } catch (Throwable t) { return 8; } }
    /**
     * Flips the same field getBg reads. Every key without its own case flips serverBg.
     */
    public void toggleBg(String t) { if (t.equals("fpscounter")) fpsBigBg = !fpsBigBg; else if (t.equals("jumpreset")) jumpResetBg = !jumpResetBg; else if (t.equals("clock")) clockBg = !clockBg; else if (t.equals("spotify")) spotifyBg = !spotifyBg; else if (t.equals("fps")) fpsBg = !fpsBg; else if (t.equals("ping")) pingBg = !pingBg; else serverBg = !serverBg; }
}
