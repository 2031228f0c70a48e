/*
 * Draws a small region badge after a server's title and builds the matching tooltip lines, both
 * from the HillsGeo entry looked up by the server's field_3761. render returns whether the mouse
 * is over the badge, so a caller can show lines(si) as that hover's tooltip. lines works by itself
 * and reports progress until the lookup has resolved or failed.
 */
package gg.ralveto.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_642;

/** Compact country flag and code badge beside a server's name, inside the menu's dark theme. */
public class HillsServerRegion {
    /**
     * Flag size in pixels. The badge's hit box height comes from FH as well.
     */
    private static final int FW = 16, FH = 11;

    public static boolean render(class_332 ctx, class_327 font, class_642 si,
                                 int x, int y, int rowW, int rightReserve, int mouseX, int mouseY) {
        if (si == null || si.field_3761 == null) return false;
        HillsGeo.Geo g = HillsGeo.get(si.field_3761);
        boolean resolved = g != null && g.resolved;
        boolean hasFlag = resolved && g.countryCode != null && g.countryCode.length() == 2;
        // Shows the country code once resolved and "?" once failed. "…" appears while there is no
        // entry yet or the lookup is still pending.
        String text = resolved ? (g.countryCode == null ? "" : g.countryCode)
                : (g != null && (g.resolved || g.failed)) ? "?" : "…";

        int titleW = font.method_1727(si.field_3752 == null ? "" : si.field_3752);
        // The badge starts 35 px into the row plus the title's width plus a 5 px gap.
        int sx = x + 35 + titleW + 5;
        int fy = y + 1;

        int badgeW = (hasFlag ? FW + 3 : 0) + font.method_1727(text);
        // Nothing is drawn if the badge would reach into the row's last 60 px. For example, with
        // x=0 and rowW=300, any badge ending past 240 is skipped and returns false, so there is no
        // hover.
        if (sx + badgeW > x + rowW - 60) return false;

        int tx = sx;
        if (hasFlag) {
            HillsFlags.draw(ctx, sx, fy, FW, FH, g.countryCode);
            HillsMenuScreen.rborder(ctx, sx, fy, FW, FH, 0x55000000);
            tx = sx + FW + 3;
        }
        ctx.method_51433(font, text, tx, fy + 1, hasFlag ? 0xFFE6ECF7 : 0xFF9AA5BE, true);

        // The hit box pads the flag and text by 1 px on every side.
        return mouseX >= sx - 1 && mouseX <= tx + font.method_1727(text) + 1
                && mouseY >= fy - 1 && mouseY <= fy + FH + 1;
    }

    public static List<String> lines(class_642 si) {
        List<String> out = new ArrayList<>();
        HillsGeo.Geo g = si == null ? null : HillsGeo.get(si.field_3761);

        if (g != null && (g.resolved || g.failed)) {
            if (g.failed) { out.add("Location unavailable"); return out; }
            if (g.country != null && !g.country.isEmpty()) {
                out.add("Region: " + g.country + (g.countryCode == null || g.countryCode.isEmpty() ? "" : " (" + g.countryCode + ")"));
            }
            String host = HillsGeo.provider(g);
            if (host != null && !host.isEmpty()) out.add("Host: " + host);
            // Reached only when the lookup resolved but gave neither a country nor a host.
            if (out.isEmpty()) out.add("Region unknown");
        } else out.add("Locating server…");

        return out;
    }
}
