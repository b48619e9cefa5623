/*
 * Plays whole rituals in TestWorld with a ring of eight pedestals around center. The main test
 * follows the timeline. Start packets go only to the nearby player, and the items stay until tick
 * 459. At tick 460 they are consumed with the finale packet, a push and a status effect. The
 * Celestial appears on the center pedestal at tick 570, and the title image 60 ticks after that.
 * The other tests cover a missing center pedestal and rings that must not start.
 */
package com.melnomex

import net.minecraft.class_1294
import net.minecraft.class_1542
import net.minecraft.class_1802
import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_2960
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RitualTest {
    private val center = class_2338(0, 64, 0)
    private val titleImage = class_2960("celestial", "textures/gui/cr_title.png")

    /**
     * A pedestal counts as animating once its saved data holds AnimationStartTick, checked with
     * type 4.
     */
    private fun animating(pedestal: StellarPedestalBlockEntity) = pedestal.method_38244().method_10573("AnimationStartTick", 4)

    private fun count(packets: List<class_2960>, id: class_2960) = packets.count { it == id }

    @Test
    fun `the eight required items start the ritual, which finishes, rewards and shows the title image`() {
        val test = TestWorld()
        // Standing 300 blocks out on x, this player must get none of the ritual packets and not
        // the advancement.
        val far = test.addPlayer(300.5, 64.0, 0.5)
        val centerPedestal = test.pedestal(center)
        // A fixed seed shuffles the items, so the match is tested out of order yet repeatably.
        val ring = test.ring(center, TestHost.requiredItems().shuffled(java.util.Random(7)))

        // Placing the last item starts the ritual at once, so all eight are animating before any
        // tick.
        assertTrue(ring.all(::animating))
        assertEquals(1, count(test.player.receivedPackets, RitualNetworking.RITUAL_START_PACKET_ID))
        assertEquals(0, count(far.receivedPackets, RitualNetworking.RITUAL_START_PACKET_ID))

        // At tick 459 the items are still shown, particles are in the world and the player has a
        // status effect.
        test.tick(459)
        assertTrue(ring.all { it.hasDisplayedStack() })
        assertTrue(test.world.particleCount(class_2398.field_23190) > 0)
        assertTrue(test.player.statusEffects.any { it.effectType == class_1294.field_5916 })

        // At tick 460 the finale takes the items, clears HAS_ITEM, sends one finale packet and
        // gives the player a nonzero third velocity component.
        test.tick(1)
        assertTrue(ring.none { it.hasDisplayedStack() })
        assertTrue(ring.none { test.world.method_8320(it.getPos()).method_11654(StellarPedestalBlock.HAS_ITEM) })
        assertEquals(1, count(test.player.receivedPackets, RitualNetworking.RITUAL_FINALE_PACKET_ID))
        assertNotEquals(0.0, test.player.method_18798().field_1350)
        assertTrue(test.player.statusEffects.any { it.effectType == class_1294.field_5919 })
        // Destruction is off by default, so no wave center is saved.
        assertFalse(ring[0].method_38244().method_10573("DestructionWaveCenter", 4))

        // At tick 569 there is no Celestial yet; at tick 570, 110 ticks after the finale, it sits
        // on the center pedestal with HAS_ITEM on.
        test.tick(109)
        assertFalse(centerPedestal.getDisplayedStack().method_31574(ModItems.CELESTIAL))
        test.tick(1)
        assertTrue(centerPedestal.getDisplayedStack().method_31574(ModItems.CELESTIAL))
        assertTrue(test.world.method_8320(center).method_11654(StellarPedestalBlock.HAS_ITEM))
        // The world_collide advancement goes only to the player near the ritual.
        val advancement = test.server.method_3851().method_12896(class_2960("celestial", "world_collide"))!!
        assertTrue(test.player.method_14236().isDone(advancement))
        assertFalse(far.method_14236().isDone(advancement))
        assertEquals(1, count(test.player.receivedPackets, RitualNetworking.RITUAL_COMPLETE_IMAGE_PACKET_ID))
        assertEquals(0, count(far.receivedPackets, RitualNetworking.RITUAL_COMPLETE_IMAGE_PACKET_ID))

        // 60 ticks on, which matches the client delay in RitualClientFxTest.
        test.tick(60)
        assertEquals(listOf(titleImage), test.client.render(0f).textures.map { it.texture })
        // The texture is loaded at 2048 by 679 though it is drawn at 455 by 151.
        assertArrayEquals(intArrayOf(2048, 679), test.client.textureManager.loaded[titleImage])
    }

    @Test
    fun `without a pedestal at the center the Celestial drops there`() {
        val test = TestWorld(joinClient = false)
        test.ring(center, TestHost.requiredItems())
        // 460 + 110 is the same tick on which the Celestial would appear on a center pedestal.
        test.tick(460 + 110)
        val dropped = test.world.entities.filterIsInstance<class_1542>().single()
        assertTrue(dropped.stack.method_31574(ModItems.CELESTIAL))
        // It drops 1.2 above the center block's y.
        assertEquals(1.2, dropped.method_23318() - center.method_10264(), 1e-9)
    }

    @Test
    fun `wrong items or a disabled ritual start nothing`() {
        val wrong = TestWorld()
        // Only the last item is wrong, so the ring never matches.
        val items = TestHost.requiredItems().toMutableList().also { it[7] = class_1802.field_8600 }
        assertTrue(wrong.ring(center, items).none(::animating))
        assertEquals(0, count(wrong.player.receivedPackets, RitualNetworking.RITUAL_START_PACKET_ID))

        val disabled = TestWorld()
        // With the rule off, even the right items start nothing.
        disabled.command("celestial ritual false")
        assertTrue(disabled.ring(center, TestHost.requiredItems()).none(::animating))
        assertEquals(0, count(disabled.player.receivedPackets, RitualNetworking.RITUAL_START_PACKET_ID))
    }
}
