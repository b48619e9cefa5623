package com.melnomex

import java.nio.file.Files
import java.nio.file.Path
import net.fabricmc.loader.api.FabricLoader
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2168
import net.minecraft.class_2338
import net.minecraft.class_2378
import net.minecraft.class_286
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_7923
import net.minecraft.server.MinecraftServer

/** Loads the mod once per test run, as the host does, and registers the two ad_astra items as that mod would. */
object TestHost {
    val gameDir: Path = Files.createTempDirectory("celestial-game")
    val capacitor: class_1792
    val core: class_1792

    init {
        FabricLoader.getInstance().setGameDir(gameDir)
        FabricLoader.getInstance().loadMods()
        capacitor = adAstra("etrionic_capacitor")
        core = adAstra("etrionic_core")
    }

    private fun adAstra(name: String): class_1792 =
        class_2378.method_10230(class_7923.field_41178, class_2960("ad_astra", name), class_1792(class_1792.class_1793()))

    fun requiredItems(): List<class_1792> = listOf(
        ModItems.MARS_SHARD, ModItems.MERCURY_SHARD, ModItems.MOON_SHARD, ModItems.VENUS_SHARD,
        capacitor, core, class_1802.field_8137, class_1802.field_8137,
    )
}

/** A fresh single-player world: a started server, one operator player, and the client joined to it. */
class TestWorld(x: Double = 0.5, y: Double = 64.0, z: Double = 8.5, joinClient: Boolean = true) {
    init {
        TestHost
    }

    val server = MinecraftServer(1L)
    val world: class_3218 = server.overworld
    val player = addPlayer(x, y, z)
    val client: class_310 = class_310.method_1551()

    init {
        // Without a world the client effects drop whatever an earlier world left.
        client.disconnect()
        client.tick()
        if (joinClient) {
            client.joinWorld(world, player)
        }
        server.start()
        class_286.takeDraws()
        client.itemRenderer.rendered.clear()
    }

    fun addPlayer(x: Double, y: Double, z: Double): class_3222 =
        class_3222(world, 4).also {
            it.method_24203(x, y, z)
            world.addPlayer(it)
        }

    fun tick(ticks: Int) = repeat(ticks) {
        server.tick()
        if (client.field_1687 != null) {
            client.tick()
        }
    }

    fun command(line: String, source: class_2168 = player.commandSource): class_2168 =
        source.also { server.commandManager.execute(it, line) }

    fun pedestal(pos: class_2338): StellarPedestalBlockEntity {
        world.method_8652(pos, ModBlocks.STELLAR_PEDESTAL.method_9564(), 3)
        return world.method_8321(pos) as StellarPedestalBlockEntity
    }

    fun use(pos: class_2338, stack: class_1799): class_1269 {
        player.method_6122(class_1268.field_5808, stack)
        return world.method_8320(pos).onUse(world, pos, player, class_1268.field_5808)
    }

    /** Places a pedestal on each ring position around center and puts one item on each, in order. */
    fun ring(center: class_2338, items: List<class_1792>): List<StellarPedestalBlockEntity> =
        StellarPedestalBlock.RITUAL_RING_OFFSETS.zip(items).map { (offset, item) ->
            val pos = center.method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260())
            pedestal(pos).also { use(pos, class_1799(item)) }
        }
}
