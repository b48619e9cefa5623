/*
 * Checks names, formatting, tooltips and properties of the mod's items and the contents and order
 * of its item group, reading them straight from the registered objects with no world.
 */
package com.melnomex

import net.minecraft.class_124
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1814
import net.minecraft.class_1836
import net.minecraft.class_2561
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ItemsTest {
    /**
     * Calls the item's tooltip method with no world and the basic context, collecting the lines it
     * adds into a fresh list.
     */
    private fun tooltip(stack: class_1799) =
        mutableListOf<class_2561>().also { stack.method_7909().method_7851(stack, null, it, class_1836.BASIC) }

    @Test
    fun `shards take their names and tooltips from the language file`() {
        // Referencing TestHost makes sure its setup has run before the items are read.
        TestHost
        val stack = class_1799(ModItems.MARS_SHARD)
        val name = ModItems.MARS_SHARD.method_7864(stack)
        assertEquals("Mars Shard", name.string)
        // Formatting is compared as an ordered list, so the order in which the name applies it
        // matters too.
        assertEquals(listOf(class_124.field_1067, class_124.field_1061), name.formatting)
        val line = tooltip(stack).single()
        assertEquals("A splinter of the red planet, still warm.", line.string)
        assertEquals(listOf(class_124.field_1080), line.formatting)
        // The Moon shard shares the first formatting but has its own second one.
        assertEquals(listOf(class_124.field_1067, class_124.field_1075), ModItems.MOON_SHARD.method_7864(class_1799(ModItems.MOON_SHARD)).formatting)
        assertEquals("Stellar Pedestal", ModItems.STELLAR_PEDESTAL.method_7864(class_1799(ModItems.STELLAR_PEDESTAL)).string)
    }

    @Test
    fun `the Celestial has a literal name, a glint, two tooltip lines, and is epic and fireproof`() {
        TestHost
        val stack = class_1799(ModItems.CELESTIAL)
        val name = ModItems.CELESTIAL.method_7864(stack)
        assertEquals("Celestial", name.string)
        // A null key shows the name is literal text rather than a translation lookup.
        assertEquals(null, (name as net.minecraft.class_5250).key)
        // Only the number of formattings is fixed here, not which ones.
        assertEquals(4, name.formatting.size)
        assertTrue(ModItems.CELESTIAL.method_7886(stack))
        assertEquals(
            listOf("Forged where four worlds met.", "The final relic of the ritual."),
            tooltip(stack).map { it.string },
        )
        assertEquals(class_1814.field_8904, ModItems.CELESTIAL.rarity)
        assertTrue(ModItems.CELESTIAL.isFireproof)
    }

    @Test
    fun `the item group has its title, a nether star icon and the six items in order`() {
        TestHost
        assertEquals("Celestial", ModItemGroups.CELESTIAL.displayName.string)
        // The icon is compared by item only, not by count.
        assertTrue(ModItemGroups.CELESTIAL.icon.method_31574(class_1802.field_8137))
        assertEquals(
            listOf(ModItems.CELESTIAL, ModItems.MARS_SHARD, ModItems.MERCURY_SHARD, ModItems.MOON_SHARD, ModItems.VENUS_SHARD, ModItems.STELLAR_PEDESTAL),
            ModItemGroups.CELESTIAL.displayStacks.map { it.method_7909() },
        )
    }
}
