/* Stand-in for Fabric API's Screens: a live view of a screen's buttons; adding or removing one changes the screen. */
package net.fabricmc.fabric.api.client.screen.v1;

import java.util.AbstractList;
import java.util.List;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

public final class Screens {
    private Screens() {}

    public static List<class_339> getButtons(class_437 screen) {
        List<class_364> all = screen.standInChildren();
        return new AbstractList<>() {
            private List<class_339> widgets() { return all.stream().filter(e -> e instanceof class_339).map(e -> (class_339) e).toList(); }
            @Override public class_339 get(int i) { return widgets().get(i); }
            @Override public int size() { return widgets().size(); }
            // The index is ignored and the widget is appended to the children, whereas Fabric API
            // inserts it at that position.
            @Override public void add(int i, class_339 w) { all.add(w); }
            @Override public class_339 remove(int i) { class_339 w = get(i); all.remove(w); return w; }
            @Override public boolean remove(Object o) { return all.remove(o); }
        };
    }
}
