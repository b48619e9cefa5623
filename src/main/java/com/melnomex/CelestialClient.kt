/*
 * Client-only setup that attaches a renderer to the pedestal block entity type and registers
 * particle factories, then loads the ritual client config before initializing its effects.
 */
package com.melnomex

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_5614
import net.minecraft.class_5616

@Environment(EnvType.CLIENT)
object CelestialClient : ClientModInitializer {
    override fun onInitializeClient() {
        Celestial.LOGGER.info("Initializing client-side features for {}...", Celestial.MOD_ID)
        // The renderer comes from the factory lambda, which builds a new
        // StellarPedestalBlockEntityRenderer from each context it is handed.
        class_5616.method_32144(
            ModBlockEntities.STELLAR_PEDESTAL,
            class_5614 { context -> StellarPedestalBlockEntityRenderer(context) }
        )
        CelestialParticles.registerClientParticles()
        RitualClientConfig.load()
        RitualClientFx.initialize()
        Celestial.LOGGER.info("Client-side features for {} initialized.", Celestial.MOD_ID)
    }
}
