package gg.ralveto.hud;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_4185;

/** A button drawn as a hills-branded box (the tbtn look used across the edit
 *  screens) instead of vanilla's button sprite. Same behavior, only the
 *  rendering differs. primary=true gets the accent style. */
public class HillsButton extends class_4185 {
    private final boolean primary;

    public HillsButton(int x, int y, int w, int h, class_2561 text, boolean primary, class_4185.class_4241 onPress) {
        super(x, y, w, h, text, onPress, field_40754); // DEFAULT_NARRATION_SUPPLIER
        this.primary = primary;
    }

    @Override
    protected void method_48579(class_332 ctx, int mouseX, int mouseY, float delta) {
        class_310 mc = class_310.method_1551();
        // Bounds are read on every draw, so moving or resizing the widget moves the box. The label
        // is flattened to a plain string.
        HillsMenuScreen.tbtn(ctx, mc.field_1772, method_46426(), method_46427(), method_25368(), method_25364(),
            method_25369().getString(), method_49606(), primary);
    }
}
