/*
 * Registers one creative item group whose title comes from a translation key and whose icon is a
 * stack of a vanilla item; the entries lambda adds six of the mod's items in a fixed order. As
 * with the other holders, registerModItemGroups only logs, and calling it forces the registration.
 */
package com.melnomex

import net.fabricmc.fabric.api.itemgroup.v1.FabricItemGroup
import net.minecraft.class_1761
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_7923

object ModItemGroups {
    val CELESTIAL: class_1761 = class_2378.method_10230(
        class_7923.field_44687,
        class_2960.method_43902(Celestial.MOD_ID, "celestial"),
        FabricItemGroup.builder()
            .method_47321(class_2561.method_43471("itemGroup.celestial.celestial"))
            .method_47320 { class_1799(class_1802.field_8137) }
            .method_47317 { _, entries ->
                entries.method_45421(ModItems.CELESTIAL)
                // Entries appear in the order they are added here.
                entries.method_45421(ModItems.MARS_SHARD)
                entries.method_45421(ModItems.MERCURY_SHARD)
                entries.method_45421(ModItems.MOON_SHARD)
                entries.method_45421(ModItems.VENUS_SHARD)
                entries.method_45421(ModItems.STELLAR_PEDESTAL)
            }
            .method_47324()
    )

    fun registerModItemGroups() {
        Celestial.LOGGER.info("Registering item groups for {}", Celestial.MOD_ID)
    }
}
