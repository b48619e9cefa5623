// Stand-in for Minecraft 1.20.1 (Items: the vanilla items the mod and its host name), for building and running the mod without the game.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8137 = register("nether_star");
    public static final class_1792 field_8600 = register("stick");

    private class_1802() {}

    private static class_1792 register(String name) {
        return class_2378.method_10230(class_7923.field_41178, new class_2960("minecraft", name), new class_1792(new class_1792.class_1793()));
    }
}
