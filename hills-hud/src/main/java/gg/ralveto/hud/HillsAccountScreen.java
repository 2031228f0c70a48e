/*
 * Lists the launcher accounts as clickable rows on an options screen and switches the active
 * account when one is clicked. build reloads the account list from HillsAccounts before reading
 * it, so each build reflects the current state, and an empty list produces a single two-line
 * message row with no click handler. Clicking a row switches to that account and returns to the
 * screen kept in parent. The Refresh button reloads the accounts and sets this same screen again.
 */
package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/**
 * Account manager: every account logged into the Hills launcher, with a head
 * preview and a one-click switch.
 */
public class HillsAccountScreen extends HillsOptionsScreen {
    /**
     * Screen returned to after an account switch and when this screen is closed.
     */
    private final class_437 parent;

    public HillsAccountScreen(class_437 parent) {
        super("Accounts", "switch your Minecraft account", "server");
        this.parent = parent;
    }

    @Override protected void build() {
        HillsAccounts.reload();
        List<HillsAccounts.Acct> accts = HillsAccounts.list();

        if (accts.isEmpty()) {
            // This message row is 42 pixels tall, taller than the 36-pixel account rows, to fit
            // its two text lines.
            customRow(42, (c, x, y, w, mx, my, hover) -> {
                c.method_51439(this.field_22793, class_2561.method_43470("No accounts found"), x + 12, y + 8,
                        HillsUI.TEXT, false);
                c.method_51439(this.field_22793,
                        class_2561.method_43470("Sign in to accounts in the Hills launcher, then relaunch."),
                        x + 12, y + 23, HillsUI.TEXT_SUB, false);
            }, null);
        }

        for (HillsAccounts.Acct a : accts) {
            customRow(36, (c, x, y, w, mx, my, hover) -> drawAcct(c, a, x, y, w),
                    (mx, my, x, y, w) -> {
                        // The switch happens even when there is no client to change screens;
                        // returning true reports the click as handled.
                        HillsAccounts.switchTo(a);
                        if (this.field_22787 != null) this.field_22787.method_1507(parent);
                        return true;
                    });
        }

        footerButton("Refresh", false, () -> {
            HillsAccounts.reload();
            if (this.field_22787 != null) this.field_22787.method_1507(this);
        });
    }

    private void drawAcct(class_332 c, HillsAccounts.Acct a, int x, int y, int w) {
        // Centers the 22-pixel head in the 36-pixel row: (36 - 22) / 2 = 7, so the head starts 7
        // pixels below the row top.
        int hs = 22, hy = y + (36 - hs) / 2;
        HillsAccounts.drawHead(c, a, x + 9, hy, hs);

        c.method_51439(this.field_22793, class_2561.method_43470(a.name), x + 40, y + 8, HillsUI.TEXT, false);
        c.method_51439(this.field_22793, class_2561.method_43470(a.microsoft() ? "Microsoft" : "Offline"), x + 40, y + 21, HillsUI.TEXT_SUB, false);

        boolean active = HillsAccounts.isActive(a);
        String tag = active ? "Active" : "Switch";
        int ac = active ? 0xFF45E3A0 : HillsMenuScreen.accentColor();
        // The tag pill is the text width plus 8 pixels of padding on each side, right-aligned 12
        // pixels from the row edge; a 30-pixel tag gives tw = 46 and tx = x + w - 58.
        int tw = this.field_22793.method_1727(tag) + 16, tx = x + w - 12 - tw, ty = y + 10;
        HillsMenuScreen.rrect(c, tx, ty, tw, 16, HillsMenuScreen.mulc(ac, 0.42f), HillsMenuScreen.mulc(ac, 0.28f));
        HillsMenuScreen.rborder(c, tx, ty, tw, 16, HillsMenuScreen.mulc(ac, 0.9f));
        c.method_27534(this.field_22793, class_2561.method_43470(tag), tx + tw / 2, ty + 4, 0xFFFFFFFF);
    }

    /**
     * Closing goes back to parent instead of any default screen, and only when the client is
     * present.
     */
    @Override public void method_25419() { if (this.field_22787 != null) this.field_22787.method_1507(parent); }
}
