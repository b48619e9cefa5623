// Stand-in for Minecraft 1.20.1 (VertexConsumer), for building and running the mod without the game.
package net.minecraft;

import org.joml.Matrix4f;

public interface class_4588 {
    class_4588 method_22918(Matrix4f matrix, float x, float y, float z);

    class_4588 method_1336(int red, int green, int blue, int alpha);

    void method_1344();

    class_4588 vertex(double x, double y, double z);

    class_4588 texture(float u, float v);

    class_4588 color(float red, float green, float blue, float alpha);

    class_4588 light(int light);
}
