// Stand-in for Minecraft 1.20.1 (VertexFormat and its draw modes), for building and running the mod without the game.
package net.minecraft;

public final class class_293 {
    class_293() {}

    /** field_27380 triangle strip, field_27381 triangle fan, field_27382 quads. */
    public enum class_5596 { field_27380, field_27381, field_27382 }
}
