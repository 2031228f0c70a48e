/*
 * Formats the current local wall-clock time for the HUD using one of four preset patterns, chosen
 * from the config's 24-hour and seconds flags. A null config falls back to 12-hour time with
 * seconds. Any failure yields an empty string instead of propagating.
 */
package gg.ralveto.hud;

/** System (wall-clock) time for the HUD. */
public class HillsClock {

    private static final java.time.format.DateTimeFormatter F24S = java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final java.time.format.DateTimeFormatter F24 = java.time.format.DateTimeFormatter.ofPattern("HH:mm");
    private static final java.time.format.DateTimeFormatter F12S = java.time.format.DateTimeFormatter.ofPattern("h:mm:ss a");
    private static final java.time.format.DateTimeFormatter F12 = java.time.format.DateTimeFormatter.ofPattern("h:mm a");

    /** Current local time as a string, or "" if formatting fails. */
    public static String now(HillsConfig c) {
        try {
            java.time.LocalTime t = java.time.LocalTime.now();
            // Seconds default to on when there is no config, but 24-hour mode needs an explicit
            // config flag, so null gives a pattern like "3:07:09" followed by an AM/PM marker.
            boolean sec = c == null || c.clockSeconds;
            boolean h24 = c != null && c.clock24h;
            java.time.format.DateTimeFormatter f = h24
                    ? (sec ? F24S : F24) : (sec ? F12S : F12);
            return f.format(t);
        } catch (Throwable ignored) {
            return "";
        }
    }
}
