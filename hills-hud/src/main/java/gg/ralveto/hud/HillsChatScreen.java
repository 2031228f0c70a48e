/*
 * Builds the custom chat options page. Most rows flip boolean or integer fields on
 * HillsHud.config, while the size, width and opacity sliders read and write the client's own game
 * options through field_22787.field_1690, so those values are stored with the game settings rather
 * than HillsConfig. The translation rows step through language codes with HillsTranslate, and the
 * footer button opens the chat history search screen.
 */
package gg.ralveto.hud;

public class HillsChatScreen extends HillsOptionsScreen {
    public HillsChatScreen() { super("Custom Chat", "size / scroll / background / translate", "chat"); }

    @Override protected void build() {
        HillsConfig c = HillsHud.config;
        toggle("Custom Chat", "master toggle for all chat tweaks", () -> c.chat, () -> c.chat = !c.chat);
        toggle("Smooth Scroll", "animate scrolling", () -> c.chatSmooth, () -> c.chatSmooth = !c.chatSmooth);
        toggle("Smooth Chat", "new messages slide up smoothly", () -> c.chatAnim, () -> c.chatAnim = !c.chatAnim);
        // Speed and smoothness range from 1 to 10 and are rounded to whole steps before they are
        // stored.
        slider("Animation Speed", () -> c.chatAnimSpeed, v -> c.chatAnimSpeed = (int) Math.round(v), 1, 10, v -> (int) v + "/10");
        slider("Smoothness", () -> c.chatAnimSmooth, v -> c.chatAnimSmooth = (int) Math.round(v), 1, 10, v -> (int) v + "/10");
        toggle("Chat Heads", "show the sender's head before their name", () -> c.chatHeads, () -> c.chatHeads = !c.chatHeads);
        toggle("Chat Timestamps", "prefix each message with [HH:MM]", () -> c.chatTimestamps, () -> c.chatTimestamps = !c.chatTimestamps);
        toggle("Infinite Chat", "keep unlimited scrollback", () -> c.chatInfinite, () -> c.chatInfinite = !c.chatInfinite);
        // Chat size is limited to 30–100 percent on this page and shown rounded, so 0.456 displays
        // as 46%.
        slider("Chat Size", () -> field_22787.field_1690.method_42554().method_41753(), v -> field_22787.field_1690.method_42554().method_41748(v), 0.3, 1.0, v -> Math.round(v * 100) + "%");
        slider("Chat Width", () -> field_22787.field_1690.method_42556().method_41753(), v -> field_22787.field_1690.method_42556().method_41748(v), 0.0, 1.0, v -> Math.round(v * 100) + "%");
        slider("Background Opacity", () -> field_22787.field_1690.method_42550().method_41753(), v -> field_22787.field_1690.method_42550().method_41748(v), 0.0, 1.0, v -> Math.round(v * 100) + "%");
        toggle("Translate Chat", "translate incoming messages", () -> c.chatTranslate, () -> c.chatTranslate = !c.chatTranslate);
        // The source cycle passes true and the target cycle false, matching the hint that only the
        // source offers Auto detection.
        cycle("Translate From", "source language (Auto = detect)", () -> HillsTranslate.displayName(c.translateFrom), () -> c.translateFrom = HillsTranslate.nextCode(c.translateFrom, true));
        cycle("Translate To", "target language", () -> HillsTranslate.displayName(c.translateTo), () -> c.translateTo = HillsTranslate.nextCode(c.translateTo, false));
        footerButton("Search History", true, () -> { if (field_22787 != null) field_22787.method_1507(new HillsChatSearchScreen()); });
    }
}
