/* Stand-in for Fabric API's Event: listeners registered in order, called by the stand-in game. */
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
    private final List<T> handlers = new CopyOnWriteArrayList<>();

    public void register(T listener) { handlers.add(listener); }

    /** The registered listeners, for the stand-in game to call. */
    public List<T> handlers() { return handlers; }
}
