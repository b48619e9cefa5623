// Stand-in for Minecraft 1.20.1 (Registry: entries kept by id), for building and running the mod without the game.
package net.minecraft;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class class_2378<T> {
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        if (registry.byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate registration of " + id);
        }
        registry.byId.put(id, entry);
        registry.ids.put(entry, id);
        return entry;
    }

    public Optional<T> method_17966(class_2960 id) { return Optional.ofNullable(byId.get(id)); }

    /** Host: the id an entry was registered under, or null. */
    public class_2960 getId(T entry) { return ids.get(entry); }

    /** Host: removes the entry registered under id, as if its mod were not installed, and returns it. */
    public T remove(class_2960 id) {
        T entry = byId.remove(id);
        ids.remove(entry);
        return entry;
    }

    /** Host: every id, in registration order. */
    public Set<class_2960> getIds() { return byId.keySet(); }
}
