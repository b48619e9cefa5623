// Stand-in for Minecraft 1.20.1 (SoundEvent), for building and running the mod without the game.
package net.minecraft;

public final class class_3414 {}
