/*
 * Starts the ritual with destruction on and watches the destruction wave that follows, through
 * ring[0]'s saved data. One test lays stone ground out to radius 120 and a stone ring from radius
 * 290 to 300. It checks when the suction begins, that it makes falling block entities and
 * particles, and what the wave clears and spares. The other test runs the wave over empty space
 * and checks that it still ends.
 */
package com.melnomex

import net.fabricmc.fabric.api.`object`.builder.v1.block.FabricBlockSettings
import net.minecraft.class_1540
import net.minecraft.class_2246
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2398
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.Timeout

class DestructionWaveTest {
    private val center = class_2338(0, 64, 0)
    /**
     * A breakable block of the test's own, so stoneCount sees only blocks this test placed.
     */
    private val stone = class_2248(FabricBlockSettings.create().strength(1.5f, 6.0f))

    @Test
    @Timeout(value = 180, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    fun `the wave pulls blocks into falling blocks, releases them and clears rings out to 320, sparing the unbreakable`() {
        // The player stands 30 blocks from the center on z, inside the ground disc; no client
        // joins.
        val test = TestWorld(x = 0.5, y = 64.0, z = 30.5, joinClient = false)
        test.command("celestial destruction true")
        // A flat world: three rows of stone over bedrock, out to radius 120.
        for (x in -120..120) for (z in -120..120) {
            if (x * x + z * z <= 120 * 120) {
                test.world.method_8652(class_2338(x, 60, z), class_2246.field_9987.method_9564(), 0)
                for (y in 61..63) test.world.method_8652(class_2338(x, y, z), stone.method_9564(), 0)
            }
        }
        for (x in -300..300) for (z in -300..300) {
            if (x * x + z * z in 290 * 290..300 * 300) test.world.method_8652(class_2338(x, 64, z), stone.method_9564(), 0)
        }
        // At radius 330 this block lies past the 320 the wave clears, so it must survive.
        val beyond = class_2338(330, 64, 0)
        test.world.method_8652(beyond, stone.method_9564(), 0)
        // Four blocks at radius 12 that the wave must spare; the first is the same block laid
        // under the floor.
        val spared = mapOf(
            class_2338(12, 64, 0) to class_2246.field_9987,
            class_2338(0, 64, 12) to class_2246.field_10316,
            class_2338(-12, 64, 0) to class_2246.field_10398,
            class_2338(0, 64, -12) to class_2246.field_10027,
        )
        spared.forEach { (pos, block) -> test.world.method_8652(pos, block.method_9564(), 0) }
        // A pedestal outside the ring, about 11.3 blocks from the center, which the wave must also
        // leave standing.
        val extraPedestal = class_2338(8, 64, 8)
        test.pedestal(extraPedestal)
        val ring = test.ring(center, TestHost.requiredItems())
        // Counts stone by squared horizontal distance from the column through the center, at any
        // height.
        fun stoneCount(minRadius: Int, maxRadius: Int) = test.world.blockStates.count { (packed, state) ->
            val pos = class_2338.method_10092(packed)
            val r2 = pos.method_10263() * pos.method_10263() + pos.method_10260() * pos.method_10260()
            state.method_27852(stone) && r2 in minRadius * minRadius..maxRadius * maxRadius
        }
        val groundBefore = stoneCount(0, 120)
        val farBefore = stoneCount(290, 300)
        fun fallingBlocks() = test.world.entities.count { it is class_1540 }

        // The finale comes 460 ticks after the ring starts, so one tick later ring[0] holds a
        // DestructionWaveCenter entry, checked with type 4.
        test.tick(461)
        assertTrue(ring[0].method_38244().method_10573("DestructionWaveCenter", 4))
        // The suction starts 130 ticks into the wave.
        val waveStart = ring[0].method_38244().method_10537("DestructionWaveStartTick")
        // Advances to waveStart + 129, one tick before the suction, whatever tick the wave began
        // on.
        test.tick((waveStart + 129 - test.world.method_8510()).toInt())
        assertEquals(0, fallingBlocks())
        assertEquals(0, test.world.particleCount(class_2398.field_11221))

        // This covers ticks 130 through 179; 50 ticks at up to 220 blocks give at most 11,000, so
        // more than 10,000 falling blocks means the suction ran near its cap.
        test.tick(50)
        assertTrue(fallingBlocks() > 10_000)
        assertTrue(test.world.particleCount(class_2398.field_11221) > 0)

        // Now at waveStart + 270, when the wave has ended and its center entry is gone.
        test.tick(91)
        assertFalse(ring[0].method_38244().method_10573("DestructionWaveCenter", 4))
        // The suction takes at most 220 blocks a tick for 49 ticks; the rings clear far more.
        assertTrue(stoneCount(0, 120) < groundBefore - 50_000)
        // The far ring loses blocks too, while the block at 330 is untouched.
        assertTrue(stoneCount(290, 300) < farBefore)
        assertTrue(test.world.method_8320(beyond).method_27852(stone))
        spared.forEach { (pos, block) -> assertTrue(test.world.method_8320(pos).method_27852(block), "$pos") }
        assertTrue(test.world.method_8321(extraPedestal) is StellarPedestalBlockEntity)
        // Each ring position still holds the very same entity object, not a replacement.
        assertTrue(ring.all { test.world.method_8321(it.getPos()) === it })
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
    fun `over the void the suction finds too few blocks to pull and the wave still ends`() {
        val test = TestWorld(x = 0.5, y = 64.0, z = 30.5, joinClient = false)
        test.command("celestial destruction true")
        // Only the ring is placed, so the suction finds almost nothing to pull.
        val ring = test.ring(center, TestHost.requiredItems())
        test.tick(461)
        val waveStart = ring[0].method_38244().method_10537("DestructionWaveStartTick")
        // Same end point as in the test above, waveStart + 270.
        test.tick((waveStart + 270 - test.world.method_8510()).toInt())
        assertFalse(ring[0].method_38244().method_10573("DestructionWaveCenter", 4))
    }
}
