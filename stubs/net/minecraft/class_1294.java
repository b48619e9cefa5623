// Stand-in for Minecraft 1.20.1 (StatusEffects), for building and running the mod without the game.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5916 = new class_1291();
    public static final class_1291 field_5919 = new class_1291();

    private class_1294() {}
}
