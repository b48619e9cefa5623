// Stand-in for Minecraft 1.20.1 (ServerChunkManager), for building and running the mod without the game.
package net.minecraft;

public final class class_3215 {
    private final class_3218 world;

    public class_3215(class_3218 world) { this.world = world; }

    /** Sends the block and its entity's update packet to the connected client world at once. */
    public void method_14128(class_2338 pos) { world.sendToClient(pos); }
}
