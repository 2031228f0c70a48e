/* Stand-in for Minecraft's LogoDrawer (intermediary class_8020): the title logo, as placeholder text. */
package net.minecraft;

public class class_8020 {
    /** draw(context, screenWidth, alpha) */
    public void method_48209(class_332 ctx, int screenWidth, float alpha) {
        class_327 tr = class_310.method_1551().field_1772;
        class_2561 logo = class_2561.method_43470("M I N E C R A F T");
        ctx.method_25294(screenWidth / 2 - 137, 30, screenWidth / 2 + 137, 74, 0xFF6E6E6E);
        ctx.method_51439(tr, logo, screenWidth / 2 - tr.method_27525(logo) / 2, 48, 0xFFFFFFFF, true);
    }
}
