/*
 * Builds the custom-chat settings page by handing row helpers getter and setter lambdas, most of
 * them over fields of the shared HillsHud.config read once into c. Chat Scale and Chat Width
 * instead read and write the game's own options reached through field_22787. The two footer
 * buttons swap to the search screen or to the layout editor keyed "chat".
 */
package gg.ralveto.hud;

/**
 * Chat options panel — a full submenu of the custom-chat features.
 */
public class HillsChatScreen extends HillsOptionsScreen {

    public HillsChatScreen() { super("Custom Chat", "move / size / transparency", "chat"); }

    @Override protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Custom Chat", "master toggle for all chat tweaks", () -> c.chat, () -> c.chat = !c.chat);

        // ── background ──
        toggle("Transparent", null, () -> c.chatTransparent, () -> c.chatTransparent = !c.chatTransparent);
        // Opacity runs 0 to 100 and is stored rounded to an int, so dragging to 62.7 stores 63.
        slider("Opacity", () -> c.chatOpacity, v -> c.chatOpacity = (int) Math.round(v), 0.0, 100.0,
                v -> (int) v + "%");
        // ── motion ──
        toggle("Smooth Scroll", null, () -> c.chatSmooth, () -> c.chatSmooth = !c.chatSmooth);
        toggle("Smooth Chat", "new messages slide up smoothly", () -> c.chatAnim, () -> c.chatAnim = !c.chatAnim);
        // Both animation sliders share the 1 to 10 range and round the slider value into an int
        // field before storing it.
        slider("Animation Speed", () -> c.chatAnimSpeed, v -> c.chatAnimSpeed = (int) Math.round(v),
                1.0, 10.0, v -> (int) v + "/10");
        slider("Smoothness", () -> c.chatAnimSmooth, v -> c.chatAnimSmooth = (int) Math.round(v),
                1.0, 10.0, v -> (int) v + "/10");
        // ── extras ──
        toggle("Chat Heads", "show the sender's head before their name", () -> c.chatHeads, () -> c.chatHeads = !c.chatHeads);
        toggle("Chat Timestamps", "prefix each message with [HH:MM]", () -> c.chatTimestamps,
                () -> c.chatTimestamps = !c.chatTimestamps);
        toggle("Infinite Chat", null, () -> c.chatInfinite, () -> c.chatInfinite = !c.chatInfinite);
        toggle("Click to Copy", null, () -> c.chatCopy, () -> c.chatCopy = !c.chatCopy);

        // ── vanilla chat options, tunable live ──
        slider("Chat Scale", () -> field_22787.field_1690.method_42554().method_41753(),
                v -> field_22787.field_1690.method_42554().method_41748(v), 0.3, 1.0, v -> Math.round(v * 100) + "%");
        // Width uses the same label rule as scale, Math.round(v * 100) plus a percent sign, so
        // 0.456 shows as "46%"; scale differs only in its 0.3 lower bound.
        slider("Chat Width", () -> field_22787.field_1690.method_42556().method_41753(),
                v -> field_22787.field_1690.method_42556().method_41748(v), 0.0, 1.0, v -> Math.round(v * 100) + "%");

        // ── translation ──
        toggle("Translate Chat", "translate incoming messages", () -> c.chatTranslate,
                () -> c.chatTranslate = !c.chatTranslate);
        // Both language rows show HillsTranslate.displayName and step with
        // HillsTranslate.nextCode, differing only in the boolean flag passed to nextCode.
        cycle("Translate From", "source language (Auto = detect)",
                () -> HillsTranslate.displayName(c.translateFrom),
                () -> c.translateFrom = HillsTranslate.nextCode(c.translateFrom, true));
        cycle("Translate To", "target language", () -> HillsTranslate.displayName(c.translateTo),
                () -> c.translateTo = HillsTranslate.nextCode(c.translateTo, false));

        // ── search keybind ──
        keybind("Search Key", () -> c.chatSearchKeyCode, v -> c.chatSearchKeyCode = v);

        footerButton("Search History", true, () -> { if (field_22787 != null) field_22787.method_1507(new HillsChatSearchScreen()); });
        // Both footer buttons check field_22787 for null before handing it a new screen.
        footerButton("Edit in Layout", false, () -> {
            if (field_22787 != null) field_22787.method_1507(new HillsLayoutScreen("chat"));
        });
    }
}
