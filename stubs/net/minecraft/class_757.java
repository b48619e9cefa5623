// Stand-in for Minecraft 1.20.1 (GameRenderer: its shader programs), for building and running the mod without the game.
package net.minecraft;

public final class class_757 {
    private static final class_5944 PARTICLE = new class_5944();
    private static final class_5944 POSITION_COLOR = new class_5944();

    private class_757() {}

    public static class_5944 method_34546() { return PARTICLE; }

    public static class_5944 method_34540() { return POSITION_COLOR; }
}
