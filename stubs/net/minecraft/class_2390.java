// Stand-in for Minecraft 1.20.1 (DustParticleEffect), for building and running the mod without the game.
package net.minecraft;

import org.joml.Vector3f;

public final class class_2390 implements class_2394 {
    public class_2390(Vector3f color, float scale) {}

    @Override
    public class_2396<?> method_10295() { return class_2398.DUST; }
}
