// Stand-in for Minecraft 1.20.1 (ShaderProgram), for building and running the mod without the game.
package net.minecraft;

public final class class_5944 {
    class_5944() {}
}
