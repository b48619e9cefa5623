// Stand-in for Minecraft 1.20.1 (DrawContext: records fills and textures), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_332 {
    private final class_1060 textureManager;
    private final List<int[]> fills = new ArrayList<>();
    private final List<DrawnTexture> textures = new ArrayList<>();

    public class_332(class_1060 textureManager) { this.textureManager = textureManager; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) { fills.add(new int[] {x1, y1, x2, y2, color}); }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v,
                             int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        textureManager.bind(texture);
        textures.add(new DrawnTexture(texture, x, y, width, height));
    }

    /** Each fill as x1, y1, x2, y2, argb. */
    public List<int[]> getFills() { return fills; }

    public List<DrawnTexture> getTextures() { return textures; }

    public record DrawnTexture(class_2960 texture, int x, int y, int width, int height) {}
}
