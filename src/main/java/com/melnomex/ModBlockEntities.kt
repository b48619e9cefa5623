/*
 * Registers the pedestal block entity type, tied to the pedestal block, when this object is first
 * touched; registerModBlockEntities only logs, but calling it forces that initialization.
 */
package com.melnomex

import net.minecraft.class_2378
import net.minecraft.class_2591
import net.minecraft.class_2960
import net.minecraft.class_7923

object ModBlockEntities {
    val STELLAR_PEDESTAL: class_2591<StellarPedestalBlockEntity> = class_2378.method_10230(
        class_7923.field_41181,
        class_2960.method_43902(Celestial.MOD_ID, "stellar_pedestal"),
        class_2591.class_2592.method_20528(
            { pos, state -> StellarPedestalBlockEntity(pos, state) },
            ModBlocks.STELLAR_PEDESTAL
        ).method_11034(null)
    )

    fun registerModBlockEntities() {
        Celestial.LOGGER.info("Registering block entities for {}", Celestial.MOD_ID)
    }
}
