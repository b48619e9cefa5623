// Stand-in for Minecraft 1.20.1 (ItemRenderer: records each item and where the matrices put it), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import org.joml.Matrix4f;

public final class class_918 {
    private final List<RenderedItem> rendered = new ArrayList<>();

    public void method_23178(class_1799 stack, class_811 mode, int light, int overlay, class_4587 matrices,
                             class_4597 vertexConsumers, class_1937 world, int seed) {
        rendered.add(new RenderedItem(stack, new Matrix4f(matrices.method_23760().method_23761())));
    }

    public List<RenderedItem> getRendered() { return rendered; }

    public record RenderedItem(class_1799 stack, Matrix4f matrix) {}
}
