/*
 * Exercises RitualClientConfig.load against the config file under the test game directory, with a
 * missing file, a partial one and a truncated one. Each test ends by deleting the file and loading
 * again, which returns the values to their defaults for the tests that follow.
 */
package com.melnomex

import java.nio.file.Files
import net.fabricmc.loader.api.FabricLoader
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RitualClientConfigTest {
    /**
     * The same path the loader resolves from its config dir, as the first test checks.
     */
    private val file = TestHost.gameDir.resolve("config").resolve("celestial_ritual_vfx.json")

    @AfterEach
    fun restoreDefaults() {
        Files.deleteIfExists(file)
        RitualClientConfig.load()
    }

    @Test
    fun `a missing file is written with the defaults`() {
        assertEquals(file, FabricLoader.getInstance().configDir.resolve("celestial_ritual_vfx.json"))
        Files.deleteIfExists(file)
        RitualClientConfig.load()
        assertEquals(RitualClientConfig.Values(), RitualClientConfig.values)
        // The written file holds the defaults, here waveRadius at 220.0.
        assertTrue(Files.readString(file).contains("\"waveRadius\": 220.0"))
    }

    @Test
    fun `values from the file are used and missing keys keep their defaults`() {
        // Only two keys are given; the defaults copied with those two replaced must equal what was
        // loaded.
        Files.writeString(file, """{"overlayIntensity": 0.5, "waveRadius": 300.0}""")
        RitualClientConfig.load()
        assertEquals(RitualClientConfig.Values(overlayIntensity = 0.5, waveRadius = 300.0), RitualClientConfig.values)
    }

    @Test
    fun `a broken file keeps the defaults and is left as it is`() {
        // The object is never closed, so parsing fails; load keeps the defaults and leaves the
        // file unchanged.
        Files.writeString(file, """{"overlayIntensity": 0.5""")
        RitualClientConfig.load()
        assertEquals(RitualClientConfig.Values(), RitualClientConfig.values)
        assertEquals("""{"overlayIntensity": 0.5""", Files.readString(file))
    }
}
