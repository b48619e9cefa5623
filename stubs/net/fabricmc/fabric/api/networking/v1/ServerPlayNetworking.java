// Stand-in for Fabric API (ServerPlayNetworking: packet bytes to the player's client), for building and running the mod without the game.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {}

    /** Records the packet on the player; the client it plays on reads a copy of the bytes. */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        player.getReceivedPackets().add(channel);
        if (player.getClient() != null) {
            ClientPlayNetworking.deliver(player.getClient(), channel, buf.copy());
        }
    }
}
