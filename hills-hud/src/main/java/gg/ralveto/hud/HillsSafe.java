/*
 * Runs guarded code blocks under a named site and counts failures per site in a static concurrent
 * map that lasts for the session. run, get and flag skip the body once a site is disabled, catch
 * any Throwable and pass it to fail, then return nothing, the fallback or false. A site stays
 * disabled from its eighth failure on. thread wraps a body without checking disabled first.
 */
package gg.ralveto.hud;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

public final class HillsSafe {
    private HillsSafe() {}

    private static final Map<String, Integer> FAILURES = new ConcurrentHashMap<>();
    private static final int GIVE_UP = 8;

    public static void run(String site, Runnable body) {
        if (disabled(site)) return;
        try {
            body.run();
        } catch (Throwable t) {
            fail(site, t);
        }
    }

    public static <T> T get(String site, Supplier<T> body, T fallback) {
        if (disabled(site)) return fallback;
        try {
            return body.get();
        } catch (Throwable t) {
            fail(site, t);
            return fallback;
        }
    }

    public static boolean flag(String site, BooleanSupplier body) {
        if (disabled(site)) return false;
        try {
            return body.getAsBoolean();
        } catch (Throwable t) {
            fail(site, t);
            return false;
        }
    }

    public static void fail(String site, Throwable t) {
        // merge adds one atomically, so concurrent failures at one site each get a distinct count.
        int n = FAILURES.merge(site, 1, Integer::sum);
        // Only the first failure prints a trace and only the eighth prints the notice, so repeated
        // failures stay quiet.
        if (n == 1) {
            System.err.println("[Hills] " + site + " failed and was skipped:");
            t.printStackTrace();
        } else if (n == GIVE_UP) {
            System.err.println("[Hills] " + site + " failed " + GIVE_UP + " times and is disabled for this session.");
        }
    }

    public static boolean disabled(String site) {
        Integer n = FAILURES.get(site);
        return n != null && n >= GIVE_UP;
    }

    public static int failures(String site) {
        return FAILURES.getOrDefault(site, 0);
    }

    public static Map<String, Integer> report() {
        // Returns a copy sorted by site name.
        return new TreeMap<>(FAILURES);
    }

    public static Runnable thread(String site, Runnable body) {
        return () -> {
            try {
                body.run();
            } catch (Throwable t) {
                fail(site, t);
            }
        };
    }
}
