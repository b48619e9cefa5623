// Stand-in for Minecraft 1.20.1 (VertexFormat and its draw modes), for building and running the mod without the game.
package net.minecraft;

public final class class_293 {
    private final String name;

    class_293(String name) { this.name = name; }

    @Override
    public String toString() { return name; }

    /** field_27380 triangle strip, field_27381 triangle fan, field_27382 quads. */
    public enum class_5596 { field_27380, field_27381, field_27382 }
}
