// Stand-in for Minecraft 1.20.1 (World: block states and block entities by position), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class class_1937 {
    public final boolean field_9236;
    public final class_5819 field_9229;
    protected long time;
    private final Map<Long, class_2680> states = new HashMap<>();
    private final Map<Long, class_2586> blockEntities = new LinkedHashMap<>();

    protected class_1937(boolean isClient, long seed) {
        this.field_9236 = isClient;
        this.field_9229 = new class_5819(seed);
    }

    public long method_8510() { return time; }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = states.get(pos.method_10063());
        return state != null ? state : class_2246.field_10124.method_9564();
    }

    public class_2586 method_8321(class_2338 pos) { return blockEntities.get(pos.method_10063()); }

    /** Keeps, replaces or creates the block entity that the new state's block provides. */
    public boolean method_8652(class_2338 pos, class_2680 state, int flags) {
        long key = pos.method_10063();
        class_2680 old = method_8320(pos);
        if (state.method_26215()) {
            states.remove(key);
        } else {
            states.put(key, state);
        }
        class_2586 blockEntity = blockEntities.get(key);
        if (blockEntity != null && old.getBlock() != state.getBlock()) {
            blockEntities.remove(key);
            blockEntity = null;
        }
        if (state.getBlock() instanceof class_2343 provider) {
            if (blockEntity == null) {
                blockEntity = provider.method_10123(pos.toImmutable(), state);
                if (blockEntity != null) {
                    blockEntity.setWorld(this);
                    blockEntities.put(key, blockEntity);
                }
            } else {
                blockEntity.setCachedState(state);
            }
        }
        onBlockChanged(pos, state, flags);
        return true;
    }

    protected void onBlockChanged(class_2338 pos, class_2680 state, int flags) {}

    public void method_8413(class_2338 pos, class_2680 oldState, class_2680 newState, int flags) {}

    public boolean method_22352(class_2338 pos, boolean drop) {
        return !method_8320(pos).method_26215() && method_8652(pos, class_2246.field_10124.method_9564(), 3);
    }

    /** Host: puts a block entity into the world. */
    public void addBlockEntity(class_2586 blockEntity) {
        blockEntity.setWorld(this);
        blockEntities.put(blockEntity.getPos().method_10063(), blockEntity);
    }

    /** Host: every block entity, in a copy safe to change the world through. */
    public List<class_2586> getBlockEntities() { return new ArrayList<>(blockEntities.values()); }

    /** Host: every non-air block state by packed position. */
    public Map<Long, class_2680> getBlockStates() { return states; }

    public void setTime(long time) { this.time = time; }
}
