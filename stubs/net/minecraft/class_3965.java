// Stand-in for Minecraft 1.20.1 (BlockHitResult), for building and running the mod without the game.
package net.minecraft;

public final class class_3965 {
    public class_3965(class_2338 pos) {}
}
