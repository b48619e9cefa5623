// Stand-in for Minecraft 1.20.1 (ItemConvertible), for building and running the mod without the game.
package net.minecraft;

public interface class_1935 {
    class_1792 method_8389();
}
