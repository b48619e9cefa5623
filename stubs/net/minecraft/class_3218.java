// Stand-in for Minecraft 1.20.1 (ServerWorld: time, players, entities, counted particles and sounds, a tick), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;
    private final class_3215 chunkManager = new class_3215(this);
    private final List<class_3222> players = new ArrayList<>();
    private final Set<class_1297> entities = new LinkedHashSet<>();
    private final Map<class_2396<?>, Integer> particleCounts = new HashMap<>();
    private final Map<class_3414, Integer> soundCounts = new HashMap<>();
    private class_638 client;

    public class_3218(MinecraftServer server, long seed) {
        super(false, seed);
        this.server = server;
    }

    public MinecraftServer method_8503() { return server; }

    public class_3215 method_14178() { return chunkManager; }

    public List<class_3222> method_18456() { return players; }

    public boolean method_8649(class_1297 entity) { return entities.add(entity); }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        List<class_1297> candidates = new ArrayList<>(players);
        candidates.addAll(entities);
        for (class_1297 entity : candidates) {
            // An entity matches in this stub when box.contains holds for its position, unlike
            // Minecraft, which tests the entity's bounding box against the box.
            if (type.isInstance(entity) && box.contains(entity.method_23317(), entity.method_23318(), entity.method_23321())
                    && predicate.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    /**
     * Every chunk counts as loaded in this stub.
     */
    public boolean method_8393(int chunkX, int chunkZ) { return true; }

    /** Counts the particles by type; a count of 0 sends one particle along the offset. */
    public <T extends class_2394> int method_14199(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        particleCounts.merge(particle.method_10295(), Math.max(count, 1), Integer::sum);
        // Returns the count given in this stub, unlike Minecraft, which returns how many players
        // the particles were sent to.
        return count;
    }

    public void method_43128(class_1657 except, double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch) {
        soundCounts.merge(sound, 1, Integer::sum);
    }

    @Override
    protected void onBlockChanged(class_2338 pos, class_2680 state, int flags) {
        if ((flags & 2) != 0 && client != null) {
            // The client world gets the new state at once in this stub, unlike Minecraft, which
            // collects changed blocks and sends them during the server tick.
            client.method_8652(pos, state, 0);
        }
    }

    /** Host: advances time and runs each block entity's ticker from its block. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        time++;
        if (client != null) {
            client.setTime(time);
        }
        for (class_2586 blockEntity : getBlockEntities()) {
            class_2680 state = blockEntity.method_11010();
            if (method_8321(blockEntity.getPos()) == blockEntity && state.getBlock() instanceof class_2343 provider) {
                class_5558 ticker = provider.method_31645(this, state, (class_2591) blockEntity.getType());
                if (ticker != null) {
                    ticker.method_31703(this, blockEntity.getPos(), state, blockEntity);
                }
            }
        }
    }

    public void addPlayer(class_3222 player) { players.add(player); }

    /** Host: links the client world and sends it every block and block entity, as chunk data. */
    public void connectClient(class_638 clientWorld) {
        this.client = clientWorld;
        clientWorld.setTime(time);
        getBlockStates().forEach((packed, state) -> clientWorld.method_8652(class_2338.method_10092(packed), state, 0));
        for (class_2586 blockEntity : getBlockEntities()) {
            clientWorld.applyBlockEntityUpdate(blockEntity.getPos(), blockEntity.getType(), blockEntity.method_16887());
        }
    }

    /** Host: the block at pos and its entity's update packet, handed to the client world. */
    void sendToClient(class_2338 pos) {
        if (client == null) {
            return;
        }
        client.method_8652(pos, method_8320(pos), 0);
        class_2586 blockEntity = method_8321(pos);
        if (blockEntity != null && blockEntity.method_38235() instanceof class_2622 packet) {
            client.applyBlockEntityUpdate(packet.getPos(), packet.getBlockEntityType(), packet.getNbt());
        }
    }

    public void removeEntity(class_1297 entity) { entities.remove(entity); }

    public Set<class_1297> getEntities() { return entities; }

    public int particleCount(class_2396<?> type) { return particleCounts.getOrDefault(type, 0); }

    public int soundCount(class_3414 sound) { return soundCounts.getOrDefault(sound, 0); }
}
