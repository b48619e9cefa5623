// Stand-in for Minecraft 1.20.1 (BlockState: a block with its property values), for building and running the mod without the game.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class class_2680 {
    private final class_2248 block;
    private final Map<class_2769<?>, Comparable<?>> values;

    class_2680(class_2248 block, Map<class_2769<?>, Comparable<?>> values) {
        this.block = block;
        this.values = values;
    }

    public class_2248 getBlock() { return block; }

    public boolean method_27852(class_2248 other) { return block == other; }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T method_11654(class_2769<T> property) { return (T) values.get(property); }

    public <T extends Comparable<T>, V extends T> class_2680 method_11657(class_2769<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + block);
        }
        Map<class_2769<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        return new class_2680(block, changed);
    }

    /**
     * Only this one block counts as air in this stub, unlike Minecraft, where cave air and void
     * air are air too.
     */
    public boolean method_26215() { return block == class_2246.field_10124; }

    /**
     * Always empty in this stub, unlike Minecraft, which takes the fluid state from the block.
     */
    public class_3610 method_26227() { return class_3610.EMPTY; }

    public boolean method_31709() { return block instanceof class_2343; }

    public float method_26214(class_1937 world, class_2338 pos) { return block.getSettings().getHardness(); }

    /** Host: a player using this block with the item in hand. */
    public class_1269 onUse(class_1937 world, class_2338 pos, class_1657 player, class_1268 hand) {
        return block.method_9534(this, world, pos, player, hand, new class_3965(pos));
    }

    @Override
    public boolean equals(Object other) { return other instanceof class_2680 state && state.block == block && state.values.equals(values); }

    @Override
    public int hashCode() { return Objects.hash(block, values); }

    @Override
    public String toString() { return class_7923.field_41175.getId(block) + "" + values; }
}
