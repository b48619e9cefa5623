/*
 * Checks that a pedestal's state makes a full round trip. The first test places a shard through
 * TestWorld.use and starts the ritual animation. It then compares the saved tag with a freshly
 * loaded entity, with the client world's copy, and with the copy a rejoining client receives. The
 * second test feeds in a tag whose keys hold the wrong types and expects their defaults back.
 */
package com.melnomex

import net.minecraft.class_1799
import net.minecraft.class_2338
import net.minecraft.class_2487
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StellarPedestalSyncTest {
    private val pos = class_2338(4, 64, 0)
    private val center = class_2338(0, 64, 0)

    @Test
    fun `pedestal state survives save and load and reaches the client`() {
        val test = TestWorld()
        val pedestal = test.pedestal(pos)
        test.use(pos, class_1799(ModItems.VENUS_SHARD))
        // The center lies 4 blocks from the pedestal along x, so the saved tag holds animation
        // data as well as the item.
        pedestal.startRitualAnimation(test.world.method_8510(), center, 90.0)

        val saved = pedestal.method_38244()
        val loaded = StellarPedestalBlockEntity(pos, test.world.method_8320(pos))
        loaded.method_11014(saved)
        // Comparing whole tags rather than single fields makes any key that the load drops or
        // changes fail the test.
        assertEquals(saved, loaded.method_38244())
        assertTrue(loaded.getDisplayedStack().method_31574(ModItems.VENUS_SHARD))

        // Nothing here copies data to the client by hand, so this checks that placing and using
        // the pedestal already sent its state to the joined client.
        val clientCopy = test.client.field_1687!!.method_8321(pos) as StellarPedestalBlockEntity
        assertTrue(clientCopy.getDisplayedStack().method_31574(ModItems.VENUS_SHARD))
        assertEquals(saved, clientCopy.method_38244())
        assertTrue(test.client.field_1687!!.method_8320(pos).method_11654(StellarPedestalBlock.HAS_ITEM))

        // A client joining later gets the whole state from the chunk data.
        test.client.disconnect()
        test.client.joinWorld(test.world, test.player)
        assertEquals(saved, test.client.field_1687!!.method_8321(pos)!!.method_38244())
    }

    @Test
    fun `a key saved with another type reads back as its default`() {
        // Referencing TestHost loads the mod and registers its content before the block is used,
        // because no TestWorld is created in this test.
        TestHost
        val nbt = class_2487()
        nbt.method_10549("AnimationStartTick", 5.0)
        nbt.method_10544("OrbitStartAngle", 45L)
        nbt.method_10544("DisplayedItem", 1L)
        val pedestal = StellarPedestalBlockEntity(pos, ModBlocks.STELLAR_PEDESTAL.method_9564())
        pedestal.method_11014(nbt)
        assertEquals(StellarPedestalBlockEntity.RenderTransform(0.5, 1.26, 0.5, 0f), pedestal.getRenderTransform(30f))
        // Only these two keys are written back, and OrbitStartAngle comes back below as the double
        // 0.0 rather than the saved long 45.
        assertEquals(setOf("OrbitStartAngle", "DestructionReleaseTriggered"), pedestal.method_38244().keys)
        assertEquals(0.0, pedestal.method_38244().method_10574("OrbitStartAngle"))
    }
}
