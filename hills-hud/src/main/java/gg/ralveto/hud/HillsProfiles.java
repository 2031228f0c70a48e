package gg.ralveto.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Named Hills Menu configuration profiles.
 *
 * <p>Profiles live in <b>one</b> atomic, versioned file written with Gson:
 * {@code config/hills-client/profiles.json}. A profile is a named <i>snapshot</i>
 * of the live {@link HillsConfig}. Applying a profile parses its snapshot into a
 * new {@link HillsConfig}, installs it as {@code HillsHud.config} and saves it.
 *
 * <p>The legacy {@code config/hills-profiles.json} file is only a one-time import
 * source when no profile store can be read.
 */
public final class HillsProfiles {

    /**
     * Format version of the store; a new HillsProfiles starts at this value and it is written with
     * the rest of the file.
     */
    public static final int VERSION = 1;
    /** Maximum profile-name length. */
    public static final int NAME_MAX = 32;
    /** The protected profile that can never be deleted or renamed. */
    public static final String DEFAULT_NAME = "Default";

    /**
     * Shared by the store and by config snapshots, so snapshots in the file are pretty-printed
     * JSON kept as strings.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static HillsProfiles inst;

    // ---- the model ------------------------------------------------------------

    /** One profile: identity + metadata + a full config snapshot. Plain Gson POJO. */
    public static final class Profile {
        public String id;
        public String name;
        public String icon = "custom"; // icon id
        /**
         * The JSON key is "protected" because that word is a Java keyword and can't be a field
         * name.
         */
        @SerializedName("protected")
        public boolean locked; // protected profiles can't be deleted/renamed
        public long createdAt;
        public long updatedAt;
        /**
         * Parsed only by apply(); a snapshot that parses to null leaves the live config unchanged.
         */
        public String data; // full HillsConfig JSON snapshot
    }

    public int version = VERSION;
    public String activeId;
    public List<Profile> profiles = new ArrayList<>();

    /** Set when {@link #get()} had to reconstruct a missing or broken store. */
    public transient boolean recovered;

    // ---- paths ----------------------------------------------------------------

    private static Path dir() { return Paths.get("config", "hills-client"); }
    private static Path file() { return dir().resolve("profiles.json"); }
    private static Path legacy() { return Paths.get("config", "hills-profiles.json"); }

    // ---- singleton ------------------------------------------------------------

    public static HillsProfiles get() {
        // Loaded lazily on first access, and the loaded instance is kept for the rest of the run.
        if (inst == null) inst = load();
        return inst;
    }

    // ---- snapshots & time -----------------------------------------------------

    /** A Gson dump of the current live config object. */
    private static String snapshotCurrent() {
        // Falls back to a default config so a snapshot can be taken before the live config exists.
        return GSON.toJson(HillsHud.config != null ? HillsHud.config : new HillsConfig());
    }

