/*
 * Runs the mod's common setup: it logs, then registers blocks, items, particles, block entities,
 * item groups and commands, in that order.
 */
package com.melnomex

import net.fabricmc.api.ModInitializer
import org.slf4j.Logger
import org.slf4j.LoggerFactory

object Celestial : ModInitializer {
    const val MOD_ID = "celestial"
    val LOGGER: Logger = LoggerFactory.getLogger(MOD_ID)

    override fun onInitialize() {
        LOGGER.info("Initializing {}...", MOD_ID)
        LOGGER.info("Registering blocks...")
        // For the holders whose code is shown, the register call only logs; touching the object
        // first runs its property initializers, which do the actual registry writes.
        ModBlocks.registerModBlocks()
        LOGGER.info("Registering items...")
        ModItems.registerModItems()
        LOGGER.info("Registering particles...")
        ModParticles.registerModParticles()
        LOGGER.info("Registering block entities...")
        ModBlockEntities.registerModBlockEntities()
        LOGGER.info("Registering item groups...")
        ModItemGroups.registerModItemGroups()
        LOGGER.info("Registering commands...")
        CelestialCommands.register()
        LOGGER.info("{} initialized successfully.", MOD_ID)
    }
}
