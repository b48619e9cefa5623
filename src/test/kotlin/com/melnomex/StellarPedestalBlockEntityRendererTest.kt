/*
 * Checks the pedestal's item renderer and the entity's render transform. The first test places a
 * Moon shard and reads the single item draw. It then shows that either HAS_ITEM off or an empty
 * pedestal stops the draw. The second test walks getRenderTransform through rest, the 60 tick lift
 * and the orbit in to the center.
 */
package com.melnomex

import net.minecraft.class_1799
import net.minecraft.class_2338
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class StellarPedestalBlockEntityRendererTest {
    private val center = class_2338(0, 64, 0)
    private val pos = class_2338(4, 64, 0)

    @Test
    fun `the shown item is drawn at the entity's transform, only with HAS_ITEM on and a stack`() {
        val test = TestWorld(x = 0.5, y = 64.0, z = 0.5)
        test.pedestal(pos)
        test.use(pos, class_1799(ModItems.MOON_SHARD))
        test.client.render(0f)
        val drawn = test.client.itemRenderer.rendered.single()
        assertTrue(drawn.stack.method_31574(ModItems.MOON_SHARD))
        // Each coordinate equals block position plus resting offset minus the player's position: 4
        // + 0.5 − 0.5, 64 + 1.26 − 64 and 0 + 0.5 − 0.5.
        val at = drawn.matrix.getTranslation(Vector3f())
        assertEquals(4.0f, at.x, 1e-4f)
        assertEquals(1.26f, at.y, 1e-4f)
        assertEquals(0.0f, at.z, 1e-4f)

        val state = test.world.method_8320(pos)
        // The stack is still there; only the state flag is off.
        test.world.method_8652(pos, state.method_11657(StellarPedestalBlock.HAS_ITEM, false), 3)
        test.client.itemRenderer.rendered.clear()
        test.client.render(0f)
        assertTrue(test.client.itemRenderer.rendered.isEmpty())

        // An empty hand takes the item back, then the saved state with HAS_ITEM on is restored, so
        // only the stack is missing.
        test.use(pos, class_1799.field_8037)
        test.world.method_8652(pos, state, 3)
        test.client.render(0f)
        assertTrue(test.client.itemRenderer.rendered.isEmpty())
    }

    @Test
    fun `the transform rests on the pedestal, lifts for 60 ticks, then orbits in to the center`() {
        TestHost
        val pedestal = StellarPedestalBlockEntity(pos, ModBlocks.STELLAR_PEDESTAL.method_9564())
        // With no ritual, the transform is the resting one at any tick.
        assertEquals(StellarPedestalBlockEntity.RenderTransform(0.5, 1.26, 0.5, 0f), pedestal.getRenderTransform(1000f))

        // Angle 0 is the slot on +x, where this pedestal stands, 4 blocks from the center.
        pedestal.startRitualAnimation(1000L, center, 0.0)
        // Halfway through the lift y has risen 1 of its 2 blocks, and x stays put.
        val lifting = pedestal.getRenderTransform(1030f)
        assertEquals(0.5, lifting.x)
        assertEquals(2.26, lifting.y, 1e-6)

        // At 60 ticks the lift ends 2 blocks up and the orbit begins from the pedestal's own
        // column.
        val orbitStart = pedestal.getRenderTransform(1060f)
        assertEquals(0.5, orbitStart.x, 1e-6)
        assertEquals(0.5, orbitStart.z, 1e-6)
        assertEquals(3.26, orbitStart.y, 1e-6)

        // 400 ticks into the orbit, x sits near 0.5 − 4 = −3.5, the center's column, within 0.23.
        val collapsed = pedestal.getRenderTransform(1460f)
        assertEquals(-3.5, collapsed.x, 0.23)
        assertEquals(0.5, collapsed.z, 0.23)
    }
}
