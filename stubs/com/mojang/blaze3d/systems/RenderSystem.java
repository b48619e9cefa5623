// Stand-in for Minecraft 1.20.1 (RenderSystem: render state, shader textures through the client's texture manager), for building and running the mod without the game.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static class_5944 shader;
    private static class_2960 shaderTexture;
    private static boolean blend;
    private static boolean depthMask = true;
    private static boolean depthTest;
    private static boolean cull;
    private static final float[] shaderColor = {1.0f, 1.0f, 1.0f, 1.0f};

    private RenderSystem() {}

    public static void setShader(Supplier<class_5944> program) { shader = program.get(); }

    /** Loads the texture through the client's texture manager; a missing one fails. */
    public static void setShaderTexture(int unit, class_2960 texture) {
        class_310.method_1551().getTextureManager().bind(texture);
        shaderTexture = texture;
    }

    public static void enableBlend() { blend = true; }

    public static void disableBlend() { blend = false; }

    public static void defaultBlendFunc() {}

    public static void depthMask(boolean enabled) { depthMask = enabled; }

    public static void enableDepthTest() { depthTest = true; }

    public static void enableCull() { cull = true; }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
        shaderColor[0] = red;
        shaderColor[1] = green;
        shaderColor[2] = blue;
        shaderColor[3] = alpha;
    }

    public static class_2960 getShaderTexture() { return shaderTexture; }

    public static boolean isDepthMask() { return depthMask; }
}
