/*
 * Holds the two ritual switches and the fixed ingredient list for the ritual, and checks a list of
 * stacks against that list by counting items per type.
 */
package com.melnomex

import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2960
import net.minecraft.class_7923

object CelestialRitualRules {
    /**
     * Volatile so a write made on one thread is visible to reads on others.
     */
    @Volatile
    var destructionEnabled: Boolean = false

    @Volatile
    var ritualEnabled: Boolean = true

    fun resetToDefaults() {
        destructionEnabled = false
        ritualEnabled = true
    }

    /**
     * Eight entries; the last two are the same vanilla item, so it must appear twice. The two
     * ad_astra items resolve to the fallback item when their identifiers are not registered, which
     * then makes every match fail.
     */
    fun requiredStacks(): List<class_1799> {
        return listOf(
            class_1799(ModItems.MARS_SHARD),
            class_1799(ModItems.MERCURY_SHARD),
            class_1799(ModItems.MOON_SHARD),
            class_1799(ModItems.VENUS_SHARD),
            class_1799(requiredItem("ad_astra:etrionic_capacitor")),
            class_1799(requiredItem("ad_astra:etrionic_core")),
            class_1799(class_1802.field_8137),
            class_1799(class_1802.field_8137)
        )
    }

    fun matchesRequiredStacks(stacks: List<class_1799>): Boolean {
        val requiredCounts = itemCounts(requiredStacks())
        // One entry counts per stack and stack size is ignored. With 8 required entries, exactly 8
        // stacks must be given, in any order. An unregistered required item empties the map, and
        // then nothing matches.
        if (requiredCounts.isEmpty() || stacks.size != requiredCounts.values.sum()) {
            return false
        }
        return itemCounts(stacks) == requiredCounts
    }

    fun requiredItem(identifier: String): class_1792 {
        // limit = 2 keeps any further colons in the path, so "a:b:c" splits into "a" and "b:c".
        val parts = identifier.split(":", limit = 2)
        if (parts.size != 2) {
            return class_1802.field_8162
        }
        return class_7923.field_41178.method_17966(class_2960.method_43902(parts[0], parts[1])).orElse(class_1802.field_8162)
    }

    private fun itemCounts(stacks: List<class_1799>): Map<class_1792, Int> {
        val counts = LinkedHashMap<class_1792, Int>()
        for (stack in stacks) {
            // An empty stack or the fallback item in any position voids the whole count, and an
            // empty map never equals a non-empty required map.
            if (stack.method_7960() || stack.method_7909() == class_1802.field_8162) {
                return emptyMap()
            }
            val item = stack.method_7909()
            counts[item] = (counts[item] ?: 0) + 1
        }
        return counts
    }
}
