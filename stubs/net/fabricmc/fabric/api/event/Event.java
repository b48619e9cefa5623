// Stand-in for Fabric API (Event: registered listeners), for building and running the mod without the game.
package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Event<T> {
    private final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) { listeners.add(listener); }

    /** Host: the listeners, in registration order. */
    public List<T> listeners() { return listeners; }
}
