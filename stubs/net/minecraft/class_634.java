// Stand-in for Minecraft 1.20.1 (ClientPlayNetworkHandler), for building and running the mod without the game.
package net.minecraft;

public final class class_634 {}
