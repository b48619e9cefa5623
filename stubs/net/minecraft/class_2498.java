// Stand-in for Minecraft 1.20.1 (BlockSoundGroup), for building and running the mod without the game.
package net.minecraft;

public final class class_2498 {
    public static final class_2498 field_11544 = new class_2498();
}
