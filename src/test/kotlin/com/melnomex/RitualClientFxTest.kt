/*
 * Sends ritual packets straight from the server world and checks what the joined client does with
 * them. The first test follows the start packet into particles, a sound and screen fills. It then
 * follows the finale into a sound, view shake and a black hole drawn as seven non-quad meshes. The
 * second test times the title image.
 */
package com.melnomex

import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_286
import net.minecraft.class_293
import net.minecraft.class_3417
import org.joml.Vector3f
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RitualClientFxTest {
    private val center = class_2338(0, 64, 0)

    @Test
    fun `orbit and finale packets drive particles, sounds, shake, tints and the black hole`() {
        val test = TestWorld()
        val clientWorld = test.client.field_1687!!
        val clientPlayer = test.client.field_1724!!
        RitualNetworking.sendRitualStart(test.world, center, test.world.method_8510())
        test.tick(10)
        assertTrue(clientWorld.particleCount(class_2398.field_11207) > 0)
        assertTrue(clientWorld.particles.isNotEmpty())
        assertTrue(clientPlayer.soundCount(class_3417.field_23116) > 0)
        assertTrue(test.client.render(0f).fills.isNotEmpty())
        // During the orbit phase every buffered draw is a quad.
        assertTrue(class_286.takeDraws().all { it.mode == class_293.class_5596.field_27382 })

        RitualNetworking.sendRitualFinale(test.world, center, test.world.method_8510())
        test.client.tick()
        assertEquals(1, clientPlayer.soundCount(class_3417.field_14865))
        // The view was moved at least once, which is the shake.
        assertTrue(clientPlayer.lookChanges > 0)
        test.tick(320)
        test.client.render(0f)
        // After 320 more ticks, only the non-quad draws make up the black hole.
        val blackHole = class_286.takeDraws().filter { it.mode != class_293.class_5596.field_27382 }
        assertEquals(
            listOf(194, 194, 194, 74, 74, 74, 130),
            blackHole.map { it.vertexCount },
        )
        // Culling is on, so each ring and disc must face up, toward a player looking down on it.
        for (draw in blackHole) {
            val (a, b, c) = draw.positions
            // The cross product of the first triangle's two edges points up only when its vertices
            // wind counterclockwise as seen from above.
            assertTrue(Vector3f(b).sub(a).cross(Vector3f(c).sub(a)).y > 0f)
        }
    }

    @Test
    fun `the title image shows 60 ticks after its packet, for 120 ticks`() {
        val test = TestWorld()
        RitualNetworking.sendRitualCompleteImage(test.world, center)
        // After 59 ticks no image is drawn yet.
        test.tick(59)
        assertTrue(test.client.render(0f).textures.isEmpty())
        // At tick 60 exactly one image is drawn, 455 by 151.
        test.tick(1)
        val image = test.client.render(0f).textures.single()
        assertEquals(455, image.width)
        assertEquals(151, image.height)
        // Tick 179 still shows it and tick 180 removes it, so it lasts from tick 60 to 179, 120
        // ticks in all.
        test.tick(118)
        assertEquals(1, test.client.render(0f).textures.size)
        test.tick(1)
        assertTrue(test.client.render(0f).textures.isEmpty())
    }
}
