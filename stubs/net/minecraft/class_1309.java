// Stand-in for Minecraft 1.20.1 (LivingEntity: its status effects), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1309 extends class_1297 {
    private final List<class_1293> effects = new ArrayList<>();

    public class_1309(class_1937 world) { super(world); }

    public boolean method_6092(class_1293 effect) { return effects.add(effect); }

    public List<class_1293> getStatusEffects() { return effects; }
}
