package gg.ralveto.hud;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Tells whether a player is a known Hills client user.
 *
 * The roster is a local <code>peers.json</code> under
 * {@code %APPDATA%\HillsClient\}, holding a list of player names. A daemon
 * thread re-reads it every few seconds, so the per-frame lookup never touches
 * the disk.
 *
 * Detection is a plain name match (case-insensitive) against that roster.
 */
public final class HillsPeers {

    private static final long REFRESH_MS = 5_000L;

    // Swapped, never mutated in place, so isClientUser() can read without
    // a lock.
    private static volatile Set<String> names = Set.of();

    /**
     * Resolved once, then reused by every watcher read.
     */
    private static Path cachedPath;

    // Reflected once, not per call.
    private static Method nameMethod;
    private static boolean nameResolved;

    private static volatile boolean watcherStarted;

    private HillsPeers() {}

    private static Path path() {
        if (cachedPath == null) {
            String appdata = System.getenv("APPDATA");
            // Without APPDATA, falls back to user.home/AppData/Roaming.
            cachedPath = (appdata == null || appdata.isEmpty())
                    ? Paths.get(System.getProperty("user.home", "."), "AppData", "Roaming",
                            "HillsClient", "peers.json")
                    : Paths.get(appdata, "HillsClient", "peers.json");
        }
        return cachedPath;
    }

    /**
     * The display name inside a profile object, by reflection so this doesn't
     * hard-bind to one accessor name ({@code name()} vs {@code getName()}).
     * Resolved once.
     */
    public static String profileName(Object profile) {
        if (profile == null) {
            return null;
        }
        // Resolved against the class of the first non-null profile. If neither accessor exists,
        // every later call returns null.
        if (!nameResolved) {
            nameResolved = true;
            for (String m : new String[] { "name", "getName" }) {
                try {
                    nameMethod = profile.getClass().getMethod(m);
                    break;
                } catch (Throwable ignored) { /* try next accessor name */ }
            }
        }
        if (nameMethod == null) {
            return null;
        }
        try {
            return (String) nameMethod.invoke(profile);
        } catch (Throwable ignored) {
            return null;
        }
    }

    /** Safe to call every frame per player; starts the watcher on first use and never touches the disk itself. */
    public static boolean isClientUser(String playerName) {
        if (playerName == null || playerName.isEmpty()) {
            return false;
        }
        ensureWatcher();
        // Lower-cased with Locale.ROOT to match the keys parse() stores.
        return names.contains(playerName.toLowerCase(Locale.ROOT));
    }

    private static synchronized void ensureWatcher() {
        if (watcherStarted) {
            return;
        }
        // The flag is set under the lock before start, so only one watcher thread ever exists.
        watcherStarted = true;
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Path p = path();
                    if (java.nio.file.Files.isReadable(p)) {
                        // A failed read or parse throws before assignment, so the previous roster
                        // stays.
                        names = parse(java.nio.file.Files.readString(p));
                    } else if (!names.isEmpty()) {
                        // File gone or unreadable - clear stale names.
                        names = Set.of();
                    }
                } catch (Throwable ignored) { /* file missing or mid-write */ }
                try {
                    Thread.sleep(REFRESH_MS);
                } catch (InterruptedException e) {
                    // Interruption is the only way this loop ends.
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }, "hills-peers");
        t.setDaemon(true);
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    // {"players":["Name","Name2"]} - a plain string array, so no JSON
    // library needed right here for just this one field.
    private static Set<String> parse(String json) {
        int at = json.indexOf("\"players\"");
        if (at < 0) {
            return Set.of();
        }
        // Takes the first '[' after "players" and the first ']' after it.
        int start = json.indexOf('[', at);
        int end = json.indexOf(']', start);
        if (start < 0 || end < 0) {
            return Set.of();
        }
        Set<String> out = new HashSet<>();
        // E.g. ["Foo", "Bar"] gives {"foo","bar"}. Entries are split on commas and taken between
        // their outer quotes without decoding escapes. Unquoted or empty entries are skipped, so
        // [] yields an empty set.
        for (String part : json.substring(start + 1, end).split(",")) {
            String s = part.trim();
            if (s.length() >= 2 && s.charAt(0) == '"' && s.endsWith("\"")) {
                String name = s.substring(1, s.length() - 1).trim();
                if (!name.isEmpty()) {
                    out.add(name.toLowerCase(Locale.ROOT));
                }
            }
        }
        return out;
    }
}
