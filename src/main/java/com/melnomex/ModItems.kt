/*
 * Builds this mod's items and registers each one through registerItem while the object first
 * initializes, keeping the registered results in vals. registerModItems only logs, but calling it
 * touches the object, which runs every registration in declaration order. ShardItem serves all
 * four shards with a per-instance description key and formatting, while CelestialRelicItem fixes
 * its name and tooltip.
 */
package com.melnomex

import net.minecraft.class_124
import net.minecraft.class_1747
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1814
import net.minecraft.class_1836
import net.minecraft.class_1937
import net.minecraft.class_2378
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_7923

object ModItems {
    val CELESTIAL = registerItem(
        "celestial",
        CelestialRelicItem(
            class_1792.class_1793()
                .method_7894(class_1814.field_8904)
                .method_24359()
        )
    )
    val MARS_SHARD = registerItem(
        "mars_shard",
        ShardItem(class_1792.class_1793(), "item.celestial.mars_shard.description", class_124.field_1061)
    )
    val MERCURY_SHARD = registerItem(
        "mercury_shard",
        ShardItem(class_1792.class_1793(), "item.celestial.mercury_shard.description", class_124.field_1076)
    )
    val MOON_SHARD = registerItem(
        "moon_shard",
        ShardItem(class_1792.class_1793(), "item.celestial.moon_shard.description", class_124.field_1075)
    )
    val VENUS_SHARD = registerItem(
        "venus_shard",
        ShardItem(class_1792.class_1793(), "item.celestial.venus_shard.description", class_124.field_1065)
    )
    val STELLAR_PEDESTAL = registerItem(
        "stellar_pedestal",
        class_1747(ModBlocks.STELLAR_PEDESTAL, class_1792.class_1793())
    )

    /**
     * Hands the instance to class_2378.method_10230 under class_7923.field_41178 with an id in the
     * Celestial.MOD_ID namespace whose path is name, and returns that call's result.
     */
    private fun registerItem(name: String, item: class_1792): class_1792 = class_2378.method_10230(
        class_7923.field_41178,
        class_2960.method_43902(Celestial.MOD_ID, name),
        item
    )

    fun registerModItems() {
        Celestial.LOGGER.info("Registering items for {}", Celestial.MOD_ID)
    }

    private class ShardItem(
        settings: class_1792.class_1793,
        private val descriptionKey: String,
        private val formatting: class_124
    ) : class_1792(settings) {
        /**
         * Takes the inherited name, calls method_27661 on it and applies class_124.field_1067 plus
         * this shard's formatting, so the shards differ only in the formatting passed in.
         */
        override fun method_7864(stack: class_1799): class_2561 =
            super.method_7864(stack).method_27661().method_27695(class_124.field_1067, formatting)

        override fun method_7851(
            stack: class_1799,
            world: class_1937?,
            tooltip: MutableList<class_2561>,
            context: class_1836
        ) {
            // Adds one line built from descriptionKey and does not call the superclass version, so
            // this is the whole tooltip.
            tooltip.add(class_2561.method_43471(descriptionKey).method_27692(class_124.field_1080))
        }
    }

    private class CelestialRelicItem(settings: class_1792.class_1793) : class_1792(settings) {
        /**
         * Ignores the stack and the inherited name: the name is always the literal "Celestial"
         * with four formatting values applied at once.
         */
        override fun method_7864(stack: class_1799): class_2561 = class_2561.method_43470("Celestial").method_27695(
            class_124.field_1067,
            class_124.field_1056,
            class_124.field_1075,
            class_124.field_1076
        )

        /**
         * Returns true for every stack, whatever its state.
         */
        override fun method_7886(stack: class_1799): Boolean = true

        override fun method_7851(
            stack: class_1799,
            world: class_1937?,
            tooltip: MutableList<class_2561>,
            context: class_1836
        ) {
            tooltip.add(
                class_2561.method_43471("item.celestial.celestial.description").method_27692(class_124.field_1062)
            )
            tooltip.add(
                class_2561.method_43470("The final relic of the ritual.").method_27695(class_124.field_1076, class_124.field_1056)
            )
        }
    }
}
