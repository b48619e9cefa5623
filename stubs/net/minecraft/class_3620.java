// Stand-in for Minecraft 1.20.1 (MapColor), for building and running the mod without the game.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16005 = new class_3620();
}
