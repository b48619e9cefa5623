// Stand-in for Minecraft 1.20.1 (BufferRenderer: records each draw), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_286 {
    private static final List<class_287.class_7433> DRAWS = new ArrayList<>();

    private class_286() {}

    public static void method_43433(class_287.class_7433 buffer) { DRAWS.add(buffer); }

    /** Host: the draws since the last call. */
    public static List<class_287.class_7433> takeDraws() {
        List<class_287.class_7433> draws = new ArrayList<>(DRAWS);
        DRAWS.clear();
        return draws;
    }
}
