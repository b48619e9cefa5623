/*
 * Creates and registers the stellar pedestal block under the mod's namespace when the object first
 * loads; registerModBlocks just logs and serves to trigger that.
 */
package com.melnomex

import net.fabricmc.fabric.api.`object`.builder.v1.block.FabricBlockSettings
import net.minecraft.class_2248
import net.minecraft.class_2378
import net.minecraft.class_2498
import net.minecraft.class_2960
import net.minecraft.class_3620
import net.minecraft.class_7923

object ModBlocks {
    /**
     * strength sets hardness 3.0 and blast resistance 6.0; requiresTool means drops need the
     * proper tool, and nonOpaque keeps neighbouring faces rendered.
     */
    val STELLAR_PEDESTAL: class_2248 = registerBlock(
        "stellar_pedestal",
        StellarPedestalBlock(
            FabricBlockSettings.create()
                .mapColor(class_3620.field_16005)
                .strength(3.0f, 6.0f)
                .sounds(class_2498.field_11544)
                .requiresTool()
                .nonOpaque()
        )
    )

    private fun registerBlock(name: String, block: class_2248): class_2248 {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_43902(Celestial.MOD_ID, name), block)
    }

    fun registerModBlocks() {
        Celestial.LOGGER.info("Registering blocks for {}", Celestial.MOD_ID)
    }
}
