/*
 * Lists the saved accounts from HillsAccounts, one clickable row each, and switches the live
 * session to the account that is clicked. Each call to build reloads the roster first, so edits to
 * the launcher's file show up whenever the rows are built. Clicking a row calls switchTo and then
 * reopens the parent screen, which then runs as the new account. The Refresh footer button reloads
 * the file and reopens this screen. Closing also returns to the parent.
 */
package gg.ralveto.hud;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_437;

/** Switch your Minecraft account. Accounts are read from the Hills launcher's
 *  saved list ({@link HillsAccounts}); choosing one swaps the active session in
 *  place and returns you to the previous screen. */
public class HillsAccountScreen extends HillsOptionsScreen {
    /**
     * Screen reopened both after a switch and on close, so the user lands back where the picker
     * was opened.
     */
    private final class_437 parent;

    public HillsAccountScreen(class_437 parent) {
        super("Accounts", "switch your Minecraft account", "server");
        this.parent = parent;
    }

    @Override protected void build() {
        // reload is needed because list() only calls load(), and load() reads the file just once
        // per session.
        HillsAccounts.reload();
        List<HillsAccounts.Acct> accts = HillsAccounts.list();

        // With no usable accounts (missing file, no "accounts" array, or every entry without a
        // uuid), a single 42-pixel hint row is shown instead.
        if (accts.isEmpty()) {
            customRow(42, (c, x, y, w, mx, my, hover) -> {
                c.method_51439(field_22793, class_2561.method_43470("No accounts found"), x + 12, y + 8, -1380097, false);
                c.method_51439(field_22793, class_2561.method_43470("Sign in to accounts in the Hills launcher, then relaunch."), x + 12, y + 23, -7629394, false);
            }, null);
        }

        for (HillsAccounts.Acct a : accts) {
            // Row height 36 matches the centring maths in drawAcct. The click handler returns true
            // to mark the click as handled.
            customRow(36, (c, x, y, w, mx, my, hover) -> drawAcct(c, a, x, y, w), (mx, my, x, y, w) -> {
                HillsAccounts.switchTo(a);
                if (field_22787 != null) field_22787.method_1507(parent); // back to the previous screen, now as the new account
                return true;
            });
        }

        footerButton("Refresh", false, () -> {
            HillsAccounts.reload();
            if (field_22787 != null) field_22787.method_1507(this);
        });
    }

    private void drawAcct(class_332 c, HillsAccounts.Acct a, int x, int y, int w) {
        int hs = 22;
        // Centres the 22-pixel head in the 36-pixel row: (36 - 22) / 2 = 7 pixels from the top.
        int hy = y + (36 - hs) / 2;
        HillsAccounts.drawHead(c, a, x + 9, hy, hs);

        c.method_51439(field_22793, class_2561.method_43470(a.name), x + 40, y + 8, -1380097, false);
        c.method_51439(field_22793, class_2561.method_43470(a.microsoft() ? "Microsoft" : "Offline"), x + 40, y + 21, -7629394, false);

        // Active means the account's uuid equals the current session's UUID, compared without
        // dashes and case-insensitively.
        boolean active = HillsAccounts.isActive(a);
        String tag = active ? "Active" : "Switch";
        int ac = active ? 0xFF45E3A0 : HillsMenuScreen.accentColor();
        // The pill is the text width plus 8 pixels of padding on each side, right-aligned 12
        // pixels inside the row.
        int tw = field_22793.method_1727(tag) + 16;
        int tx = x + w - 12 - tw;
        int ty = y + 10;
        HillsMenuScreen.rrect(c, tx, ty, tw, 16, HillsMenuScreen.mulc(ac, 0.42f), HillsMenuScreen.mulc(ac, 0.28f));
        HillsMenuScreen.rborder(c, tx, ty, tw, 16, HillsMenuScreen.mulc(ac, 0.9f));
        c.method_27534(field_22793, class_2561.method_43470(tag), tx + tw / 2, ty + 4, -1);
    }

    /**
     * Closing this screen returns to the parent screen.
     */
    @Override public void method_25419() { if (field_22787 != null) field_22787.method_1507(parent); }
}
