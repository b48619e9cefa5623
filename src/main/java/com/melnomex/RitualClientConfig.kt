/*
 * Loads client-only visual settings from a pretty-printed JSON file in the Fabric config
 * directory. load writes the defaults when the file is absent, otherwise parses it, and falls back
 * to defaults on any failure.
 */
package com.melnomex

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader
import java.nio.charset.StandardCharsets
import java.nio.file.Files
import java.nio.file.Path

@Environment(EnvType.CLIENT)
object RitualClientConfig {
    @Environment(EnvType.CLIENT)
    data class Values(
        val ambientParticleMultiplier: Double = 1.6,
        val finaleParticleMultiplier: Double = 2.4,
        val overlayIntensity: Double = 1.0,
        val waveRadius: Double = 220.0
    )

    private val gson: Gson = GsonBuilder().setPrettyPrinting().create()
    private val configPath: Path = FabricLoader.getInstance().configDir.resolve("celestial_ritual_vfx.json")

    /**
     * Volatile so threads reading values see the instance load assigned; the private setter keeps
     * load the only writer.
     */
    @Volatile
    var values: Values = Values()
        private set

    fun load() {
        try {
            if (!Files.exists(configPath)) {
                values = Values()
                save(values)
                Celestial.LOGGER.info("Created ritual VFX config at {}", configPath.toAbsolutePath())
                return
            }

            Files.newBufferedReader(configPath, StandardCharsets.UTF_8).use { reader ->
                values = gson.fromJson(reader, Values::class.java) ?: Values()
            }
        } catch (throwable: Throwable) {
            values = Values()
            Celestial.LOGGER.warn("Failed to load ritual VFX config: {}", throwable.message)
        }
    }

    private fun save(newValues: Values) {
        // Creates the directory first so opening the writer does not fail when it is missing.
        Files.createDirectories(configPath.parent)
        Files.newBufferedWriter(configPath, StandardCharsets.UTF_8).use { writer ->
            gson.toJson(newValues, writer)
        }
    }
}
