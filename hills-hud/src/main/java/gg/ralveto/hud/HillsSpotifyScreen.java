/*
 * Builds the Spotify options page on the HillsOptionsScreen base. Each row pairs a label supplier
 * with an action that either flips a HillsHud.config field in place or calls a HillsSpotify
 * playback control. Footer buttons open the song search screen or the layout editor focused on the
 * spotify element.
 */
package gg.ralveto.hud;

/** The Spotify module's own options page — card setup, lyrics and keybinds. */
public class HillsSpotifyScreen extends HillsOptionsScreen {

    public HillsSpotifyScreen() { super("Spotify", "now playing, lyrics & controls", "spotify"); }

    @Override
    protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Enabled", "show the now-playing card + lyrics",
            () -> c.spotify, () -> c.spotify = !c.spotify);
        // The action is a no-op; this row only reports whether an account is linked.
        cycle("Account", "link Spotify in the Hills launcher → Settings → Connections",
            () -> HillsSpotify.isLinked() ? "Linked" : "Not linked — use launcher", () -> {});
        cycle("Previous", "previous track", () -> "<<", HillsSpotify::previous);
        // The label is read from the current track each time, so it shows Pause while playing and
        // Play otherwise, including when no track is loaded.
        cycle("Play / Pause", "toggle playback", () -> {
            HillsSpotify.Track nt = HillsSpotify.current;
            return nt != null && nt.playing ? "|| Pause" : "> Play";
        }, HillsSpotify::playPause);
        cycle("Next", "next track", () -> ">>", HillsSpotify::next);
        toggle("Show Lyrics", "current lyric line on screen",
            () -> c.spotifyLyrics, () -> c.spotifyLyrics = !c.spotifyLyrics);
        toggle("Lyrics Style", "show the lines before and after, or just the current one",
            () -> c.lyricsMultiline, () -> c.lyricsMultiline = !c.lyricsMultiline);
        toggle("Lyrics Default Height", "default bottom position (drag in layout to change height)",
            () -> c.lyricsCenter, () -> c.lyricsCenter = !c.lyricsCenter);
        toggle("Background", "dark box behind the card",
            () -> c.spotifyBg, () -> c.spotifyBg = !c.spotifyBg);
        colorRow("Accent Color", () -> c.spotifyColor, v -> c.spotifyColor = v);
        // Reads spotifyScale but writes through setScale under the "spotify" key, within the range
        // 0.5 to 2.5.
        slider("Size", () -> c.spotifyScale, v -> c.setScale("spotify", v), 0.5, 2.5,
            v -> String.format("%.2fx", v));
        keybind("Play/Pause Key", () -> c.spotifyPlayKey, v -> c.spotifyPlayKey = v);
        keybind("Next Key", () -> c.spotifyNextKey, v -> c.spotifyNextKey = v);
        keybind("Previous Key", () -> c.spotifyPrevKey, v -> c.spotifyPrevKey = v);
        keybind("Search Key", () -> c.spotifySearchKey, v -> c.spotifySearchKey = v);
        // Both footer buttons switch screens only when field_22787 is set; the search screen gets
        // this page as its parent.
        footerButton("Search Songs", true, () -> {
            if (field_22787 != null) { field_22787.method_1507(new HillsSpotifySearchScreen(this)); } });
        footerButton("Drag on screen", false, () -> {
            if (field_22787 != null) { field_22787.method_1507(new HillsLayoutScreen("spotify")); } });
    }
}
