// Stand-in for Minecraft 1.20.1 (MinecraftClient: the single-player client, its tick and its frame), for building and running the mod without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;

public final class class_310 {
    private static final class_310 INSTANCE = new class_310();

    public class_638 field_1687;
    public class_746 field_1724;
    private final class_1041 window = new class_1041(640, 360);
    private final class_1060 textureManager = new class_1060();
    private final class_918 itemRenderer = new class_918();
    private final Map<class_2591<?>, class_827<?>> renderers = new HashMap<>();

    private class_310() {}

    public static class_310 method_1551() { return INSTANCE; }

    public class_1041 method_22683() { return window; }

    /**
     * Runs the task at once on the calling thread in this stub, unlike Minecraft, which queues it
     * for the client thread when called from another thread.
     */
    public void execute(Runnable task) { task.run(); }

    public class_1060 getTextureManager() { return textureManager; }

    public class_918 getItemRenderer() { return itemRenderer; }

    /** Host: joins the server world as the given player; the client world gets a copy of its blocks. */
    public void joinWorld(class_3218 serverWorld, class_3222 player) {
        field_1687 = new class_638(serverWorld.method_8510());
        field_1724 = new class_746(field_1687);
        field_1724.method_24203(player.method_23317(), player.method_23318(), player.method_23321());
        serverWorld.connectClient(field_1687);
        player.connect(this);
    }

    /** Host: leaves the world. */
    public void disconnect() {
        field_1687 = null;
        field_1724 = null;
    }

    /** Host: ages the particles, then fires END_CLIENT_TICK. */
    public void tick() {
        if (field_1687 != null) {
            field_1687.tickParticles();
        }
        // Only END_CLIENT_TICK fires in this stub, unlike Fabric, which also fires
        // START_CLIENT_TICK at the start of each client tick.
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
            listener.onEndTick(this);
        }
    }

    /**
     * Host: one frame. Block entities through their renderers, particles through their sheets,
     * WorldRenderEvents.LAST, then the HUD, whose draw context is returned.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public class_332 render(float tickDelta) {
        class_243 cameraPos = field_1724 == null ? class_243.ZERO
            : new class_243(field_1724.method_23317(), field_1724.method_23318(), field_1724.method_23321());
        class_4184 camera = new class_4184(cameraPos);
        if (field_1687 != null) {
            for (class_2586 blockEntity : field_1687.getBlockEntities()) {
                class_827 renderer = renderers.computeIfAbsent(blockEntity.getType(), type -> {
                    class_5614<?> factory = class_5616.get(type);
                    return factory == null ? null : factory.create(new class_5614.class_5615(itemRenderer));
                });
                if (renderer != null) {
                    class_4587 matrices = new class_4587();
                    class_2338 pos = blockEntity.getPos();
                    matrices.method_22904(pos.method_10263() - cameraPos.field_1352, pos.method_10264() - cameraPos.field_1351,
                        pos.method_10260() - cameraPos.field_1350);
                    // Every block entity is drawn at full light (0xF000F0) in this stub, unlike
                    // Minecraft, which passes the light at the block's position.
                    renderer.method_3569(blockEntity, tickDelta, matrices, new class_4597() {}, 0xF000F0, 0);
                }
            }
            Map<class_3999, List<class_703>> bySheet = new LinkedHashMap<>();
            for (class_703 particle : field_1687.getParticles()) {
                bySheet.computeIfAbsent(particle.method_18122(), sheet -> new ArrayList<>()).add(particle);
            }
            class_289 tessellator = class_289.method_1348();
            bySheet.forEach((sheet, particles) -> {
                sheet.method_18130(tessellator.method_1349(), textureManager);
                particles.forEach(particle -> particle.buildGeometry(tessellator.method_1349(), camera, tickDelta));
                sheet.method_18131(tessellator);
            });
        }
        class_4587 worldMatrices = new class_4587();
        WorldRenderContext context = new WorldRenderContext() {
            public class_4587 matrixStack() { return worldMatrices; }

            public class_4184 camera() { return camera; }

            public float tickDelta() { return tickDelta; }
        };
        // Of Fabric's world render events, only LAST fires in this stub, and it gets a fresh
        // matrix stack.
        WorldRenderEvents.LAST.listeners().forEach(listener -> listener.onLast(context));
        class_332 drawContext = new class_332(textureManager);
        HudRenderCallback.EVENT.listeners().forEach(callback -> callback.onHudRender(drawContext, tickDelta));
        return drawContext;
    }
}
