// Stand-in for Minecraft 1.20.1 (ParticleEffect), for building and running the mod without the game.
package net.minecraft;

public interface class_2394 {
    class_2396<?> method_10295();
}
