// Stand-in for Minecraft 1.20.1 (SoundCategory), for building and running the mod without the game.
package net.minecraft;

public enum class_3419 { field_15245 }