    /** A pristine default config snapshot (for the defaults starting point / Reset). */
    private static String defaultsSnapshot() {
        return GSON.toJson(new HillsConfig());
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    // ---- load / migrate / recover --------------------------------------------

    private static HillsProfiles load() {
        HillsProfiles p = null;
        Path f = file();
        try {
            if (Files.exists(f)) {
                p = GSON.fromJson(Files.readString(f), HillsProfiles.class);
                // Gson yields null for blank input; throwing here sends an empty or shapeless file
                // down the same quarantine path as a parse error.
                if (p == null || p.profiles == null) throw new IllegalStateException("empty profile store");
            }
        } catch (Exception e) {
            // Missing isn't an error; a *corrupt* store is: quarantine it + recover.
            try {
                // The millisecond timestamp keeps repeated quarantines from overwriting an earlier
                // copy.
                Path bad = f.resolveSibling("profiles.corrupt-" + now() + ".json");
                Files.move(f, bad, StandardCopyOption.REPLACE_EXISTING);
                System.err.println("[Hills] profiles.json was unreadable; kept a copy at " + bad);
            } catch (Exception ignored) {}
            p = null;
        }
        if (p == null) {
            p = migrateOrSeed();
            p.recovered = true;
        }
        // Heal/ensure invariants: seeded, Default exists + is protected, active resolves.
        if (p.profiles.isEmpty()) p.seed();
        Profile def = p.byName(DEFAULT_NAME);
        // A store without Default gets one at index 0, where seed() puts it; its own profiles stay.
        if (def == null) {
            def = p.add(DEFAULT_NAME, snapshotCurrent()); def.icon = "default";
            p.profiles.add(0, p.profiles.remove(p.profiles.size() - 1));
            p.save();
        }
        if (def != null) def.locked = true;
        // Covers a null activeId, for example when the legacy file had no "active" entry, and an
        // id that no longer exists.
        if (p.byId(p.activeId) == null)
            p.activeId = def != null ? def.id : p.profiles.get(0).id;
        return p;
    }

    /** Import the legacy hills-profiles.json map, else seed the four defaults. */
    private static HillsProfiles migrateOrSeed() {
        HillsProfiles p = new HillsProfiles();
        try {
            Path old = legacy();
            if (Files.exists(old)) {
                @SuppressWarnings("unchecked")
                Map<String, Object> raw = GSON.fromJson(Files.readString(old), Map.class);
                Object snaps = raw != null ? raw.get("snapshots") : null;
                // Import happens only when "snapshots" is a map of name to snapshot; anything else
                // falls through to seeding.
                if (snaps instanceof Map<?, ?> m) {
                    for (Map.Entry<?, ?> e : m.entrySet()) {
                        Profile pr = p.add(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
                        pr.locked = DEFAULT_NAME.equals(pr.name);
                    }
                    Object act = raw.get("active");
                    Profile a = act != null ? p.byName(String.valueOf(act)) : null;
                    p.activeId = a != null ? a.id : null;
                    // Renaming the legacy file stops it from being imported again on a later
                    // recovery.
                    Files.move(old, old.resolveSibling("hills-profiles.migrated.json"),
                            StandardCopyOption.REPLACE_EXISTING);
                    p.save();
                    return p;
                }
            }
        } catch (Exception ignored) { /* fall through to seeding */ }
        // seed() clears the list first, so a half-finished import is discarded.
        p.seed();
        return p;
    }

    /** The four default profiles, all seeded from the current config; Default is protected. */
    private void seed() {
        profiles.clear();
        String cur = snapshotCurrent();
        // Default is added first; activeId below and several fallbacks rely on it being at index
        // 0.
        add(DEFAULT_NAME, cur).locked = true;        byName(DEFAULT_NAME).icon = "default";
        add("PvP", cur).icon = "pvp";
        add("Survival", cur).icon = "survival";
        add("Hills", cur).icon = "hills";
        activeId = profiles.get(0).id; // Default is first
        // Seeding persists right away, so a recovered store exists on disk even if nothing else
        // changes.
        save();
    }

    private Profile add(String name, String data) {
        Profile p = new Profile();
        p.id = UUID.randomUUID().toString();
        p.name = name;
        p.data = data;
        p.createdAt = p.updatedAt = now();
        profiles.add(p);
        return p;
    }

    // ---- lookups --------------------------------------------------------------

    public Profile byId(String id) {
        if (id == null) return null;
        for (Profile p : profiles) if (p.id.equals(id)) return p;
        return null;
    }

    public Profile byName(String name) {
        if (name == null) return null;
        // Name lookup ignores case, matching the duplicate rule in validate().
        for (Profile p : profiles) if (p.name.equalsIgnoreCase(name)) return p;
        return null;
    }

    public Profile active() {
        Profile p = byId(activeId);
        // Falls back to the first profile when activeId doesn't resolve; returns null only for an
        // empty list.
        return p != null ? p : (profiles.isEmpty() ? null : profiles.get(0));
    }

    public boolean isActive(Profile p) {
        return p != null && p.id.equals(activeId);
    }

    /**
     * Validate a candidate name. Returns an inline error message, or {@code null} if
     * the name is usable. {@code excluding} is the profile being renamed (its own name
     * doesn't count as a duplicate).
     */
    public String validate(String raw, Profile excluding) {
        // The name is checked after trimming, and rename() stores the trimmed form.
        String n = raw == null ? "" : raw.trim();
        if (n.isEmpty()) return "Name cannot be empty";
        if (n.length() > NAME_MAX) return "Maximum " + NAME_MAX + " characters";
        for (char c : n.toCharArray())
            if (c < 0x20 || c == 0x7f) return "Name contains an invalid character";
        for (Profile p : profiles)
            if (p != excluding && p.name.equalsIgnoreCase(n)) return "A profile with that name exists";
        return null;
    }

    /**
     * A non-colliding name derived from {@code base} (for Duplicate): appends " Copy",
     * then " Copy 2", " Copy 3", … as needed. Trims whitespace.
     */
    public String makeUniqueProfileName(String base) {
        String b = base == null ? "Profile" : base.trim();
        if (b.isEmpty()) b = "Profile";
        if (byName(b) == null) return b; // the base itself is free
        // A base already ending in " Copy" is not doubled: "PvP Copy" becomes "PvP Copy 2", not
        // "PvP Copy Copy".
        String stem = b.endsWith(" Copy") ? b : b + " Copy";
        if (byName(stem) == null) return stem;
        for (int i = 2; i < 1000; i++) {
            String n = stem + " " + i;
            if (byName(n) == null) return n;
        }
        // If " 2" through " 999" are all taken, a millisecond suffix is used instead.
        return stem + " " + now();
    }

    // ---- save (atomic) --------------------------------------------------------

    public void save() {
        try {
            Files.createDirectories(dir());
            Path f = file();
            Path tmp = f.resolveSibling("profiles.json.tmp");
            // Writes to a sibling temp file first so the real file is never left half-written.
            Files.writeString(tmp, GSON.toJson(this));
            try {
                // The atomic move means profiles.json holds either the old content or the new,
                // never a mix.
                Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
            } catch (AtomicMoveNotSupportedException e) {
                // On file systems that can't move atomically, a plain replacing move is used.
                Files.move(tmp, f, StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (Exception e) {
            // Save errors are only logged; the in-memory store is kept unchanged.
            System.err.println("[Hills] could not save profiles: " + e);
        }
    }

    // ---- transactions ---------------------------------------------------------

    /** Capture the live config into the active profile (in memory only). */
    public void capture() {
        // Does not save; callers persist the change themselves.
        Profile a = active();
        if (a != null && HillsHud.config != null) {
            a.data = snapshotCurrent();
            a.updatedAt = now();
        }
    }

    /** Parse a profile's snapshot and install it as the live config, then save that config. */
    private void apply(Profile p) {
        if (p == null) return;
        try {
            HillsConfig c = GSON.fromJson(p.data, HillsConfig.class);
            if (c != null) {     // replace the live config instance
                HillsHud.config = c;
                c.save();
            }
        } catch (Exception e) {
            System.err.println("[Hills] profile '" + p.name + "' could not be applied: " + e);
        }
    }

    /** Capture → set active → apply → persist. No-op when already active or null. */
    public void switchTo(Profile target) {
        // Re-selecting the active profile does nothing, so no capture or apply runs.
        if (target == null || target.id.equals(activeId)) return;
        // Must come before activeId changes, so live edits go into the profile being left, not
        // into target.
        capture();
        activeId = target.id;
        // activeId is already changed even if the snapshot fails to parse; the error is only
        // logged.
        apply(target);
        save();
    }

    // ---- CRUD -----------------------------------------------------------------

    /** Create a new profile from {@code startingPoint} (0 Current, 1 Defaults, 2 Minimal). */
    public Profile create(String name, int startingPoint) {
        // Any value other than 0 starts from defaults, including 2 and unknown values.
        String data = startingPoint == 0 ? snapshotCurrent() : defaultsSnapshot();
        // Minimal (2) uses the defaults snapshot as well.
        Profile p = add(makeUniqueProfileName(name), data);
        if (startingPoint == 2) p.icon = "custom";
        save();
        return p;
    }

    public Profile duplicate(Profile src) {
        if (src == null) return null;
        // The copy shares the source snapshot string, and a new id is generated for it.
        Profile p = add(makeUniqueProfileName(src.name), src.data);
        p.icon = src.icon;
        save();
        return p;
    }

    /** Rename a non-protected profile to {@code to}; returns false if invalid or protected. */
    public boolean rename(Profile p, String to) {
        // validate() rejects null, so to.trim() below is reached only with a usable name.
        if (p == null || p.locked || validate(to, p) != null) return false;
        p.name = to.trim();
        p.updatedAt = now();
        save();
        return true;
    }

    /** Delete a non-protected profile; if it was active, activate Default (or the first). */
    public boolean delete(Profile p) {
        // The last remaining profile can't be deleted, so the list never becomes empty here.
        if (p == null || p.locked || profiles.size() <= 1) return false;
        boolean wasActive = isActive(p);
        profiles.remove(p);
        if (wasActive) {
            Profile def = byName(DEFAULT_NAME);
            if (def == null) def = profiles.get(0);
            activeId = def.id;
            // Install the fallback's config before saving so the stored activeId matches the live
            // config.
            apply(def);          // switch to Default before saving
        }
        save();
        return true;
    }

    /** Overwrite {@code p}'s settings with a fresh defaults snapshot (apply if it's active). */
    public void reset(Profile p) {
        if (p == null) return;
        p.data = defaultsSnapshot();
        p.updatedAt = now();
        // An inactive profile only has its stored snapshot replaced; the live config is untouched.
        if (isActive(p)) apply(p);
        save();
    }

    public List<String> names() {
        List<String> out = new ArrayList<>();
        for (Profile p : profiles) out.add(p.name);
        return out;
    }

    /** Name → snapshot map (ordered like {@link #profiles}). */
    public LinkedHashMap<String, String> snapshotMap() {
        LinkedHashMap<String, String> m = new LinkedHashMap<>();
        for (Profile p : profiles) m.put(p.name, p.data);
        return m;
    }
}
