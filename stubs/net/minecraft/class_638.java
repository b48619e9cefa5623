// Stand-in for Minecraft 1.20.1 (ClientWorld: a copy of the server's blocks, and the client's particles), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry;

public class class_638 extends class_1937 {
    private final List<class_703> particles = new ArrayList<>();
    private final Map<class_2396<?>, Integer> particleCounts = new HashMap<>();

    public class_638(long seed) { super(true, seed); }

    /** Makes the particle through its registered factory, else counts it by type. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void method_8406(class_2394 effect, double x, double y, double z, double vx, double vy, double vz) {
        class_707 factory = ParticleFactoryRegistry.getInstance().get(effect.method_10295());
        class_703 particle = factory == null ? null : factory.method_3090(effect, this, x, y, z, vx, vy, vz);
        if (particle != null) {
            particles.add(particle);
        } else {
            particleCounts.merge(effect.method_10295(), 1, Integer::sum);
        }
    }

    /** Host: a block entity update packet; the entity at pos reads its NBT, made first if missing. */
    public void applyBlockEntityUpdate(class_2338 pos, class_2591<?> type, class_2487 nbt) {
        class_2586 blockEntity = method_8321(pos);
        if (blockEntity == null || blockEntity.getType() != type) {
            blockEntity = type.instantiate(pos, method_8320(pos));
            addBlockEntity(blockEntity);
        }
        blockEntity.method_11014(nbt);
    }

    /** Host: ages each particle and drops the dead. */
    public void tickParticles() {
        particles.forEach(class_703::tick);
        particles.removeIf(particle -> !particle.isAlive());
    }

    public List<class_703> getParticles() { return particles; }

    public int particleCount(class_2396<?> type) { return particleCounts.getOrDefault(type, 0); }
}
