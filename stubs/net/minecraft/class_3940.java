// Stand-in for Minecraft 1.20.1 (SpriteBillboardParticle: a quad textured between its UVs), for building and running the mod without the game.
package net.minecraft;

public abstract class class_3940 extends class_703 {
    protected class_3940(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        super(world, x, y, z, velocityX, velocityY, velocityZ);
    }

    /**
     * Fixed UVs 0 and 1; Minecraft reads them from the sprite.
     */
    protected float method_18133() { return 0.0f; }

    protected float method_18134() { return 1.0f; }

    protected float method_18135() { return 0.0f; }

    protected float method_18136() { return 1.0f; }

    @Override
    public void buildGeometry(class_4588 consumer, class_4184 camera, float tickDelta) {
        // Ignores the camera; Minecraft faces billboards toward it.
        float[][] corners = {{-1, -1, method_18134(), method_18136()}, {-1, 1, method_18134(), method_18135()},
            {1, 1, method_18133(), method_18135()}, {1, -1, method_18133(), method_18136()}};
        int light = method_3068(tickDelta);
        for (float[] corner : corners) {
            consumer.vertex(x + corner[0] * scale, y + corner[1] * scale, z).texture(corner[2], corner[3])
                .color(red, green, blue, alpha).light(light).method_1344();
        }
    }
}
