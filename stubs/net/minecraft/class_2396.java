// Stand-in for Minecraft 1.20.1 (ParticleType), for building and running the mod without the game.
package net.minecraft;

public class class_2396<T extends class_2394> {
    public class_2396(boolean alwaysShow) {}
}
