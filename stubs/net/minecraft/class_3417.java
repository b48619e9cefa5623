// Stand-in for Minecraft 1.20.1 (SoundEvents: the vanilla sounds the mod names), for building and running the mod without the game.
package net.minecraft;

/**
 * Each sound is an object without id or registry entry, unlike Minecraft, which registers each
 * under an identifier.
 */
public final class class_3417 {
    public static final class_3414 field_14671 = new class_3414();
    public static final class_3414 field_14709 = new class_3414();
    public static final class_3414 field_14716 = new class_3414();
    public static final class_3414 field_14773 = new class_3414();
    public static final class_3414 field_14792 = new class_3414();
    public static final class_3414 field_14865 = new class_3414();
    public static final class_3414 field_14891 = new class_3414();
    public static final class_3414 field_14896 = new class_3414();
    public static final class_3414 field_14931 = new class_3414();
    public static final class_3414 field_15013 = new class_3414();
    public static final class_3414 field_15152 = new class_3414();
    public static final class_3414 field_23116 = new class_3414();
    public static final class_3414 field_26980 = new class_3414();
    public static final class_3414 field_38830 = new class_3414();
    public static final class_3414 field_43154 = new class_3414();

    private class_3417() {}
}
