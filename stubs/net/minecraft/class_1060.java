// Stand-in for Minecraft 1.20.1 (TextureManager: textures from assets/<ns>/<path> on the classpath), for building and running the mod without the game.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.imageio.ImageIO;

public final class class_1060 {
    private final Map<class_2960, int[]> loaded = new LinkedHashMap<>();

    /** Host: loads the texture once; a missing one fails. Returns its width and height. */
    public int[] bind(class_2960 id) {
        return loaded.computeIfAbsent(id, key -> {
            String path = "assets/" + key.getNamespace() + "/" + key.getPath();
            try (InputStream in = class_1060.class.getClassLoader().getResourceAsStream(path)) {
                if (in == null) {
                    throw new IllegalStateException("Missing texture " + key);
                }
                BufferedImage image = ImageIO.read(in);
                return new int[] {image.getWidth(), image.getHeight()};
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    public Map<class_2960, int[]> getLoaded() { return loaded; }
}
