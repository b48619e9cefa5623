// Stand-in for Minecraft 1.20.1 (StateManager: its builder of properties), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class class_2689 {
    private class_2689() {}

    public static final class class_2690<O, S> {
        final List<class_2769<?>> properties = new ArrayList<>();

        public class_2690<O, S> method_11667(class_2769<?>... added) {
            properties.addAll(Arrays.asList(added));
            return this;
        }
    }
}
