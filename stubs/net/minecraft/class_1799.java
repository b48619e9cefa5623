// Stand-in for Minecraft 1.20.1 (ItemStack), for building and running the mod without the game.
package net.minecraft;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null, 0);

    private final class_1792 item;
    private int count;

    public class_1799(class_1935 item) { this(item, 1); }

    public class_1799(class_1935 item, int count) {
        this.item = item == null ? null : item.method_8389();
        this.count = count;
    }

    public boolean method_7960() { return item == null || item == class_1802.field_8162 || count <= 0; }

    public class_1792 method_7909() { return method_7960() ? class_1802.field_8162 : item; }

    public boolean method_31574(class_1792 other) { return method_7909() == other; }

    public int method_7947() { return count; }

    /** Takes up to amount items off this stack into a new one. */
    public class_1799 method_7971(int amount) {
        int taken = Math.min(amount, count);
        class_1799 split = method_46651(taken);
        count -= taken;
        return split;
    }

    public class_1799 method_46651(int count) { return method_7960() ? field_8037 : new class_1799(item, count); }

    /**
     * Only the id and count are written, since this stack holds no tag data, while Minecraft's
     * stack also writes a "tag" entry when it has one.
     */
    public class_2487 method_7953(class_2487 nbt) {
        nbt.putString("id", String.valueOf(class_7923.field_41178.getId(method_7909())));
        nbt.putByte("Count", (byte) count);
        return nbt;
    }

    public static class_1799 method_7915(class_2487 nbt) {
        class_1792 air = class_1802.field_8162;
        class_1792 item = class_7923.field_41178.method_17966(class_2960.parse(nbt.getString("id"))).orElse(air);
        return item == air ? field_8037 : new class_1799(item, nbt.getByte("Count"));
    }

    @Override
    public String toString() { return count + " " + class_7923.field_41178.getId(method_7909()); }
}
