// Stand-in for Minecraft 1.20.1 (FluidState: blocks here hold no fluid), for building and running the mod without the game.
package net.minecraft;

public final class class_3610 {
    public static final class_3610 EMPTY = new class_3610();

    private class_3610() {}

    public boolean method_15769() { return true; }
}
