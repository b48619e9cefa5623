// Stand-in for Minecraft 1.20.1 (ItemScatterer: drops item entities into the world), for building and running the mod without the game.
package net.minecraft;

public final class class_1264 {
    private class_1264() {}

    public static void method_5449(class_1937 world, double x, double y, double z, class_1799 stack) {
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_8649(new class_1542(world, x, y, z, stack));
        }
    }
}
