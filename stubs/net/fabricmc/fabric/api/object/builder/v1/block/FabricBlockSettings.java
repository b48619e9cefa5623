// Stand-in for Fabric API (FabricBlockSettings), for building and running the mod without the game.
package net.fabricmc.fabric.api.object.builder.v1.block;

import net.minecraft.class_2498;
import net.minecraft.class_3620;
import net.minecraft.class_4970;

/**
 * Keeps only hardness, while the real settings also keep resistance, color, sounds, tool need and
 * opacity.
 */
public class FabricBlockSettings extends class_4970.class_2251 {
    protected FabricBlockSettings() {}

    public static FabricBlockSettings create() { return new FabricBlockSettings(); }

    public FabricBlockSettings mapColor(class_3620 color) { return this; }

    public FabricBlockSettings strength(float hardness, float resistance) {
        this.hardness = hardness;
        return this;
    }

    public FabricBlockSettings sounds(class_2498 sounds) { return this; }

    public FabricBlockSettings requiresTool() { return this; }

    public FabricBlockSettings nonOpaque() { return this; }
}
