package gg.ralveto.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffectUtil;

/**
 * Potion Effects HUD element: each active effect as icon + "Name: 24:01", one
 * per line. With dynamic color on, the whole line is colored by remaining time.
 */
public class HillsPotions {

    public static int count(Minecraft mc) {
        return mc.player == null ? 0 : mc.player.getActiveEffects().size();
    }

    public static int width() { return 150; }

    public static int height(Minecraft mc) {
        // Never zero height: no effects still reserves one 20 px row, 3 effects give 60.
        return Math.max(1, count(mc)) * 20;
    }

    public static void render(GuiGraphicsExtractor ctx, Minecraft mc, int x, int y) {
        if (mc.player == null) return;
        HillsConfig c = HillsHud.config;
        int row = y;
        for (MobEffectInstance e : mc.player.getActiveEffects()) {
            drawIcon(ctx, e.getEffect(), x, row);

            String name = e.getEffect().value().getDisplayName().getString();
            int amp = e.getAmplifier();
            // Amplifier is zero-based, so amplifier 1 is shown as level "II".
            if (amp > 0) name += " " + roman(amp + 1);
            // Infinite effects show ∞ instead of a formatted duration.
            String time = e.isInfiniteDuration()
                ? "∞"
                : MobEffectUtil.formatDuration(e, 1.0f, 20.0f).getString();

            int color = c.potionDynamic ? timeColor(e) : c.potionColor;
            ctx.text(mc.font, Component.literal(name + ": " + time),
                x + 22, row + 5, color, c.potionShadow);
            row += 20;
        }
    }

    /** Draw the effect's vanilla inventory icon. */
    private static void drawIcon(GuiGraphicsExtractor ctx, Holder<MobEffect> effect, int x, int y) {
        try {
            // An effect with no registry key draws no icon.
            effect.unwrapKey().ifPresent(k -> {
                Identifier tex = Identifier.withDefaultNamespace(
                    "mob_effect/" + k.identifier().getPath());
                ctx.blitSprite(RenderPipelines.GUI_TEXTURED, tex, x, y, 18, 18);
            });
        } catch (Throwable ignored) {
            // Sprite missing for this effect — just show the name
        }
    }

    private static int timeColor(MobEffectInstance e) {
        if (e.isInfiniteDuration()) return 0xFFFFE83D;
        // 20 ticks per second: over 10 s green, over 5 s orange, over 3 s red, then bright red.
        int d = e.getDuration(); // ticks
        if (d > 200) return 0xFF45E35B;
        if (d > 100) return 0xFFFF9E2C;
        if (d > 60) return 0xFFFF3D3D;
        return 0xFFFF1111;
    }

    private static String roman(int n) {
        return switch (n) {
            case 1 -> "I";
            case 2 -> "II";
            case 3 -> "III";
            case 4 -> "IV";
            case 5 -> "V";
            case 6 -> "VI";
            // Levels above VI fall back to plain digits.
            default -> String.valueOf(n);
        };
    }
}
