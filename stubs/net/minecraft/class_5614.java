// Stand-in for Minecraft 1.20.1 (BlockEntityRendererFactory and its Context), for building and running the mod without the game.
package net.minecraft;

@FunctionalInterface
public interface class_5614<T extends class_2586> {
    class_827<T> create(class_5615 context);

    final class class_5615 {
        private final class_918 itemRenderer;

        public class_5615(class_918 itemRenderer) { this.itemRenderer = itemRenderer; }

        public class_918 method_43335() { return itemRenderer; }
    }
}
