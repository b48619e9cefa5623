/*
 * Drives the pedestal's use handler through TestWorld.use, which puts a stack in the player's main
 * hand and calls onUse on the server world. The first test places one shard from a stack of three
 * and takes it back with an empty hand. The second covers the uses that must change nothing: an
 * empty hand on an empty pedestal, another item on a full pedestal, and a use made on the client
 * world.
 */
package com.melnomex

import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1799
import net.minecraft.class_2338
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StellarPedestalUseTest {
    private val pos = class_2338(2, 64, 3)

    /**
     * Reads HAS_ITEM from the server world's block state, so the tests check the block as well as
     * its entity.
     */
    private fun TestWorld.hasItem() = world.method_8320(pos).method_11654(StellarPedestalBlock.HAS_ITEM)

    @Test
    fun `a pedestal takes one item and gives it back into an empty hand`() {
        val test = TestWorld()
        val pedestal = test.pedestal(pos)
        assertFalse(test.hasItem())

        test.use(pos, class_1799(ModItems.MARS_SHARD, 3))
        // From a stack of 3 the pedestal takes exactly one, which leaves 3 - 1 = 2 in the hand and
        // 1 on display.
        assertEquals(2, test.player.method_5998(class_1268.field_5808).method_7947())
        assertEquals(1, pedestal.getDisplayedStack().method_7947())
        assertTrue(pedestal.getDisplayedStack().method_31574(ModItems.MARS_SHARD))
        assertTrue(test.hasItem())

        // A second use with an empty hand moves the shard back into the hand and clears HAS_ITEM.
        test.use(pos, class_1799.field_8037)
        assertTrue(test.player.method_5998(class_1268.field_5808).method_31574(ModItems.MARS_SHARD))
        assertFalse(pedestal.hasDisplayedStack())
        assertFalse(test.hasItem())
    }

    @Test
    fun `a full hand on a full pedestal, an empty hand on an empty one, and the client change nothing`() {
        val test = TestWorld()
        val pedestal = test.pedestal(pos)
        assertEquals(class_1269.field_5811, test.use(pos, class_1799.field_8037))

        test.use(pos, class_1799(ModItems.MARS_SHARD))
        // This must return the same result as the empty-on-empty case above.
        assertEquals(class_1269.field_5811, test.use(pos, class_1799(ModItems.MOON_SHARD)))
        // The MOON_SHARD stack of 1 stays whole, so the refused use took nothing from the hand.
        assertEquals(1, test.player.method_5998(class_1268.field_5808).method_7947())
        assertTrue(pedestal.getDisplayedStack().method_31574(ModItems.MARS_SHARD))

        val clientWorld = test.client.field_1687!!
        // The hand is set directly because TestWorld.use only ever calls onUse on the server
        // world.
        test.player.method_6122(class_1268.field_5808, class_1799.field_8037)
        val result = clientWorld.method_8320(pos).onUse(clientWorld, pos, test.player, class_1268.field_5808)
        // The client's result differs from the refusals above, yet the checks below show that
        // neither the server entity nor the client entity lost its shard.
        assertEquals(class_1269.field_5812, result)
        assertTrue(pedestal.hasDisplayedStack())
        assertTrue((clientWorld.method_8321(pos) as StellarPedestalBlockEntity).hasDisplayedStack())
    }
}
