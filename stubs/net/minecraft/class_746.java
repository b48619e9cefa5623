// Stand-in for Minecraft 1.20.1 (ClientPlayerEntity: sounds it hears and how its view turns), for building and running the mod without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_746 extends class_1657 {
    private final Map<class_3414, Integer> sounds = new HashMap<>();
    private int lookChanges;

    public class_746(class_638 world) { super(world); }

    public void method_5783(class_3414 sound, float volume, float pitch) { sounds.merge(sound, 1, Integer::sum); }

    public void method_5872(double yawDelta, double pitchDelta) {
        lookChanges++;
    }

    public int soundCount(class_3414 sound) { return sounds.getOrDefault(sound, 0); }

    public int getLookChanges() { return lookChanges; }
}
