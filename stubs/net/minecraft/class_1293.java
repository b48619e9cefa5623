// Stand-in for Minecraft 1.20.1 (StatusEffectInstance), for building and running the mod without the game.
package net.minecraft;

public final class class_1293 {
    private final class_1291 type;

    public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.type = type;
    }

    public class_1291 getEffectType() { return type; }
}
