// Stand-in for Minecraft 1.20.1 (ParticleTypes: the vanilla types the mod names), for building and running the mod without the game.
package net.minecraft;

/**
 * These types are plain objects that are never put into a registry, while Minecraft registers each
 * particle type under its id.
 */
public final class class_2398 {
    public static final class_2396<class_2390> DUST = new class_2396<>(false);
    public static final class_2396<class_2392> field_11218 = new class_2396<>(false);
    public static final class_2400 field_11205 = new class_2400(false);
    public static final class_2400 field_11207 = new class_2400(false);
    public static final class_2400 field_11214 = new class_2400(false);
    public static final class_2400 field_11215 = new class_2400(false);
    public static final class_2400 field_11216 = new class_2400(false);
    public static final class_2400 field_11220 = new class_2400(false);
    public static final class_2400 field_11221 = new class_2400(false);
    public static final class_2400 field_11236 = new class_2400(false);
    public static final class_2400 field_11239 = new class_2400(false);
    public static final class_2400 field_11240 = new class_2400(false);
    public static final class_2400 field_11248 = new class_2400(false);
    public static final class_2400 field_11249 = new class_2400(false);
    public static final class_2400 field_11251 = new class_2400(false);
    public static final class_2400 field_17430 = new class_2400(false);
    public static final class_2400 field_17431 = new class_2400(false);
    public static final class_2400 field_17909 = new class_2400(false);
    public static final class_2400 field_22246 = new class_2400(false);
    public static final class_2400 field_23190 = new class_2400(false);
    public static final class_2400 field_29644 = new class_2400(false);

    private class_2398() {}
}
