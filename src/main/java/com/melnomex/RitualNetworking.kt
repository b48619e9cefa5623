/*
 * Sends ritual events from the server as custom packets, to players near a ritual center or to one
 * player. Start and finale packets carry the center, start tick and a seed; the completion packet
 * carries only a position.
 */
package com.melnomex

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2338
import net.minecraft.class_2540
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222

object RitualNetworking {
    val RITUAL_START_PACKET_ID = class_2960(Celestial.MOD_ID, "ritual_start")
    val RITUAL_FINALE_PACKET_ID = class_2960(Celestial.MOD_ID, "ritual_finale")
    val RITUAL_COMPLETE_IMAGE_PACKET_ID = class_2960(Celestial.MOD_ID, "ritual_complete_image")

    /**
     * The seed is the packed position xor startTick xor a constant; the finale uses another
     * constant, so one center and tick yield two different seeds.
     */
    fun sendRitualStart(serverWorld: class_3218, centerPos: class_2338, startTick: Long) {
        // Seed derived from the position and start tick
        val seed = centerPos.method_10063() xor startTick xor 0x2E11AB77L
        sendToNearbyPlayers(serverWorld, centerPos, RITUAL_START_PACKET_ID) { buf ->
            buf.method_10807(centerPos)
            buf.writeLong(startTick)
            buf.writeLong(seed)
        }
    }

    fun sendRitualFinale(serverWorld: class_3218, centerPos: class_2338, startTick: Long) {
        val seed = centerPos.method_10063() xor startTick xor 0x6A09E667L
        sendToNearbyPlayers(serverWorld, centerPos, RITUAL_FINALE_PACKET_ID) { buf ->
            buf.method_10807(centerPos)
            buf.writeLong(startTick)
            buf.writeLong(seed)
        }
    }

    fun sendRitualCompleteImage(serverWorld: class_3218, centerPos: class_2338) {
        sendToNearbyPlayers(serverWorld, centerPos, RITUAL_COMPLETE_IMAGE_PACKET_ID) { buf ->
            buf.method_10807(centerPos)
        }
    }

    /**
     * Sends to this player alone with no distance check, writing the player's own position rather
     * than a ritual center.
     */
    fun sendRitualCompleteImage(player: class_3222) {
        val buffer = PacketByteBufs.create()
        buffer.method_10807(player.method_24515())
        ServerPlayNetworking.send(player, RITUAL_COMPLETE_IMAGE_PACKET_ID, buffer)
    }

    private fun sendToNearbyPlayers(
        serverWorld: class_3218,
        centerPos: class_2338,
        packetId: class_2960,
        writePayload: (class_2540) -> Unit
    ) {
        val centerX = centerPos.method_10263() + 0.5
        val centerY = centerPos.method_10264() + 0.5
        val centerZ = centerPos.method_10260() + 0.5
        // Squared distances avoid a square root: 256 squared is 65536, so a player 200 blocks away
        // (40000) is sent the packet and one 300 away (90000) is not.
        val maxDistanceSquared = 256.0 * 256.0

        for (player in serverWorld.method_18456()) {
            if (player.method_5649(centerX, centerY, centerZ) <= maxDistanceSquared) {
                // Each recipient gets a new buffer, so writePayload runs once per player; with
                // nobody in range nothing is sent.
                val buffer = PacketByteBufs.create()
                writePayload(buffer)
                ServerPlayNetworking.send(player, packetId, buffer)
            }
        }
    }
}
