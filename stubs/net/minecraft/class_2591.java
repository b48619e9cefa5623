// Stand-in for Minecraft 1.20.1 (BlockEntityType), for building and running the mod without the game.
package net.minecraft;

public final class class_2591<T extends class_2586> {
    private final class_5559<? extends T> factory;
    private class_2591(class_5559<? extends T> factory) { this.factory = factory; }

    /** Host: a new entity of this type. */
    public T instantiate(class_2338 pos, class_2680 state) { return factory.create(pos, state); }

    @FunctionalInterface
    public interface class_5559<T extends class_2586> {
        T create(class_2338 pos, class_2680 state);
    }

    public static final class class_2592<T extends class_2586> {
        private final class_5559<? extends T> factory;

        private class_2592(class_5559<? extends T> factory) { this.factory = factory; }

        public static <T extends class_2586> class_2592<T> method_20528(class_5559<? extends T> factory, class_2248... blocks) {
            return new class_2592<>(factory);
        }

        public class_2591<T> method_11034(Object dataFixerType) { return new class_2591<>(factory); }
    }
}
