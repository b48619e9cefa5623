// Stand-in for Minecraft 1.20.1 (BlockEntityUpdateS2CPacket), for building and running the mod without the game.
package net.minecraft;

public final class class_2622 implements class_2596<class_2602> {
    private final class_2338 pos;
    private final class_2591<?> type;
    private final class_2487 nbt;

    private class_2622(class_2338 pos, class_2591<?> type, class_2487 nbt) {
        this.pos = pos;
        this.type = type;
        this.nbt = nbt;
    }

    public static class_2622 method_38585(class_2586 blockEntity) {
        // An empty compound is kept in this stub, unlike Minecraft, whose packet stores null.
        return new class_2622(blockEntity.getPos(), blockEntity.getType(), blockEntity.method_16887());
    }

    public class_2338 getPos() { return pos; }

    public class_2591<?> getBlockEntityType() { return type; }

    public class_2487 getNbt() { return nbt; }
}
