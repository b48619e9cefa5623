/*
 * Checks that loading the mod registers exactly its listed ids in five registries, along with the
 * celestial command. It also checks that client start binds the pedestal's block entity renderer
 * and one particle factory per shard particle. Client start must also leave the VFX config file in
 * place and add exactly one listener each to three client events.
 */
package com.melnomex

import java.nio.file.Files
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_2960
import net.minecraft.class_5616
import net.minecraft.class_7923
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class ModLoadingTest {
    /**
     * Keeps only paths in the mod's namespace, so vanilla entries do not count; comparing them as
     * lists also fixes their order.
     */
    private fun ids(ids: Set<class_2960>) = ids.filter { it.namespace == Celestial.MOD_ID }.map { it.path }

    @Test
    fun `loading the mod registers its content and commands`() {
        // A world with no joined client is enough for registration and commands.
        val world = TestWorld(joinClient = false)
        assertEquals(listOf("stellar_pedestal"), ids(class_7923.field_41175.ids))
        assertEquals(
            listOf("celestial", "mars_shard", "mercury_shard", "moon_shard", "venus_shard", "stellar_pedestal"),
            ids(class_7923.field_41178.ids),
        )
        assertEquals(
            listOf("mars_particle", "mercury_particle", "moon_particle", "venus_particle"),
            ids(class_7923.field_41180.ids),
        )
        assertEquals(listOf("stellar_pedestal"), ids(class_7923.field_41181.ids))
        assertEquals(listOf("celestial"), ids(class_7923.field_44687.ids))
        // The command tree's root has a celestial child once the server is up.
        assertNotNull(world.server.commandManager.dispatcher.root.getChild("celestial"))
    }

    @Test
    fun `client start binds the renderer and particle factories, loads the config and hooks the effects`() {
        TestHost
        assertNotNull(class_5616.get(ModBlockEntities.STELLAR_PEDESTAL))
        for (type in listOf(ModParticles.MARS_2X2, ModParticles.MERCURY_2X2, ModParticles.MOON_2X2, ModParticles.VENUS_2X2)) {
            assertNotNull(ParticleFactoryRegistry.getInstance().get(type))
        }
        assertTrue(Files.exists(FabricLoader.getInstance().configDir.resolve("celestial_ritual_vfx.json")))
        // Exactly one listener each, so registering the same hook twice would show up as 2.
        assertEquals(1, ClientTickEvents.END_CLIENT_TICK.listeners().size)
        assertEquals(1, HudRenderCallback.EVENT.listeners().size)
        assertEquals(1, WorldRenderEvents.LAST.listeners().size)
    }
}
