// Stand-in for Minecraft 1.20.1 (Formatting), for building and running the mod without the game.
package net.minecraft;

public enum class_124 { field_1056, field_1061, field_1062, field_1065, field_1067, field_1075, field_1076, field_1080 }
