// Stand-in for Minecraft 1.20.1 (BlockEntity), for building and running the mod without the game.
package net.minecraft;

public class class_2586 {
    private final class_2591<?> type;
    protected final class_2338 field_11867;
    protected class_1937 field_11863;
    private class_2680 cachedState;

    public class_2586(class_2591<?> type, class_2338 pos, class_2680 state) {
        this.type = type;
        this.field_11867 = pos.toImmutable();
        this.cachedState = state;
    }

    public class_2680 method_11010() { return cachedState; }

    public class_1937 method_10997() { return field_11863; }

    /**
     * Does nothing in this stub, unlike Minecraft, which marks the chunk for saving.
     */
    public void method_5431() {}

    protected void method_11007(class_2487 nbt) {}

    public void method_11014(class_2487 nbt) {}

    public class_2596<class_2602> method_38235() { return null; }

    public class_2487 method_16887() { return new class_2487(); }

    public final class_2487 method_38244() {
        class_2487 nbt = new class_2487();
        method_11007(nbt);
        return nbt;
    }

    public class_2591<?> getType() { return type; }

    public class_2338 getPos() { return field_11867; }

    public void setWorld(class_1937 world) { this.field_11863 = world; }

    public void setCachedState(class_2680 state) { this.cachedState = state; }
}
