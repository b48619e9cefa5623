/*
 * Runs the celestial command through TestWorld and checks its chat output, the flags on
 * CelestialRitualRules and the packets a player receives. The first test queries and flips both
 * rules and triggers cr_title. The second shows that a level 1 source sees no celestial command
 * and that a console source cannot use cr_title. It also shows that starting a MinecraftServer
 * resets both rules.
 */
package com.melnomex

import net.minecraft.class_2168
import net.minecraft.server.MinecraftServer
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class CelestialCommandsTest {
    /**
     * Flattens a source's output into one list, feedback first and then errors with an "error: "
     * prefix, so one assertEquals covers both.
     */
    private fun class_2168.lines() = feedback.map { it.string } + errors.map { "error: " + it.string }

    @Test
    fun `commands query and set both rules and send the title image`() {
        val test = TestWorld()
        assertEquals(listOf("Celestial destruction is false"), test.command("celestial destruction").lines())
        assertEquals(listOf("Celestial destruction set to true"), test.command("celestial destruction true").lines())
        assertTrue(CelestialRitualRules.destructionEnabled)
        assertEquals(listOf("Celestial ritual is true"), test.command("celestial ritual").lines())
        assertEquals(listOf("Celestial ritual set to false"), test.command("celestial ritual false").lines())
        assertFalse(CelestialRitualRules.ritualEnabled)
        assertEquals(listOf("Triggered the Celestial title image."), test.command("celestial cr_title").lines())
        assertEquals(listOf(RitualNetworking.RITUAL_COMPLETE_IMAGE_PACKET_ID), test.player.receivedPackets)
    }

    @Test
    fun `level 2 is required, cr_title needs a player, and a server start resets the rules`() {
        val test = TestWorld()
        // At permission level 1 the command is absent, so the dispatcher reports it as unknown and
        // the rule stays false.
        val levelOne = test.command("celestial destruction true", class_2168(test.player, 1))
        assertEquals(listOf("error: Unknown command: celestial"), levelOne.lines())
        assertFalse(CelestialRitualRules.destructionEnabled)
        test.command("celestial destruction true", class_2168(test.player, 2))
        assertTrue(CelestialRitualRules.destructionEnabled)

        // A source with no entity at level 4 passes the permission check but has no player to send
        // the image to.
        val console = test.command("celestial cr_title", class_2168(null, 4))
        assertEquals(listOf("error: This command can only be used by a player."), console.lines())

        test.command("celestial ritual false")
        // Ritual was set false just before, so the asserts below show the start puts destruction
        // back to false and ritual back to true.
        MinecraftServer(2L).start()
        assertFalse(CelestialRitualRules.destructionEnabled)
        assertTrue(CelestialRitualRules.ritualEnabled)
    }
}
