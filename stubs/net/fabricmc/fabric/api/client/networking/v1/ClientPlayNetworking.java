// Stand-in for Fabric API (ClientPlayNetworking), for building and running the mod without the game.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_634;

public final class ClientPlayNetworking {
    private static final Map<class_2960, PlayChannelHandler> HANDLERS = new HashMap<>();

    private ClientPlayNetworking() {}

    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return HANDLERS.putIfAbsent(channel, handler) == null;
    }

    /** Host: hands a received packet to the receiver for its channel, if any. */
    public static void deliver(class_310 client, class_2960 channel, class_2540 buf) {
        PlayChannelHandler handler = HANDLERS.get(channel);
        if (handler != null) {
            handler.receive(client, new class_634(), buf, new PacketSender() {});
        }
    }

    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
