// Stand-in for Minecraft 1.20.1 (ItemEntity), for building and running the mod without the game.
package net.minecraft;

public class class_1542 extends class_1297 {
    private final class_1799 stack;

    public class_1542(class_1937 world, double x, double y, double z, class_1799 stack) {
        super(world);
        this.stack = stack;
        method_24203(x, y, z);
    }

    public class_1799 getStack() { return stack; }
}
