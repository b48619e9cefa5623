// Stand-in for Minecraft 1.20.1 (ModelTransformationMode), for building and running the mod without the game.
package net.minecraft;

public enum class_811 { field_4318 }
