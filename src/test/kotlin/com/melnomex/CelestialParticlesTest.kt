/*
 * Spawns one Mars shard particle in the client world and follows it through sixteen client ticks
 * and renders. It checks the particle's tint, which cell of its sprite sheet each quad samples,
 * and the texture and depth mask left bound. It also checks the tick on which the particle is
 * removed.
 */
package com.melnomex

import com.mojang.blaze3d.systems.RenderSystem
import net.minecraft.class_286
import net.minecraft.class_293
import net.minecraft.class_2960
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CelestialParticlesTest {
    @Test
    fun `a shard particle is tinted, steps through its 2x2 frames on its sheet and dies at its max age of 18`() {
        val test = TestWorld()
        val clientWorld = test.client.field_1687!!
        clientWorld.method_8406(ModParticles.MARS_2X2, 0.5, 65.0, 0.5, 0.0, 0.0, 0.0)
        val particle = clientWorld.particles.single()
        assertArrayEquals(floatArrayOf(0.98f, 0.28f, 0.18f, 1.0f), particle.color)

        // Frame 0 renders before any tick and each later frame follows one tick, so the loop ends
        // 15 ticks in.
        val frames = (0 until 16).map { tick ->
            if (tick > 0) test.client.tick()
            test.client.render(0f)
            val quad = class_286.takeDraws().single()
            assertEquals(class_293.class_5596.field_27382, quad.mode)
            assertEquals(4, quad.vertexCount)
            // A u and v span of 0.5 means the quad samples exactly one cell of the 2x2 sheet; the
            // pair kept is that cell's top-left corner.
            assertEquals(0.5f, quad.uvs.maxOf { it[0] } - quad.uvs.minOf { it[0] })
            assertEquals(0.5f, quad.uvs.maxOf { it[1] } - quad.uvs.minOf { it[1] })
            quad.uvs.minOf { it[0] } to quad.uvs.minOf { it[1] }
        }
        assertEquals(setOf(0f to 0f, 0.5f to 0f, 0f to 0.5f, 0.5f to 0.5f), frames.toSet())
        val rowMajor = listOf(0f to 0f, 0.5f to 0f, 0f to 0.5f, 0.5f to 0.5f)
        val steps = frames.zipWithNext().filter { (a, b) -> a != b }
        // Every change of cell moves to the next one in row-major order, wrapping from the
        // bottom-right back to the top-left.
        assertTrue(steps.all { (a, b) -> rowMajor.indexOf(b) == (rowMajor.indexOf(a) + 1) % 4 })
        assertEquals(class_2960("celestial", "textures/particle/mars_particle.png"), RenderSystem.getShaderTexture())
        assertTrue(RenderSystem.isDepthMask())

        // 15 + 2 = 17 ticks leave the particle alive; the 18th tick removes it.
        repeat(2) { test.client.tick() }
        assertTrue(clientWorld.particles.isNotEmpty())
        test.client.tick()
        assertTrue(clientWorld.particles.isEmpty())
    }
}
