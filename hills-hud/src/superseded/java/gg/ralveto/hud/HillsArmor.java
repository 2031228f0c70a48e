/*
 * Draws a strip of item cells from the local player's equipment, with the strip running down or
 * across depending on config. The cells are each non-empty armor piece, the non-empty main-hand
 * item, and the total arrow count, each gated by a HillsHud.config flag. rows() repeats render's
 * inclusion checks so that width() and height() can size the strip before it is drawn. drawCell
 * places one icon with either a durability bar or a value string, and in horizontal mode returns
 * how far the cursor moves.
 */
package gg.ralveto.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Armor-status column: armor pieces (durability), held item, and arrow count. */
public class HillsArmor {

    private static final EquipmentSlot[] ARMOR = {
            EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    /**
     * Counts cells with the same flags and emptiness tests that render uses. The arrow cell counts
     * whenever it is enabled, even with zero arrows. The floor of 1, also used when there is no
     * player, keeps the reported size nonzero.
     */
    private static int rows(Minecraft mc) {
        if (mc.player == null) return 1;
        HillsConfig c = HillsHud.config;
        int n = 0;
        if (c.armorShowArmor) for (EquipmentSlot s : ARMOR) if (!mc.player.getItemBySlot(s).isEmpty()) n++;
        if (c.armorShowHand && !mc.player.getMainHandItem().isEmpty()) n++;
        if (c.armorShowArrows) n++;
        return Math.max(1, n);
    }

    // Horizontal layout reserves 40 per cell; vertical stays 36 wide.
    public static int width(Minecraft mc) { return HillsHud.config.armorHorizontal ? rows(mc) * 40 : 36; }
    /**
     * Vertically, each cell takes 28 px, so three cells give 84. Horizontally, the strip is a
     * single 30 px row.
     */
    public static int height(Minecraft mc) { return HillsHud.config.armorHorizontal ? 30 : rows(mc) * 28; }

    public static void render(GuiGraphicsExtractor ctx, Minecraft mc, int x, int y) {
        LocalPlayer p = mc.player;
        if (p == null) return;
        HillsConfig c = HillsHud.config;
        boolean horiz = c.armorHorizontal;
        // Moving cursor: horizontal mode advances cx by drawCell's returned width, while vertical
        // mode advances cy by a fixed 28 and ignores the return value.
        int cx = x, cy = y;

        if (c.armorShowArmor) {
            for (EquipmentSlot s : ARMOR) {
                ItemStack stack = p.getItemBySlot(s);
                if (stack.isEmpty()) continue;
                int adv = drawCell(ctx, mc, stack, cx, cy, c, null);
                if (horiz) cx += adv; else cy += 28;
            }
        }
        if (c.armorShowHand) {
            ItemStack hand = p.getMainHandItem();
            if (!hand.isEmpty()) {
                int adv = drawCell(ctx, mc, hand, cx, cy, c, null);
                if (horiz) cx += adv; else cy += 28;
            }
        }
        if (c.armorShowArrows) {
            // The arrow cell is always last, so its advance is discarded. Its override text turns
            // off the bar and dynamic color, leaving it in c.armorColor.
            drawCell(ctx, mc, new ItemStack(Items.ARROW), cx, cy, c, String.valueOf(countArrows(p)));
        }
    }

    /** Draws one cell; returns the advance width used. */
    private static int drawCell(GuiGraphicsExtractor ctx, Minecraft mc, ItemStack stack, int x, int y,
                                HillsConfig c, String valueOverride) {
        // A non-null override (the arrow count) rules out both dynamic coloring and the durability
        // bar.
        boolean dyn = c.armorDynamic && valueOverride == null;
        int color = dyn ? durabilityColor(stack) : c.armorColor;
        // When a bar is drawn it takes the place of the numeric text; both are never shown.
        boolean bar = c.armorBars && valueOverride == null && stack.isDamageableItem();
        String text = valueOverride != null ? valueOverride : valueText(stack);
        int tw = text.isEmpty() ? 0 : mc.font.width(text);

        if (c.armorHorizontal) {
            // The cell is at least icon width (16) and widens to fit the text; the icon is
            // centered in it. For example, tw=22 gives cellW=22, ix=x+3, and an advance of 28.
            int cellW = Math.max(16, tw);
            int ix = x + cellW / 2 - 8;
            if (bar) {
                drawBar(ctx, stack, ix, y + 2, color, dyn);
            } else if (!text.isEmpty()) {
                drawValue(ctx, mc, text, x + cellW / 2 - tw / 2, y, color, c.armorShadow);
            }
            ctx.item(stack, ix, y + 12);
            return cellW + 6;
        }
        // Vertical layout puts the icon at the cell's corner and the bar or value 18 px below it,
        // with text centered on the icon's 8 px midpoint.
        ctx.item(stack, x, y);
        if (bar) drawBar(ctx, stack, x, y + 18, color, dyn);
        else if (!text.isEmpty()) drawValue(ctx, mc, text, x + 8 - tw / 2, y + 18, color, c.armorShadow);
        return 36;
    }

    private static void drawValue(GuiGraphicsExtractor ctx, Minecraft mc, String text,
                                  int x, int y, int color, boolean shadow) {
        ctx.text(mc.font, Component.literal(text), x, y, color, shadow);
    }

    private static String valueText(ItemStack stack) {
        // Damageable items show remaining durability, so max 363 with damage 100 gives "263".
        // Other items show their count only when it is above 1.
        if (stack.isDamageableItem()) return String.valueOf(stack.getMaxDamage() - stack.getDamageValue());
        if (stack.getCount() > 1) return String.valueOf(stack.getCount());
        return "";
    }

    /** Durability bar (remaining fraction) for a cell's item. */
    private static void drawBar(GuiGraphicsExtractor ctx, ItemStack stack, int x, int y, int dynColor, boolean dynamic) {
        int max = stack.getMaxDamage();
        int dmg = stack.getDamageValue();
        // A max of 0 counts as full. For example, frac 0.5 gives fw = round(16*0.5) = 8 filled
        // pixels over a 16-wide dark track.
        float frac = max > 0 ? (float) (max - dmg) / max : 1f;
        int bw = 16;
        int fw = Math.round(bw * frac);
        ctx.fill(x, y, x + bw, y + 2, 0xAA000000);
        ctx.fill(x, y, x + fw, y + 2, dynamic ? dynColor : barColor(frac));
    }

    /**
     * Durability color: full = yellow, 50–100% gradient orange → green,
     * below 50% red → orange, near-black when 2 hits or fewer remain.
     */
    private static int durabilityColor(ItemStack stack) {
        if (!stack.isDamageableItem()) return HillsHud.config.armorColor;
        int max = stack.getMaxDamage();
        int rem = max - stack.getDamageValue();
        // The near-break check runs before the max guard, so any item with 2 or fewer uses left
        // goes near-black.
        if (rem <= 2) return 0xFF111111;                      // about to break
        if (max <= 0) return 0xFFFFE83D;
        float f = (float) rem / max;
        if (f >= 0.999f) return 0xFFFFE83D;                   // full -> yellow
        // For example, f=0.75 gives t=0.5, halfway between orange and green.
        if (f >= 0.5f) return lerp(0xFFFF9E2C, 0xFF45E35B, (f - 0.5f) / 0.5f);  // 50-100%: orange -> green
        return lerp(0xFFFF3D3D, 0xFFFF9E2C, f / 0.5f);                          // <50%: red -> orange
    }

    private static int barColor(float frac) {
        // Fallback bar color runs from pure red at 0 to pure green at 1; frac 0.5 gives r=127 and
        // g=127.
        int r = (int) (255 * (1f - frac));
        int g = (int) (255 * frac);
        return 0xFF000000 | (r << 16) | (g << 8);
    }

    private static int lerp(int a, int b, float t) {
        // t is clamped to 0..1, each RGB channel is interpolated and truncated, and the input
        // alpha is dropped in favor of fully opaque.
        t = Math.max(0f, Math.min(1f, t));
        int ar = (a >> 16) & 0xFF, ag = (a >> 8) & 0xFF, ab = a & 0xFF;
        int br = (b >> 16) & 0xFF, bg = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = (int) (ar + (br - ar) * t);
        int g = (int) (ag + (bg - ag) * t);
        int bl = (int) (ab + (bb - ab) * t);
        return 0xFF000000 | (r << 16) | (g << 8) | bl;
    }

    private static int countArrows(LocalPlayer p) {
        int n = 0;
        Inventory inv = p.getInventory();
        // Walks every slot of the player inventory container and adds the stack counts of plain,
        // spectral and tipped arrows.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            ItemStack s = inv.getItem(i);
            Item it = s.getItem();
            if (it == Items.ARROW || it == Items.SPECTRAL_ARROW || it == Items.TIPPED_ARROW) n += s.getCount();
        }
        return n;
    }
}
