// Stand-in for Minecraft 1.20.1 (LightningEntity), for building and running the mod without the game.
package net.minecraft;

public class class_1538 extends class_1297 {
    public class_1538(class_1937 world) { super(world); }

    public void method_29498(boolean cosmetic) {}
}
