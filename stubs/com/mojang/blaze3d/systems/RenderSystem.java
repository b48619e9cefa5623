// Stand-in for Minecraft 1.20.1 (RenderSystem: render state, shader textures through the client's texture manager), for building and running the mod without the game.
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_5944;

public final class RenderSystem {
    private static class_2960 shaderTexture;
    private static boolean depthMask = true;

    private RenderSystem() {}

    public static void setShader(Supplier<class_5944> program) {}

    /** Loads the texture through the client's texture manager; a missing one fails. */
    public static void setShaderTexture(int unit, class_2960 texture) {
        class_310.method_1551().getTextureManager().bind(texture);
        shaderTexture = texture;
    }

    public static void enableBlend() {}

    public static void disableBlend() {}

    public static void defaultBlendFunc() {}

    public static void depthMask(boolean enabled) { depthMask = enabled; }

    public static void enableDepthTest() {}

    public static void enableCull() {}

    public static void setShaderColor(float red, float green, float blue, float alpha) {}

    public static class_2960 getShaderTexture() { return shaderTexture; }

    public static boolean isDepthMask() { return depthMask; }
}
