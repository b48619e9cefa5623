/*
 * Checks CelestialRitualRules.matchesRequiredStacks against TestHost's required items in
 * reordered, resized, short, long and altered lists, and checks requiredItem's lookup of item ids.
 * One test removes two registered items and puts them back in a finally block, so later tests
 * still see them.
 */
package com.melnomex

import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2378
import net.minecraft.class_2960
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CelestialRitualRulesTest {
    /**
     * One stack of count one per item, in the given order.
     */
    private fun stacks(items: List<net.minecraft.class_1792>) = items.map { class_1799(it) }

    @Test
    fun `the required stacks match in any order, whatever their sizes`() {
        val items = TestHost.requiredItems()
        assertTrue(CelestialRitualRules.matchesRequiredStacks(stacks(items.reversed())))
        // Every stack is resized to 5 here; only which items appear decides the match.
        assertTrue(CelestialRitualRules.matchesRequiredStacks(stacks(items).map { it.method_46651(5) }))
    }

    @Test
    fun `a duplicate, a wrong count or an empty stack does not match`() {
        val items = TestHost.requiredItems()
        // Slot 4 takes another item, so one required item is missing and another appears twice.
        val duplicate = items.toMutableList().also { it[4] = class_1802.field_8137 }
        assertFalse(CelestialRitualRules.matchesRequiredStacks(stacks(duplicate)))
        // Seven stacks, then nine, then seven plus an empty stack: each breaks the one-for-one
        // count of eight.
        assertFalse(CelestialRitualRules.matchesRequiredStacks(stacks(items.drop(1))))
        assertFalse(CelestialRitualRules.matchesRequiredStacks(stacks(items + class_1802.field_8137)))
        assertFalse(CelestialRitualRules.matchesRequiredStacks(stacks(items.dropLast(1)) + class_1799.field_8037))
    }

    @Test
    fun `without the mod that supplies two required items, nothing matches`() {
        val ids = listOf("etrionic_capacitor", "etrionic_core").map { class_2960("ad_astra", it) }
        // Naming TestHost first runs its setup, so the items are registered before they are
        // removed.
        TestHost
        val removed = ids.map { class_7923.field_41178.remove(it) }
        try {
            assertFalse(CelestialRitualRules.matchesRequiredStacks(emptyList()))
        } finally {
            ids.zip(removed).forEach { (id, item) -> class_2378.method_10230(class_7923.field_41178, id, item) }
        }
    }

    @Test
    fun `an unregistered or malformed id falls back to air`() {
        TestHost
        assertEquals(TestHost.capacitor, CelestialRitualRules.requiredItem("ad_astra:etrionic_capacitor"))
        assertEquals(class_1802.field_8162, CelestialRitualRules.requiredItem("ad_astra:etrionic_engine"))
        // A bare path parses into the default namespace rather than ad_astra, so it also falls
        // back to air.
        assertEquals(class_1802.field_8162, CelestialRitualRules.requiredItem("etrionic_core"))
    }
}
