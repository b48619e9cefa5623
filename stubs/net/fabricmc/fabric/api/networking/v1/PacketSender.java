// Stand-in for Fabric API (PacketSender), for building and running the mod without the game.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {}
