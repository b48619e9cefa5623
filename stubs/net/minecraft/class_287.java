// Stand-in for Minecraft 1.20.1 (BufferBuilder: counts vertices and keeps their positions and texture coordinates), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public class class_287 implements class_4588 {
    private boolean building;
    private class_293.class_5596 mode;
    private int vertexCount;
    private float u;
    private float v;
    private final List<float[]> uvs = new ArrayList<>();
    private final List<Vector3f> positions = new ArrayList<>();

    public void method_1328(class_293.class_5596 mode, class_293 format) {
        if (building) {
            throw new IllegalStateException("Already building!");
        }
        building = true;
        this.mode = mode;
        vertexCount = 0;
        uvs.clear();
        positions.clear();
    }

    public class_7433 method_1326() {
        if (!building) {
            throw new IllegalStateException("Not building!");
        }
        building = false;
        return new class_7433(mode, vertexCount, List.copyOf(uvs), List.copyOf(positions));
    }

    @Override
    public class_4588 method_22918(Matrix4f matrix, float x, float y, float z) {
        positions.add(matrix.transformPosition(x, y, z, new Vector3f()));
        return this;
    }

    @Override
    public class_4588 method_1336(int red, int green, int blue, int alpha) { return this; }

    @Override
    public void method_1344() {
        vertexCount++;
        uvs.add(new float[] {u, v});
    }

    @Override
    public class_4588 vertex(double x, double y, double z) { return this; }

    @Override
    public class_4588 texture(float u, float v) {
        this.u = u;
        this.v = v;
        return this;
    }

    @Override
    public class_4588 color(float red, float green, float blue, float alpha) { return this; }

    @Override
    public class_4588 light(int light) { return this; }

    /** A finished buffer: its draw mode, vertex count, each vertex's texture coordinates and each position given with a matrix, transformed by it. */
    public record class_7433(class_293.class_5596 mode, int vertexCount, List<float[]> uvs, List<Vector3f> positions) {}
}
