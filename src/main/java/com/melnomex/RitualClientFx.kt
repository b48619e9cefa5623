/*
 * Drives client-side ritual effects from three server packets. Start packets add OrbitVisual
 * entries, finale packets add FinaleVisual entries and reset that run's once-only sound keys, and
 * the complete-image packet arms a delayed title card. Each end-of-tick pass ages every entry,
 * emits its particles, sounds and camera shake, and drops expired entries. It also eases the
 * shared overlayStrength and spaceOverlayStrength fields toward the strongest entry's target. The
 * HUD callback reads those fields to paint tinted full-screen layers, a dark border and the title
 * card, while the last world-render pass draws solid black hole geometry for finale entries past
 * their charge start. Shared state lives in this singleton and is changed inside client.execute
 * blocks or the tick callback.
 */
package com.melnomex

import com.mojang.blaze3d.systems.RenderSystem

import java.util.HashSet

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents
import net.minecraft.class_2338
import net.minecraft.class_2398
import net.minecraft.class_2400
import net.minecraft.class_286
import net.minecraft.class_289
import net.minecraft.class_290
import net.minecraft.class_293
import net.minecraft.class_2960
import net.minecraft.class_310
import net.minecraft.class_332
import net.minecraft.class_3417
import net.minecraft.class_4587
import net.minecraft.class_638
import net.minecraft.class_746
import net.minecraft.class_757
import net.minecraft.class_7833

/**
 * Marks the singleton for the client side only. initialize should run once, since every call
 * registers the tick, HUD and world-render callbacks again.
 */
@Environment(EnvType.CLIENT)
object RitualClientFx {
    /**
     * Ambient orbit runs. There is at most one per center position, because the start handler
     * removes any entry at the same centerPos before adding. tickOrbitVisuals drops entries older
     * than ORBIT_VISUAL_TICKS.
     */
    private val activeOrbitVisuals = mutableListOf<OrbitVisual>()
    /**
     * Finale runs, one per centerPos by the same replace-on-arrival rule. tickFinaleVisuals
     * removes them after FINALE_VISUAL_TICKS, and renderSmoothBlackHole only reads them.
     */
    private val activeFinaleVisuals = mutableListOf<FinaleVisual>()

    /**
     * Keys from composeVisualKey for finale runs whose omega sound cue has already played.
     * HashSet.add returns true only on first insertion, which makes the cue fire once. This set
     * and the next two lose a key when its finale packet arrives again or the run expires, and are
     * cleared wholesale when the world or player is gone.
     */
    private val omegaBlastTriggered = HashSet<Long>()
    /**
     * Same once-only guard for the cue at omegaProgress 0.965.
     */
    private val singularityImplosionTriggered = HashSet<Long>()
    /**
     * Same once-only guard for the first terminal-burst tick.
     */
    private val terminalOutburstTriggered = HashSet<Long>()

    /**
     * Current tint strength from 0 to 1, eased each tick 20 percent of the way toward the target.
     * Easing from 0 toward 0.5 reads 0.1, then 0.18. The HUD skips drawing when this,
     * spaceOverlayStrength and completeImageTicks are all near zero.
     */
    private var overlayStrength = 0.0f
    /**
     * Deep-space tint strength. tickFinaleVisuals eases it 18 percent toward its target while
     * finales exist, and tick eases it 16 percent toward 0 once the finale list is empty.
     */
    private var spaceOverlayStrength = 0.0f
    /**
     * Ticks left before the title card appears; the complete-image packet sets it to
     * COMPLETE_IMAGE_DELAY_TICKS.
     */
    private var completeImageDelayTicks = 0
    /**
     * Ticks left of the title card. tick loads it with COMPLETE_IMAGE_TICKS when the delay reaches
     * 0 and decrements it on that same tick, so the first visible value is 119.
     */
    private var completeImageTicks = 0
    /**
     * shardParticle indexes this array with a value masked to 0..3, so it must hold exactly four
     * entries.
     */
    private val shardParticles = arrayOf(
        ModParticles.MARS_2X2,
        ModParticles.MERCURY_2X2,
        ModParticles.MOON_2X2,
        ModParticles.VENUS_2X2
    )

    // Picks one of the four shard particles from the seed and index.
    private fun shardParticle(seed: Long, index: Int): class_2400 {
        // Masking with 3 keeps the index in 0..3 even when the shifted seed turns negative as an
        // Int. Example: seed 20 shifts to 5, plus index 3 gives 8, and 8 and 3 is 0, which selects
        // MARS_2X2. Consecutive indexes cycle through all four entries.
        val safeIndex = ((seed ushr 2).toInt() + index) and 3
        return shardParticles[safeIndex]
    }

    /**
     * Thin wrapper over method_8406 that substitutes the seed-chosen shard particle; velocity
     * defaults to zero.
     */
    private fun spawnShardParticle(world: class_638, x: Double, y: Double, z: Double, seed: Long, index: Int, vx: Double = 0.0, vy: Double = 0.0, vz: Double = 0.0) {
        world.method_8406(shardParticle(seed, index), x, y, z, vx, vy, vz)
    }

    /**
     * Lifetime of an orbit run in ticks; progress is age divided by this.
     */
    private const val ORBIT_VISUAL_TICKS = 780L
    /**
     * Finale lifetime in ticks. The phase constants below are ages or fractions inside this span.
     */
    private const val FINALE_VISUAL_TICKS = 920L
    /**
     * Ages 560 to 689 form the quiet false end. There most finale spawners are skipped, and
     * overlay and shake are damped.
     */
    private const val FALSE_END_START_TICKS = 560L
    /**
     * Omega starts at age 690, and omegaProgress reaches 1 after 190 ticks, at age 880. From then
     * until 920, every omega-derived value stays at 1.
     */
    private const val OMEGA_LAST_BLAST_START_TICKS = 690L
    private const val OMEGA_LAST_BLAST_DURATION_TICKS = 190L
    /**
     * Black hole charge ramps linearly from age 300 to full at 540, which is 300 plus the 240-tick
     * ramp. At age 420 charge is 0.5.
     */
    private const val BLACK_HOLE_CHARGE_START_TICKS = 300L
    private const val BLACK_HOLE_CHARGE_RAMP_TICKS = 240L
    /**
     * The next three are fractions of omegaProgress, not ages. Implosion starts at 0.58 (about age
     * 800), terminal suction at 0.72 (about 827) and the terminal burst at 0.93 (about 867).
     */
    private const val BLACK_HOLE_IMPLOSION_START_PROGRESS = 0.58
    private const val TERMINAL_SUCTION_START_PROGRESS = 0.72
    private const val TERMINAL_BURST_START_PROGRESS = 0.93
    /**
     * Players farther than this many blocks from a finale center get no camera shake; closer ones
     * get a falloff that is linear in squared distance.
     */
    private const val CAMERA_SHAKE_RADIUS = 170.0
    /**
     * Title-card timing in ticks: 60 ticks of delay, 120 ticks of display, and 20-tick fades at
     * each end of the display.
     */
    private const val COMPLETE_IMAGE_DELAY_TICKS = 60
    private const val COMPLETE_IMAGE_TICKS = 120
    private const val COMPLETE_IMAGE_FADE_TICKS = 20
    /**
     * Pixel size of the title texture. The 2048 by 679 ratio, about 3.016, fixes the drawn aspect.
     */
    private const val COMPLETE_IMAGE_TEXTURE_WIDTH = 2048
    private const val COMPLETE_IMAGE_TEXTURE_HEIGHT = 679

    private val COMPLETE_IMAGE_TEXTURE = class_2960(Celestial.MOD_ID, "textures/gui/cr_title.png")

    /**
     * Registers three packet receivers, the end-of-tick update, the HUD overlay and the last
     * world-render pass. Packet buffers are read on the receiving thread. The state changes run
     * inside client.execute, so they touch the lists on the same thread as tick and rendering.
     */
    fun initialize() {
        ClientPlayNetworking.registerGlobalReceiver(RitualNetworking.RITUAL_START_PACKET_ID) { client, _, buf, _ ->
            val centerPos = buf.method_10811()
            // Reads must follow the order the sender writes: position, start tick, then seed.
            val startTick = buf.readLong()
            val seed = buf.readLong()
            client.execute {
                // Replacing any run at the same position keeps one orbit per center and restarts
                // its timeline at the new startTick.
                activeOrbitVisuals.removeIf { it.centerPos == centerPos }
                activeOrbitVisuals.add(OrbitVisual(centerPos, startTick, seed))
            }
        }

        ClientPlayNetworking.registerGlobalReceiver(RitualNetworking.RITUAL_FINALE_PACKET_ID) { client, _, buf, _ ->
            val centerPos = buf.method_10811()
            val startTick = buf.readLong()
            val seed = buf.readLong()
            client.execute {
                // Clearing the once-only keys lets a repeated finale with the same position and
                // start tick replay its omega, singularity and burst sound cues.
                omegaBlastTriggered.remove(composeVisualKey(centerPos, startTick))
                singularityImplosionTriggered.remove(composeVisualKey(centerPos, startTick))
                terminalOutburstTriggered.remove(composeVisualKey(centerPos, startTick))
                activeFinaleVisuals.removeIf { it.centerPos == centerPos }
                activeFinaleVisuals.add(FinaleVisual(centerPos, startTick, seed))
            }
        }

        // Only the timing changes here. The position is read off the buffer, and the delay
        // restarts even if a card is already counting down or showing.
        ClientPlayNetworking.registerGlobalReceiver(RitualNetworking.RITUAL_COMPLETE_IMAGE_PACKET_ID) { client, _, buf, _ ->
            buf.method_10811()
            client.execute {
                completeImageDelayTicks = COMPLETE_IMAGE_DELAY_TICKS
                completeImageTicks = 0
            }
        }

        ClientTickEvents.END_CLIENT_TICK.register { client ->
            tick(client)
        }

        HudRenderCallback.EVENT.register { drawContext, tickDelta ->
            if (overlayStrength <= 0.01f && spaceOverlayStrength <= 0.01f && completeImageTicks <= 0) {
                return@register
            }

            val client = class_310.method_1551()
            val width = client.method_22683().method_4486()
            val height = client.method_22683().method_4502()
            val world = client.field_1687
            val worldTime = world?.method_8510() ?: 0L
            // pulse swings between 0.7 and 1.0 with world time. It modulates the three tinted
            // layers but not the border.
            val pulse = 0.85f + 0.15f * sin(worldTime * 0.35f)

            // Each layer's alpha scales with overlayStrength, clamped to 0..255. At strength 0.5
            // and pulse 1, main alpha is 47, hot is 31 and prism is 19.
            val mainAlpha = (95.0f * overlayStrength * pulse).toInt().coerceIn(0, 255)
            val hotAlpha = (62.0f * overlayStrength * pulse).toInt().coerceIn(0, 255)
            val prismAlpha = (38.0f * overlayStrength * pulse).toInt().coerceIn(0, 255)
            val edgeAlpha = (68.0f * overlayStrength).toInt().coerceIn(0, 255)
            // The space alpha has its own slower flicker, between 0.64 and 1.0 of 110 times
            // spaceOverlayStrength.
            val spaceAlpha = (110.0f * spaceOverlayStrength * (0.82f + 0.18f * sin(worldTime * 0.18f))).toInt().coerceIn(0, 255)

            // Three translucent fills stacked over the whole screen, drawn in order so later
            // colors blend over earlier ones.
            drawContext.method_25294(0, 0, width, height, argb(mainAlpha, 6, 10, 24))
            drawContext.method_25294(0, 0, width, height, argb(hotAlpha, 56, 22, 104))
            drawContext.method_25294(0, 0, width, height, argb(prismAlpha, 16, 118, 152))

            if (spaceAlpha > 0) {
                drawContext.method_25294(0, 0, width, height, argb(spaceAlpha, 3, 8, 30))
                // The second space layer uses 55 percent of the first layer's alpha.
                drawContext.method_25294(0, 0, width, height, argb((spaceAlpha * 0.55f).toInt().coerceIn(0, 255), 28, 0, 64))
            }

            // Border thickness is 8 percent of the shorter screen side, at least 8 pixels. A
            // 240-pixel-high screen gives 19.
            val edge = (min(width, height) * 0.08).toInt().coerceAtLeast(8)
            // Top, bottom, left and right bars. The side bars overlap the corners already covered
            // by the top and bottom bars, so the corners get darkened twice.
            drawContext.method_25294(0, 0, width, edge, argb(edgeAlpha, 0, 0, 0))
            drawContext.method_25294(0, height - edge, width, height, argb(edgeAlpha, 0, 0, 0))
            drawContext.method_25294(0, 0, edge, height, argb(edgeAlpha, 0, 0, 0))
            drawContext.method_25294(width - edge, 0, width, height, argb(edgeAlpha, 0, 0, 0))

            // Drawn last so the title card sits above every tint layer.
            drawCompleteImage(drawContext, width, height)
        }

        WorldRenderEvents.LAST.register { context ->
            renderSmoothBlackHole(context)
        }
    }

    /**
     * Runs once per client tick. When there is no world or player, it drops every run and resets
     * all shared strengths and timers, so leaving a world leaves no visuals behind.
     */
    private fun tick(client: class_310) {
        val world = client.field_1687
        val player = client.field_1724
        if (world == null || player == null) {
            activeOrbitVisuals.clear()
            activeFinaleVisuals.clear()
            omegaBlastTriggered.clear()
            singularityImplosionTriggered.clear()
            terminalOutburstTriggered.clear()
            overlayStrength = 0.0f
            spaceOverlayStrength = 0.0f
            completeImageDelayTicks = 0
            completeImageTicks = 0
            return
        }

        val now = world.method_8510()
        // Both per-run passes run every tick. Each emits particles and sounds, removes expired
        // runs and returns the strongest overlay target among its runs.
        val ambientOverlay = tickOrbitVisuals(world, player, now)
        val finaleOverlay = tickFinaleVisuals(world, player, now)
        // The stronger of the two targets is scaled by the user overlayIntensity and clamped to
        // 0..1 before easing. For a finale at age 0 the raw target is 1.05, which clamps to 1 at
        // intensity 1.
        val targetOverlay =
            (max(ambientOverlay, finaleOverlay) * RitualClientConfig.values.overlayIntensity).coerceIn(0.0, 1.0).toFloat()
        overlayStrength += (targetOverlay - overlayStrength) * 0.2f

        // Space overlay is eased inside tickFinaleVisuals while finales exist; this branch handles
        // the decay once none remain.
        if (activeFinaleVisuals.isEmpty()) {
            spaceOverlayStrength += (0.0f - spaceOverlayStrength) * 0.16f
        }

        // Counts the delay down. On the tick it reaches 0, the display is armed, and the following
        // check immediately takes one tick off it.
        if (completeImageDelayTicks > 0) {
            completeImageDelayTicks--
            if (completeImageDelayTicks == 0) {
                completeImageTicks = COMPLETE_IMAGE_TICKS
            }
        }

        if (completeImageTicks > 0) {
            completeImageTicks--
        }
    }

    /**
     * Fades in over the first 20 ticks of display and out over the last 20 by taking the smaller
     * of the two ramps. At age 10, alpha is 0.5.
     */
    private fun drawCompleteImage(drawContext: class_332, width: Int, height: Int) {
        if (completeImageTicks <= 0) {
            return
        }

        val age = COMPLETE_IMAGE_TICKS - completeImageTicks
        val fadeIn = (age / COMPLETE_IMAGE_FADE_TICKS.toFloat()).coerceIn(0.0f, 1.0f)
        val fadeOut = (completeImageTicks / COMPLETE_IMAGE_FADE_TICKS.toFloat()).coerceIn(0.0f, 1.0f)
        val alpha = min(fadeIn, fadeOut)
        val pulse = 1.0f + 0.03f * sin(age * 0.22f)
        val aspectRatio = COMPLETE_IMAGE_TEXTURE_WIDTH / COMPLETE_IMAGE_TEXTURE_HEIGHT.toFloat()
        // Width starts at 72 percent of the screen with a 3 percent breathing pulse, at least 240
        // pixels. Height follows the texture ratio and is capped at 42 percent of the screen
        // height, but never below 120. On a 427 by 240 screen with pulse 1, width is 307 and
        // height 101, under the 120 cap, so the card lands at x 60, y 69.
        var imageWidth = (width * 0.72f * pulse).toInt().coerceAtLeast(240)
        var imageHeight = (imageWidth / aspectRatio).toInt()
        val maxImageHeight = (height * 0.42f).toInt().coerceAtLeast(120)
        // When the height cap wins, width is recomputed from the capped height so the aspect is
        // kept.
        if (imageHeight > maxImageHeight) {
            imageHeight = maxImageHeight
            imageWidth = (imageHeight * aspectRatio).toInt()
        }

        val x = (width - imageWidth) / 2
        val y = (height - imageHeight) / 2

        // Blend must be on for the shader color alpha to fade the texture. The black backdrop goes
        // down first, at up to 112 alpha.
        RenderSystem.enableBlend()
        RenderSystem.defaultBlendFunc()
        drawContext.method_25294(0, 0, width, height, argb((112.0f * alpha).toInt().coerceIn(0, 255), 0, 0, 0))
        // The shader color alpha carries the fade into the texture draw. It is reset to opaque
        // right after, so later HUD draws are not faded.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha)
        drawContext.method_25293(
            COMPLETE_IMAGE_TEXTURE,
            x,
            y,
            imageWidth,
            imageHeight,
            0.0f,
            0.0f,
            COMPLETE_IMAGE_TEXTURE_WIDTH,
            COMPLETE_IMAGE_TEXTURE_HEIGHT,
            COMPLETE_IMAGE_TEXTURE_WIDTH,
            COMPLETE_IMAGE_TEXTURE_HEIGHT
        )
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f)
    }

    /**
     * Advances every orbit run by one tick. It returns the strongest overlay target, which rises
     * from 0.07 at the start of a run to 0.27 at its end, or 0.0 when no runs are active.
     */
    private fun tickOrbitVisuals(world: class_638, player: class_746, now: Long): Double {
        if (activeOrbitVisuals.isEmpty()) {
            return 0.0
        }

        val cfg = RitualClientConfig.values
        // The user multiplier is raised to at least 2.4, so density never falls below that floor;
        // 2.4 gives 67 ring points.
        val ambientMult = max(cfg.ambientParticleMultiplier, 2.4)
        val iterator = activeOrbitVisuals.iterator()
        var maxOverlay = 0.0

        while (iterator.hasNext()) {
            val visual = iterator.next()
            // Age is clamped at 0, so a startTick ahead of the local clock behaves like a fresh
            // run rather than a negative age.
            val age = (now - visual.startTick).coerceAtLeast(0L)
            // Removal goes through the iterator so the list can shrink safely during the loop.
            if (age > ORBIT_VISUAL_TICKS) {
                iterator.remove()
                continue
            }

            val progress = (age.toDouble() / ORBIT_VISUAL_TICKS).coerceIn(0.0, 1.0)
            val centerX = visual.centerPos.method_10263() + 0.5
            // The orbit is centered on the middle of the block's column, 2.5 blocks above its
            // base.
            val centerY = visual.centerPos.method_10264() + 2.5
            val centerZ = visual.centerPos.method_10260() + 0.5

            val rings = (28 * ambientMult).toInt().coerceAtLeast(24)
            // The ring contracts from radius 8.8 at the start to 2.4 at the end, while the spin
            // rate rises from 0.28 to 1.73 radians per tick.
            val radius = 2.4 + (1.0 - progress) * 6.4
            val spin = 0.28 + progress * 1.45

            for (i in 0 until rings) {
                // Points are evenly spaced around the ring. The low seed byte adds a fixed angular
                // offset per run.
                val localPhase = i * ((2.0 * PI) / rings) + age * spin + (visual.seed and 0xFF) * 0.0015
                val x = centerX + radius * cos(localPhase)
                val z = centerZ + radius * sin(localPhase)
                val y = centerY + 0.25 * sin(age * 0.12 + i * 0.9)

                world.method_8406(class_2398.field_11207, x, y, z, 0.0, 0.018, 0.0)
                // Secondary particles are thinned by index. Every third point adds a shard, every
                // second a lower particle, and every fifth a third type.
                if (i % 3 == 0) {
                    spawnShardParticle(world, x, y + 0.02, z, visual.seed, i, 0.0, 0.008, 0.0)
                }
                if (i % 2 == 0) {
                    world.method_8406(class_2398.field_29644, x, y - 0.08, z, 0.0, 0.010, 0.0)
                }
                if (i % 5 == 0) {
                    world.method_8406(class_2398.field_23190, x, y, z, 0.0, 0.020, 0.0)
                }
            }

            // Eight streams of six points each spiral inward and upward. At step 5, t is 1, so the
            // point sits at 45 percent of the ring radius and 1.15 blocks higher.
            val streams = 8
            for (stream in 0 until streams) {
                val streamPhase = age * 0.22 + stream * ((2.0 * PI) / streams) + (visual.seed and 0x3F) * 0.03
                for (step in 0 until 6) {
                    val t = step / 5.0
                    val streamRadius = radius * (1.0 - t * 0.55)
                    val x = centerX + streamRadius * cos(streamPhase + t * 1.4)
                    val z = centerZ + streamRadius * sin(streamPhase + t * 1.4)
                    val y = centerY + 0.15 + t * 1.15 + 0.08 * sin(age * 0.18 + stream + step)
                    world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.020, 0.0)
                    if (step % 3 == 0) {
                        spawnShardParticle(world, x, y + 0.03, z, visual.seed, stream + step, 0.0, 0.010, 0.0)
                    }
                    if (step % 2 == 0) {
                        world.method_8406(class_2398.field_11207, x, y, z, 0.0, 0.020, 0.0)
                    }
                }
            }

            // The rune matrix is emitted only every third tick. The sound plays every tenth tick
            // and gets louder and higher as progress grows.
            if (age % 3L == 0L) {
                spawnRuneMatrix(
                    world = world,
                    centerX = centerX,
                    centerY = centerY,
                    centerZ = centerZ,
                    age = age,
                    seed = visual.seed,
                    intensity = ambientMult
                )
            }

            if (age % 10L == 0L) {
                player.method_5783(
                    class_3417.field_23116,
                    (0.24 + progress * 0.72).toFloat(),
                    (0.95 + progress * 0.9).toFloat()
                )
            }

            // The overlay target rises linearly with progress, and the largest value across runs
            // wins.
            val overlay = 0.07 + 0.20 * progress
            if (overlay > maxOverlay) {
                maxOverlay = overlay
            }
        }

        return maxOverlay
    }

    /**
     * Advances every finale run by one tick. It derives the phase values from age, emits the
     * spawner set for that phase, and plays one-shot and periodic sounds. It also shakes the
     * camera and collects the strongest overlay and space-overlay targets. Space overlay is eased
     * here; the main overlay target is returned to tick.
     */
    private fun tickFinaleVisuals(world: class_638, player: class_746, now: Long): Double {
        if (activeFinaleVisuals.isEmpty()) {
            return 0.0
        }

        val cfg = RitualClientConfig.values
        // Floors of 3.8 on density and 280 on wave radius keep the finale at least that large
        // whatever the config says.
        val finaleMult = max(cfg.finaleParticleMultiplier, 3.8)
        val maxWaveRadius = max(cfg.waveRadius, 280.0)
        val iterator = activeFinaleVisuals.iterator()
        var maxOverlay = 0.0
        var maxSpaceOverlay = 0.0

        while (iterator.hasNext()) {
            val visual = iterator.next()
            // The key is computed before the expiry check so this run's once-only entries can be
            // removed along with it.
            val visualKey = composeVisualKey(visual.centerPos, visual.startTick)
            val age = (now - visual.startTick).coerceAtLeast(0L)
            if (age > FINALE_VISUAL_TICKS) {
                omegaBlastTriggered.remove(visualKey)
                singularityImplosionTriggered.remove(visualKey)
                terminalOutburstTriggered.remove(visualKey)
                iterator.remove()
                continue
            }

            val progress = (age.toDouble() / FINALE_VISUAL_TICKS).coerceIn(0.0, 1.0)
            val centerX = visual.centerPos.method_10263() + 0.5
            // Finale effects center 1.4 blocks above the block, lower than the orbit's 2.5.
            val centerY = visual.centerPos.method_10264() + 1.4
            val centerZ = visual.centerPos.method_10260() + 0.5
            // False end and omega never overlap: the false end ends at 689 and omega begins at
            // 690.
            val inFalseEnd = age in FALSE_END_START_TICKS until OMEGA_LAST_BLAST_START_TICKS
            val inOmega = age >= OMEGA_LAST_BLAST_START_TICKS
            // omegaProgress, and the three fractions derived from it below, stay 0 outside omega.
            // Example at age 845: omegaProgress is 155/190, about 0.816. Implosion is (0.816 minus
            // 0.58) over 0.42, about 0.56. Suction is about 0.46 and burst is 0.
            val omegaProgress = if (inOmega) {
                ((age - OMEGA_LAST_BLAST_START_TICKS).toDouble() / OMEGA_LAST_BLAST_DURATION_TICKS).coerceIn(
                    0.0,
                    1.0
                )
            } else {
                0.0
            }
            // Charge is computed for every age. It is negative before clamping until age 300, so
            // it reads 0 for the first 300 ticks.
            val blackHoleCharge =
                ((age - BLACK_HOLE_CHARGE_START_TICKS).toDouble() / BLACK_HOLE_CHARGE_RAMP_TICKS).coerceIn(0.0, 1.0)
            val implosionProgress = if (inOmega) {
                ((omegaProgress - BLACK_HOLE_IMPLOSION_START_PROGRESS) / (1.0 - BLACK_HOLE_IMPLOSION_START_PROGRESS)).coerceIn(
                    0.0,
                    1.0
                )
            } else {
                0.0
            }
            val terminalSuctionProgress = if (inOmega) {
                ((omegaProgress - TERMINAL_SUCTION_START_PROGRESS) / (TERMINAL_BURST_START_PROGRESS - TERMINAL_SUCTION_START_PROGRESS)).coerceIn(
                    0.0,
                    1.0
                )
            } else {
                0.0
            }
            val terminalBurstProgress = if (inOmega) {
                ((omegaProgress - TERMINAL_BURST_START_PROGRESS) / (1.0 - TERMINAL_BURST_START_PROGRESS)).coerceIn(
                    0.0,
                    1.0
                )
            } else {
                0.0
            }
            // Collapse covers roughly ages 827 to 866, and burst runs from 867 onward. They never
            // hold on the same tick, because collapse requires burst progress 0.
            val inTerminalCollapse = inOmega && terminalSuctionProgress > 0.0 && terminalBurstProgress <= 0.0
            val inTerminalBurst = inOmega && terminalBurstProgress > 0.0
            // Scales the spawners' density. It is 0.2 during the false end, rises from 1.25 to 3.8
            // through omega, and is 1 otherwise. At age 780 it is about 2.46, so with the 3.8
            // floor the spawners get about 9.3.
            val phaseMultiplier = when {
                inFalseEnd -> 0.2
                inOmega -> 1.25 + omegaProgress * 2.55
                else -> 1.0
            }
            val dynamicFinaleMult = finaleMult * phaseMultiplier

            // The opening sounds are keyed to age exactly 0, so they play only if a tick lands on
            // the start tick.
            if (age == 0L) {
                player.method_5783(class_3417.field_15152, 2.8f, 0.62f)
                player.method_5783(class_3417.field_14865, 3.2f, 0.9f)
                player.method_5783(class_3417.field_14896, 2.1f, 1.05f)
            }

            // The first tick in omega plays the blast cue; add returns false afterwards for the
            // same key.
            if (inOmega && omegaBlastTriggered.add(visualKey)) {
                player.method_5783(class_3417.field_14792, 2.7f, 0.55f)
                player.method_5783(class_3417.field_14773, 2.4f, 0.75f)
                player.method_5783(class_3417.field_14865, 3.4f, 0.65f)
                player.method_5783(class_3417.field_14931, 2.2f, 0.45f)
            }

            // During the false end, only the embers and a sparse sound every 40 ticks play, in
            // place of the regular spawners in the else branch.
            if (inFalseEnd) {
                spawnFalseEndEmbers(
                    world = world,
                    centerX = centerX,
                    centerY = centerY,
                    centerZ = centerZ,
                    age = age,
                    seed = visual.seed
                )
                if (age % 40L == 0L) {
                    player.method_5783(class_3417.field_43154, 0.7f, 0.60f)
                }
            } else {
                // Each regular spawner has its own age window and cadence: bands through age 180,
                // aftershocks on even ages from 120 to 536, rain and arcs on even ages, the helix
                // every tick, the horizon collapse from age 280, and the pulse every sixth tick.
                if (age <= 180L) {
                    spawnImplosionBands(world, centerX, centerY, centerZ, age, visual.seed, dynamicFinaleMult)
                }

                if (age in 120L until 537L && age % 2L == 0L) {
                    spawnAftershockStorm(world, centerX, centerY, centerZ, age, dynamicFinaleMult)
                }

                if (age % 2L == 0L) {
                    spawnStarfallRain(world, centerX, centerY, centerZ, age, visual.seed, dynamicFinaleMult)
                }

                spawnCrownHelix(world, centerX, centerY, centerZ, age, visual.seed, dynamicFinaleMult)
                if (age % 2L == 0L) {
                    spawnCelestialArcs(world, centerX, centerY, centerZ, age, visual.seed, dynamicFinaleMult)
                }
                if (age >= 280L) {
                    spawnEventHorizonCollapse(world, centerX, centerY, centerZ, age, visual.seed, dynamicFinaleMult)
                }
                if (age % 6L == 0L) {
                    spawnHypernovaPulse(world, centerX, centerY, centerZ, age, dynamicFinaleMult)
                }
            }

            // In omega the black hole gets all three progress values, and the terminal phases
            // layer on top. Before omega it still shows once charge is above 0, with omega and
            // implosion passed as 0.
            if (inOmega) {
                spawnBlackHoleAnomaly(
                    world,
                    centerX,
                    centerY,
                    centerZ,
                    age,
                    visual.seed,
                    dynamicFinaleMult,
                    blackHoleCharge,
                    omegaProgress,
                    implosionProgress
                )

                if (inTerminalCollapse) {
                    spawnTerminalCollapseSuction(
                        world,
                        centerX,
                        centerY,
                        centerZ,
                        age,
                        visual.seed,
                        dynamicFinaleMult,
                        terminalSuctionProgress
                    )
                }

                if (inTerminalBurst) {
                    spawnOmegaLastBlast(
                        world,
                        centerX,
                        centerY,
                        centerZ,
                        age,
                        visual.seed,
                        dynamicFinaleMult,
                        terminalBurstProgress
                    )
                    spawnBreathTakingShockwave(
                        world,
                        centerX,
                        centerY,
                        centerZ,
                        age,
                        visual.seed,
                        dynamicFinaleMult,
                        terminalBurstProgress
                    )
                    spawnTerminalMatterRebound(
                        world,
                        centerX,
                        centerY,
                        centerZ,
                        age,
                        visual.seed,
                        dynamicFinaleMult,
                        terminalBurstProgress
                    )
                }

                // omegaProgress reaches 0.965 at about age 874; the cue plays once per key.
                if (omegaProgress >= 0.965 && singularityImplosionTriggered.add(visualKey)) {
                    player.method_5783(class_3417.field_14773, 3.25f, 0.42f)
                    player.method_5783(class_3417.field_15152, 3.4f, 0.33f)
                    player.method_5783(class_3417.field_14716, 2.6f, 0.26f)
                    player.method_5783(class_3417.field_14896, 2.8f, 0.38f)
                }
                if (inTerminalBurst && terminalOutburstTriggered.add(visualKey)) {
                    player.method_5783(class_3417.field_15152, 3.2f, 0.42f)
                    player.method_5783(class_3417.field_14865, 3.0f, 0.62f)
                    player.method_5783(class_3417.field_14896, 2.8f, 0.78f)
                }
                if (age % 10L == 0L) {
                    // Every tenth omega tick a drone plays. During the burst it is louder and
                    // higher; otherwise it ramps with suction.
                    val baseVolume = if (terminalBurstProgress > 0.0) 1.80 + terminalBurstProgress * 1.3 else 1.15 + terminalSuctionProgress * 0.65
                    val basePitch = if (terminalBurstProgress > 0.0) 0.42 + terminalBurstProgress * 0.24 else 0.26 + terminalSuctionProgress * 0.13
                    player.method_5783(
                        class_3417.field_15152,
                        baseVolume.toFloat(),
                        basePitch.toFloat()
                    )
                }
            } else if (blackHoleCharge > 0.0) {
                spawnBlackHoleAnomaly(
                    world,
                    centerX,
                    centerY,
                    centerZ,
                    age,
                    visual.seed,
                    dynamicFinaleMult,
                    blackHoleCharge,
                    0.0,
                    0.0
                )
            }

            // Because false end and omega are exclusive, this condition means simply "not in the
            // false end". The wave, inverse ring and spiral are also suppressed through the
            // terminal collapse.
            if (!inFalseEnd || inOmega) {
                if (!inTerminalCollapse) {
                    // Radius grows by age times a speed that itself rises with progress and omega,
                    // then is capped at a multiple of maxWaveRadius. Example with the floors: at
                    // age 50, speed 3.37 gives a radius of about 209 and 1983 points. At age 100,
                    // the raw 398 is capped to about 392.
                    val expansionSpeed = 3.0 + progress * 6.8 + if (inOmega) (3.5 + omegaProgress * 4.0) else 0.0
                    val waveRadius = (24.0 + age * expansionSpeed).coerceAtMost(
                        maxWaveRadius * (1.35 + progress * 0.45 + if (inOmega) omegaProgress * 0.7 else 0.0)
                    )
                    // Point count scales with circumference and density, between 180 and 6200.
                    val points = max(180, (waveRadius * 2.5 * dynamicFinaleMult).toInt().coerceAtMost(6200))

                    for (i in 0 until points) {
                        val a = i * ((2.0 * PI) / points) + age * 0.05 + (visual.seed and 0x3FF) * 0.0008
                        val wave = 0.45 * sin(age * 0.18 + i * 0.27)
                        val x = centerX + (waveRadius + wave) * cos(a)
                        val z = centerZ + (waveRadius + wave) * sin(a)
                        val y = centerY + 0.05 * sin(i * 0.4 + age * 0.35)
                        world.method_8406(class_2398.field_11240, x, y, z, 0.0, 0.020, 0.0)
                        if (i % 3 == 0) {
                            world.method_8406(class_2398.field_22246, x, y + 0.03, z, 0.0, 0.016, 0.0)
                        }
                        if (i % 7 == 0) {
                            world.method_8406(class_2398.field_11239, x, y, z, 0.0, 0.010, 0.0)
                        }
                    }

                    // A second, counter-rotating ring at 68 percent of the wave radius, sitting
                    // 0.32 blocks higher.
                    val inversePoints = max(140, (waveRadius * 2.1 * dynamicFinaleMult).toInt().coerceAtMost(5200))
                    for (i in 0 until inversePoints) {
                        val a = -i * ((2.0 * PI) / inversePoints) + age * 0.09 - (visual.seed and 0x1FF) * 0.0011
                        val wave = 0.62 * sin(age * 0.22 + i * 0.33)
                        val x = centerX + (waveRadius * 0.68 + wave) * cos(a)
                        val z = centerZ + (waveRadius * 0.68 + wave) * sin(a)
                        val y = centerY + 0.32 + 0.12 * sin(i * 0.3 + age * 0.4)
                        world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.024, 0.0)
                        if (i % 4 == 0) {
                            world.method_8406(class_2398.field_11207, x, y, z, 0.0, 0.020, 0.0)
                        }
                    }

                    // A rising spiral of at least 48 points. Its base radius shrinks from 4.8 to
                    // 0.6 as progress rises, and it climbs 7.4 blocks over its length.
                    val spiralSteps = (110 * dynamicFinaleMult).toInt().coerceAtLeast(48)
                    for (step in 0 until spiralSteps) {
                        val t = step.toDouble() / spiralSteps
                        val spiralRadius = 0.6 + (1.0 - progress) * 4.2 + t * 2.8
                        val a = age * 0.62 + t * 23.0 + (visual.seed and 0x7F) * 0.02
                        val x = centerX + spiralRadius * cos(a)
                        val y = centerY + t * 7.4 + 0.42 * sin(age * 0.22 + t * 8.0)
                        val z = centerZ + spiralRadius * sin(a)
                        world.method_8406(class_2398.field_11207, x, y, z, 0.0, 0.012, 0.0)
                        if (step % 4 == 0) {
                            world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.015, 0.0)
                        }
                        if (step % 7 == 0) {
                            world.method_8406(class_2398.field_23190, x, y, z, 0.0, 0.020, 0.0)
                        }
                    }
                }
            }

            // Two meteor streams. The opening one runs on even ages through 240. The later one
            // fires every third age from 260; it alters the seed with a constant xor so its angles
            // differ, and uses 85 percent density.
            if (age <= 240L && age % 2L == 0L) {
                spawnMeteorBurst(world, centerX, centerY, centerZ, age, visual.seed, dynamicFinaleMult)
            }

            if (age in 260L until 921L && age % 3L == 0L) {
                spawnMeteorBurst(world, centerX, centerY, centerZ, age, visual.seed xor 0x55AAL, dynamicFinaleMult * 0.85)
            }

            // Three periodic sounds on 8, 16 and 24 tick cadences, all muted during the false end.
            // Their volume falls and pitch rises with progress.
            if (!inFalseEnd && age % 8L == 0L) {
                player.method_5783(
                    class_3417.field_14891,
                    (0.90 + (1.0 - progress) * 0.80).toFloat(),
                    (0.55 + progress * 0.50).toFloat()
                )
            }
            if (!inFalseEnd && age % 16L == 0L) {
                player.method_5783(
                    class_3417.field_38830,
                    (0.70 + (1.0 - progress) * 0.70).toFloat(),
                    (0.70 + progress * 0.25).toFloat()
                )
            }
            if (!inFalseEnd && age % 24L == 0L) {
                player.method_5783(
                    class_3417.field_14716,
                    (0.55 + (1.0 - progress) * 0.45).toFloat(),
                    (0.70 + progress * 0.35).toFloat()
                )
            }
            // Fixed-age cues whose pitch rises with age: 0.814, 0.878 and 0.958.
            if (age == 160L || age == 320L || age == 520L) {
                player.method_5783(
                    class_3417.field_14671,
                    1.8f,
                    (0.75 + age * 0.0004).toFloat()
                )
            }

            // Shake is damped to 35 percent in the false end and boosted from 1.5 to 3.5 through
            // omega.
            val shakeBoost = if (inFalseEnd) 0.35 else if (inOmega) 1.50 + omegaProgress * 2.0 else 1.0
            applyCameraShake(player, centerX, centerY, centerZ, age, progress, shakeBoost)

            // Overlay fades as the square of remaining time, from 1.05 at age 0, plus a flicker of
            // up to 0.12 that only adds. It is cut to 18 percent in the false end and raised to
            // the omega and collapse floors, which can exceed 1 before tick clamps it.
            var overlay =
                (1.0 - progress) * (1.0 - progress) * 1.05 + 0.12 * sin(age * 0.11).coerceAtLeast(0.0)
            if (inFalseEnd) {
                overlay *= 0.18
            }
            if (inOmega) {
                overlay = max(overlay, 0.58 + 0.72 * omegaProgress + 0.25 * abs(sin(age * 0.63)))
            }
            if (inTerminalCollapse) {
                overlay = max(overlay, 0.78 + 0.20 * terminalSuctionProgress)
            }
            if (overlay > maxOverlay) {
                maxOverlay = overlay
            }

            // Space overlay starts at 0.05 and rises with charge to 0.27; omega and collapse set
            // higher floors.
            var spaceOverlay = 0.05 + 0.22 * blackHoleCharge
            if (inFalseEnd) {
                spaceOverlay *= 0.60
            }
            if (inOmega) {
                spaceOverlay = max(
                    spaceOverlay,
                    0.46 + 0.42 * omegaProgress + 0.20 * implosionProgress + 0.12 * abs(sin(age * 0.28))
                )
            }
            if (inTerminalCollapse) {
                spaceOverlay = max(spaceOverlay, 0.82 + 0.14 * terminalSuctionProgress)
            }
            if (spaceOverlay > maxSpaceOverlay) {
                maxSpaceOverlay = spaceOverlay
            }
        }

        // The strongest space target over all runs is clamped and eased 18 percent per tick. If
        // the last run was just removed, this eases toward 0, and tick's decay branch applies its
        // own step on the same tick.
        val targetSpaceOverlay = maxSpaceOverlay.coerceIn(0.0, 1.0).toFloat()
        spaceOverlayStrength += (targetSpaceOverlay - spaceOverlayStrength) * 0.18f
        return maxOverlay
    }

    /**
     * Emits a flat rune ring 1.15 blocks below the orbit center, plus four rotating spokes. The
     * point count is 20 times intensity, at least 18, so the 2.4 floor gives 48. The ring radius
     * breathes between 0.4 and 5.6 blocks.
     */
    private fun spawnRuneMatrix(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double
    ) {
        val runePoints = (20 * intensity).toInt().coerceAtLeast(18)
        val runeRadius = 3.0 + 2.6 * sin(age * 0.08 + (seed and 0x1F) * 0.03)

        for (i in 0 until runePoints) {
            val a = i * ((2.0 * PI) / runePoints) + age * 0.12 + (seed and 0xFF) * 0.002
            val x = centerX + runeRadius * cos(a)
            val z = centerZ + runeRadius * sin(a)
            val y = centerY - 1.15 + 0.05 * sin(age * 0.3 + i * 0.4)
            world.method_8406(class_2398.field_11215, x, y, z, 0.0, 0.008, 0.0)
            if (i % 2 == 0) {
                spawnShardParticle(world, x, y + 0.02, z, seed, i, 0.0, 0.010, 0.0)
            }
            if (i % 4 == 0) {
                world.method_8406(class_2398.field_11249, x, y + 0.03, z, 0.0, 0.010, 0.0)
            }
        }

        // Four lines a quarter turn apart, each of 15 points with t from minus 1 to 1, reaching
        // 1.1 blocks beyond the ring.
        for (line in 0 until 4) {
            val angle = line * (Math.PI / 2.0) + age * 0.04
            for (step in -7..7) {
                val t = step / 7.0
                val x = centerX + t * (runeRadius + 1.1) * cos(angle)
                val z = centerZ + t * (runeRadius + 1.1) * sin(angle)
                val y = centerY - 1.1
                world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.006, 0.0)
            }
        }
    }

    /**
     * Emits meteors as straight lines of nine points, with downward velocity. Each runs from a
     * high start on an outer circle to a target wobbling 2.5 blocks around the center. At
     * intensity 3.8 there are 20 meteors, starting 40.8 blocks out plus 2.2 per meteor and about
     * 60 blocks above the center.
     */
    private fun spawnMeteorBurst(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double
    ) {
        val meteors = (5 + intensity * 4.0).toInt().coerceAtLeast(5)
        val baseHeight = centerY + 30.0 + intensity * 8.0

        for (m in 0 until meteors) {
            val phase = age * 0.17 + m * ((2.0 * PI) / meteors) + (seed and 0x1FF) * 0.0009
            val startRadius = 18.0 + intensity * 6.0 + m * 2.2
            val sx = centerX + startRadius * cos(phase)
            val sy = baseHeight + 4.0 * sin(phase * 1.4 + m)
            val sz = centerZ + startRadius * sin(phase)
            val tx = centerX + 2.5 * cos(phase * 1.7 + age * 0.09)
            val ty = centerY + 0.7
            val tz = centerZ + 2.5 * sin(phase * 1.7 + age * 0.09)

            for (step in 0 until 9) {
                // t runs from 0 to 1 over steps 0 to 8, so the first and last points lie exactly
                // on the start and the target.
                val t = step / 8.0
                val x = sx + (tx - sx) * t
                val y = sy + (ty - sy) * t
                val z = sz + (tz - sz) * t
                world.method_8406(class_2398.field_11240, x, y, z, 0.0, -0.03, 0.0)
                if (step % 3 == 0) {
                    spawnShardParticle(world, x, y + 0.03, z, seed, m + step, 0.0, -0.010, 0.0)
                }
                if (step % 2 == 0) {
                    world.method_8406(class_2398.field_22246, x, y + 0.03, z, 0.0, -0.02, 0.0)
                }
                if (step % 3 == 0) {
                    world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.01, 0.0)
                }
            }
        }
    }

    /**
     * Two strands half a turn apart spiral 4.5 turns upward while their radius widens from 0.8 to
     * 0.8 plus maxRadius. Dividing by points minus 1 puts the last point exactly at t equal to 1.
     * points is at least 60, so the divisor is never zero.
     */
    private fun spawnCrownHelix(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double
    ) {
        val points = (68 + intensity * 18.0).toInt().coerceAtLeast(60)
        val height = 12.0 + intensity * 2.8
        val maxRadius = 5.6 + intensity * 1.1

        for (i in 0 until points) {
            val t = i / (points - 1.0)
            val angleA = age * 0.18 + t * PI * 9.0 + (seed and 0x7F) * 0.03
            val angleB = angleA + PI
            val radius = 0.8 + maxRadius * t
            val y = centerY + 0.2 + height * t + 0.45 * sin(age * 0.09 + t * 16.0)

            val ax = centerX + radius * cos(angleA)
            val az = centerZ + radius * sin(angleA)
            world.method_8406(class_2398.field_11207, ax, y, az, 0.0, 0.015, 0.0)
            if (i % 3 == 0) {
                spawnShardParticle(world, ax, y + 0.03, az, seed, i, 0.0, 0.010, 0.0)
            }
            if (i % 4 == 0) {
                world.method_8406(class_2398.field_23190, ax, y, az, 0.0, 0.020, 0.0)
            }

            val bx = centerX + radius * cos(angleB)
            val bz = centerZ + radius * sin(angleB)
            world.method_8406(class_2398.field_29644, bx, y, bz, 0.0, 0.016, 0.0)
            if (i % 5 == 0) {
                world.method_8406(class_2398.field_11249, bx, y + 0.04, bz, 0.0, 0.010, 0.0)
            }
        }
    }

    /**
     * Emits radial spokes of 15 points each, rising and wobbling outward from radius 4 to 26 plus
     * 7 per unit of intensity.
     */
    private fun spawnCelestialArcs(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double
    ) {
        val spokes = (12 + intensity * 2.3).toInt().coerceAtLeast(12)
        for (spoke in 0 until spokes) {
            val baseAngle = spoke * ((2.0 * PI) / spokes) + age * 0.06 + (seed and 0xFF) * 0.002
            for (step in 0 until 15) {
                val t = step / 14.0
                val radius = 4.0 + t * (22.0 + intensity * 7.0)
                val wobble = 0.16 * sin(age * 0.12 + step * 0.65 + spoke * 0.8)
                val angle = baseAngle + wobble
                val x = centerX + radius * cos(angle)
                val y = centerY + 0.8 + t * (4.8 + 0.7 * sin(age * 0.08 + spoke))
                val z = centerZ + radius * sin(angle)
                world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.020, 0.0)
                if (step % 3 == 0) {
                    spawnShardParticle(world, x, y + 0.02, z, seed, spoke + step, 0.0, 0.010, 0.0)
                }
                if (step % 2 == 0) {
                    world.method_8406(class_2398.field_11207, x, y, z, 0.0, 0.015, 0.0)
                }
                if (step % 4 == 0) {
                    world.method_8406(class_2398.field_23190, x, y, z, 0.0, 0.010, 0.0)
                }
            }
        }
    }

    /**
     * Emits a contracting ring with inward velocity. The ring holds its widest radius until age
     * 460, then shrinks linearly to 1 block at 920. At intensity 3.8 it starts at 57.4 blocks with
     * 309 points, and the count never exceeds 520.
     */
    private fun spawnEventHorizonCollapse(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double
    ) {
        val startAge = 460L
        val local = ((age - startAge).toDouble() / (FINALE_VISUAL_TICKS - startAge)).coerceIn(0.0, 1.0)
        val radius = (26.0 + intensity * 8.0) * (1.0 - local) + 1.0
        val points = (180 + intensity * 34.0).toInt().coerceAtMost(520)

        for (i in 0 until points) {
            val a = i * ((2.0 * PI) / points) + age * 0.07 + (seed and 0x3F) * 0.05
            val x = centerX + radius * cos(a)
            val z = centerZ + radius * sin(a)
            val y = centerY + 0.6 + 0.7 * sin(a * 3.0 + age * 0.11)
            val vx = (centerX - x) * 0.075
            val vz = (centerZ - z) * 0.075
            world.method_8406(class_2398.field_23190, x, y, z, vx, 0.02, vz)
            if (i % 4 == 0) {
                spawnShardParticle(world, x, y + 0.02, z, seed, i, vx * 0.30, 0.010, vz * 0.30)
            }
            if (i % 3 == 0) {
                world.method_8406(class_2398.field_11216, x, y, z, vx * 0.5, 0.015, vz * 0.5)
            }
            if (i % 5 == 0) {
                world.method_8406(class_2398.field_11251, x, y, z, vx * 0.4, 0.010, vz * 0.4)
            }
        }
    }

    /**
     * Three stacked shells with breathing radii, each spinning faster than the one below. Every
     * point gets a shard chosen from age rather than the run seed, so the shard mix shifts each
     * call.
     */
    private fun spawnHypernovaPulse(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        intensity: Double
    ) {
        val shells = 3
        for (shell in 0 until shells) {
            val radius = 1.2 + shell * 1.5 + 0.8 * sin(age * 0.24 + shell * 1.2)
            // The point count is computed per shell but depends only on intensity, so all three
            // shells have the same count.
            val points = (36 + intensity * 8.0).toInt().coerceAtLeast(36)
            for (i in 0 until points) {
                val a = i * ((2.0 * PI) / points) + age * 0.17 * (shell + 1)
                val x = centerX + radius * cos(a)
                val z = centerZ + radius * sin(a)
                val y = centerY + 0.8 + shell * 0.28
                world.method_8406(class_2398.field_11248, x, y, z, 0.0, 0.020, 0.0)
                spawnShardParticle(world, x, y + 0.03, z, age, shell + i, 0.0, 0.015, 0.0)
                if (i % 3 == 0) {
                    world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.020, 0.0)
                }
            }
        }
    }

    /**
     * Emits inward-moving points on a ring whose radius falls 16 blocks per 60 ticks of age: 38 at
     * age 0, 22 at age 60 and 6 at age 120.
     */
    private fun spawnImplosionBands(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double
    ) {
        val bands = (14 + intensity * 3.0).toInt().coerceAtLeast(12)
        val radius = 22.0 + (1.0 - age / 60.0) * 16.0
        for (i in 0 until bands) {
            val angle = i * ((2.0 * PI) / bands) + age * 0.07 + (seed and 0x7F) * 0.01
            val sx = centerX + radius * cos(angle)
            val sz = centerZ + radius * sin(angle)
            val sy = centerY + 0.35 + 0.8 * sin(age * 0.16 + i * 0.7)

            val vx = (centerX - sx) * 0.08
            val vz = (centerZ - sz) * 0.08
            world.method_8406(class_2398.field_23190, sx, sy, sz, vx, 0.03, vz)
            world.method_8406(class_2398.field_29644, sx, sy, sz, vx, 0.02, vz)
            if (i % 3 == 0) {
                world.method_8406(class_2398.field_11207, sx, sy + 0.04, sz, vx, 0.03, vz)
            }
        }
    }

    /**
     * Emits a loose spiral: each storm point sits 1.3 blocks farther out than the last, around a
     * base radius of 8 blocks.
     */
    private fun spawnAftershockStorm(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        intensity: Double
    ) {
        val stormCount = (10 + intensity * 2.2).toInt().coerceAtLeast(10)
        for (s in 0 until stormCount) {
            val a = s * ((2.0 * PI) / stormCount) + age * 0.13
            val radius = 8.0 + s * 1.3 + 2.1 * sin(age * 0.11 + s * 0.4)
            val x = centerX + radius * cos(a)
            val z = centerZ + radius * sin(a)
            val y = centerY + 0.4 + 0.55 * sin(age * 0.24 + s * 0.8)
            world.method_8406(class_2398.field_11216, x, y, z, 0.0, 0.012, 0.0)
            if (s % 2 == 0) {
                world.method_8406(class_2398.field_11214, x, y, z, 0.0, 0.016, 0.0)
            }
            if (s % 4 == 0) {
                world.method_8406(class_2398.field_17431, x, y + 0.04, z, 0.0, 0.020, 0.0)
            }
        }
    }

    /**
     * Emits downward-moving drops about 20 blocks above the center, spread over a widening spiral
     * with radius 5 plus 2.7 per drop.
     */
    private fun spawnStarfallRain(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double
    ) {
        val drops = (8 + intensity * 2.5).toInt().coerceAtLeast(8)
        for (d in 0 until drops) {
            val phase = age * 0.19 + d * ((2.0 * PI) / drops) + (seed and 0x7FF) * 0.0004
            val radius = 5.0 + d * 2.7 + 1.5 * sin(age * 0.10 + d)
            val x = centerX + radius * cos(phase)
            val y = centerY + 20.0 + 5.0 * sin(phase * 1.7 + d)
            val z = centerZ + radius * sin(phase)
            world.method_8406(class_2398.field_11207, x, y, z, 0.0, -0.35, 0.0)
            if (d % 2 == 0) {
                world.method_8406(class_2398.field_29644, x, y - 0.20, z, 0.0, -0.2, 0.0)
            }
            if (d % 3 == 0) {
                world.method_8406(class_2398.field_11205, x, y - 0.1, z, 0.0, -0.25, 0.0)
            }
        }
    }

    /**
     * A sparse ring with a fixed 34 points, used only during the false end. It takes no intensity,
     * so the config multiplier does not affect it.
     */
    private fun spawnFalseEndEmbers(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long
    ) {
        val points = 34
        val radius = 6.0 + 1.2 * sin(age * 0.07 + (seed and 0x1F) * 0.03)
        for (i in 0 until points) {
            val a = i * ((2.0 * PI) / points) + age * 0.06 + (seed and 0xFF) * 0.002
            val x = centerX + radius * cos(a)
            val z = centerZ + radius * sin(a)
            val y = centerY + 0.15 + 0.2 * sin(age * 0.12 + i * 0.5)
            world.method_8406(class_2398.field_11251, x, y, z, 0.0, 0.010, 0.0)
            if (i % 3 == 0) {
                world.method_8406(class_2398.field_11207, x, y + 0.03, z, 0.0, 0.008, 0.0)
            }
            if (i % 5 == 0) {
                world.method_8406(class_2398.field_23190, x, y + 0.02, z, 0.0, 0.010, 0.0)
            }
        }
    }

    /**
     * Its progress parameter receives the terminal burst progress. It emits an expanding shell
     * from radius 6 out to 6 plus 46 plus 8 per unit of intensity. It also emits lances that reach
     * 28 to 58 blocks outward and rise as progress grows.
     */
    private fun spawnOmegaLastBlast(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        omegaProgress: Double
    ) {
        val shellRadius = 6.0 + omegaProgress * (46.0 + intensity * 8.0)
        // Shell points grow with intensity, capped at 1200; intensity 3.8 gives 356.
        val shellPoints = (220 + intensity * 36.0).toInt().coerceAtMost(1200)
        for (i in 0 until shellPoints) {
            val a = i * ((2.0 * PI) / shellPoints) + age * 0.11 + (seed and 0x3FF) * 0.0007
            val wobble = 0.95 * sin(age * 0.27 + i * 0.19)
            val x = centerX + (shellRadius + wobble) * cos(a)
            val z = centerZ + (shellRadius + wobble) * sin(a)
            val y = centerY + 0.6 + 0.25 * sin(a * 3.0 + age * 0.17)

            world.method_8406(class_2398.field_17909, x, y, z, 0.0, 0.010, 0.0)
            world.method_8406(class_2398.field_11248, x, y, z, 0.0, 0.030, 0.0)
            if (i % 2 == 0) {
                world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.020, 0.0)
            }
            if (i % 4 == 0) {
                world.method_8406(class_2398.field_22246, x, y + 0.03, z, 0.0, 0.015, 0.0)
            }
        }

        val lances = (16 + intensity * 4.0).toInt().coerceAtMost(60)
        for (l in 0 until lances) {
            val a = l * ((2.0 * PI) / lances) + age * 0.08
            val lx = centerX + 1.4 * cos(a)
            val lz = centerZ + 1.4 * sin(a)
            for (step in 0 until 19) {
                val t = step / 18.0
                val x = lx + t * (28.0 + omegaProgress * 30.0) * cos(a + 0.08 * sin(age * 0.1 + step))
                val y = centerY + 0.5 + t * (8.5 + omegaProgress * 7.0)
                val z = lz + t * (28.0 + omegaProgress * 30.0) * sin(a + 0.08 * sin(age * 0.1 + step))
                world.method_8406(class_2398.field_11207, x, y, z, 0.0, 0.020, 0.0)
                if (step % 2 == 0) {
                    world.method_8406(class_2398.field_29644, x, y, z, 0.0, 0.020, 0.0)
                }
                if (step % 4 == 0) {
                    world.method_8406(class_2398.field_23190, x, y, z, 0.0, 0.010, 0.0)
                }
            }
        }
    }

    /**
     * Emits four concentric walls expanding outward. Each wall's point count follows its
     * circumference and intensity, clamped to 220..12000. At burst progress 1 with intensity about
     * 14.4, the base radius is about 579. The inner wall, at 46 percent, needs about 11140 points,
     * and the outer walls hit the 12000 cap.
     */
    private fun spawnBreathTakingShockwave(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        omegaProgress: Double
    ) {
        val baseRadius = 12.0 + omegaProgress * (220.0 + intensity * 24.0)
        val wallLayers = 4
        for (layer in 0 until wallLayers) {
            val layerFactor = 0.46 + layer * 0.20
            val radius = baseRadius * layerFactor + 1.8 * sin(age * 0.22 + layer * 0.9)
            val points = max(220, (radius * (2.9 + layer * 0.5) * intensity).toInt().coerceAtMost(12_000))
            val radialVelocity = 0.08 + layer * 0.02 + omegaProgress * 0.10
            val layerY = centerY + 0.12 + layer * 0.32

            for (i in 0 until points) {
                val a = i * ((2.0 * PI) / points) + age * (0.02 + layer * 0.005) + (seed and 0x7FFL) * 0.0006
                val wave = 1.2 * sin(age * 0.33 + i * 0.17 + layer * 1.1)
                val x = centerX + (radius + wave) * cos(a)
                val z = centerZ + (radius + wave) * sin(a)
                val y = layerY + 0.22 * sin(i * 0.21 + age * 0.31)

                val vx = cos(a) * radialVelocity
                val vz = sin(a) * radialVelocity
                world.method_8406(class_2398.field_11248, x, y, z, vx, 0.025 + layer * 0.01, vz)
                if (i % 2 == 0) {
                    world.method_8406(class_2398.field_29644, x, y, z, vx * 0.8, 0.020, vz * 0.8)
                }
                if (i % 3 == 0) {
                    world.method_8406(class_2398.field_11240, x, y, z, vx * 0.6, 0.020, vz * 0.6)
                }
                if (i % 5 == 0) {
                    world.method_8406(class_2398.field_22246, x, y + 0.03, z, vx * 0.55, 0.015, vz * 0.55)
                }
                if (i % 13 == 0) {
                    world.method_8406(class_2398.field_17909, x, y, z, 0.0, 0.0, 0.0)
                }
            }

            // Vertical curtains of 11 points rise along each wall, with spacing that grows with
            // progress; spokes are capped at 140.
            val curtainSpokes = (30 + intensity * 2.5).toInt().coerceAtMost(140)
            for (spoke in 0 until curtainSpokes) {
                val a = spoke * ((2.0 * PI) / curtainSpokes) + age * 0.04
                val x = centerX + radius * cos(a)
                val z = centerZ + radius * sin(a)
                for (step in 0 until 11) {
                    val y = layerY + step * (0.56 + omegaProgress * 0.34)
                    world.method_8406(class_2398.field_11207, x, y, z, 0.0, 0.020, 0.0)
                    if (step % 2 == 0) {
                        world.method_8406(class_2398.field_23190, x, y, z, 0.0, 0.010, 0.0)
                    }
                }
            }
        }

        // A ground ring just outside the outer wall, with between 180 and 2500 points.
        val dustRadius = baseRadius * 1.06
        val dustPoints = max(180, (dustRadius * 1.8).toInt().coerceAtMost(2500))
        for (i in 0 until dustPoints) {
            val a = i * ((2.0 * PI) / dustPoints) + age * 0.03
            val x = centerX + dustRadius * cos(a)
            val z = centerZ + dustRadius * sin(a)
            val vx = cos(a) * 0.06
            val vz = sin(a) * 0.06
            world.method_8406(class_2398.field_17431, x, centerY - 0.95, z, vx, 0.025, vz)
            if (i % 3 == 0) {
                world.method_8406(class_2398.field_11251, x, centerY - 0.93, z, vx * 0.7, 0.018, vz * 0.7)
            }
        }
    }

    /**
     * Entry point for the black hole particle layers. Inputs are clamped to 0..1, nothing is
     * emitted while charge is 0, and the veins are added only once omega has begun.
     */
    private fun spawnBlackHoleAnomaly(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        chargeProgress: Double,
        omegaProgress: Double,
        implosionProgress: Double
    ) {
        val charge = chargeProgress.coerceIn(0.0, 1.0)
        if (charge <= 0.0) {
            return
        }

        val implosion = implosionProgress.coerceIn(0.0, 1.0)
        val omega = omegaProgress.coerceIn(0.0, 1.0)

        spawnAccretionDisk(world, centerX, centerY, centerZ, age, seed, intensity, charge, omega, implosion)
        spawnSingularityCore(world, centerX, centerY, centerZ, age, seed, intensity, charge, implosion)
        spawnGravitationalLensing(world, centerX, centerY, centerZ, age, seed, intensity, charge, omega, implosion)
        spawnMatterInflow(world, centerX, centerY, centerZ, age, seed, intensity, charge, omega, implosion)
        spawnRelativisticJets(world, centerX, centerY, centerZ, age, seed, intensity, charge, omega, implosion)

        if (omega > 0.0) {
            spawnImplosionVeins(world, centerX, centerY, centerZ, age, seed, intensity, charge, omega, implosion)
        }
    }

    /**
     * Emits a tilted disk whose points spin tangentially and drift inward, harder as implosion
     * rises. At full charge and no implosion the disk spans radius 2.95 to 7.65. Full implosion
     * shrinks the inner edge to 28 percent.
     */
    private fun spawnAccretionDisk(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        charge: Double,
        omega: Double,
        implosion: Double
    ) {
        val spinSpeed = 0.16 + omega * 0.78 + implosion * 1.10
        val innerRadius = (1.35 + charge * 1.60) * (1.0 - implosion * 0.72)
        val outerRadius = innerRadius + 2.8 + charge * 1.9
        val tilt = 0.12 + 0.16 * charge + 0.13 * implosion
        val points = max(170, (220 + intensity * 24.0 + charge * 140.0).toInt().coerceAtMost(2600))

        for (i in 0 until points) {
            val a = i * ((2.0 * PI) / points) + age * spinSpeed + (seed and 0x7FFL) * 0.0005
            // i mod 13 spreads consecutive points over 13 radial bands between the inner and outer
            // edges.
            val radialMix = (i % 13) / 12.0
            val jitter = 0.24 * sin(age * 0.24 + i * 0.41)
            val radius = innerRadius + (outerRadius - innerRadius) * radialMix + jitter
            val y = centerY + 0.58 + tilt * sin(a * 2.0 + age * 0.10) + 0.05 * sin(i * 0.29 + age * 0.18)
            val x = centerX + radius * cos(a)
            val z = centerZ + radius * sin(a)

            val tangentVx = -sin(a) * (0.05 + omega * 0.12 + implosion * 0.20)
            val tangentVz = cos(a) * (0.05 + omega * 0.12 + implosion * 0.20)
            val inwardVx = (centerX - x) * (0.018 + implosion * 0.07)
            val inwardVz = (centerZ - z) * (0.018 + implosion * 0.07)

            world.method_8406(
                class_2398.field_23190,
                x,
                y,
                z,
                tangentVx + inwardVx,
                0.006 + implosion * 0.02,
                tangentVz + inwardVz
            )

            if (i % 2 == 0) {
                world.method_8406(
                    class_2398.field_11251,
                    x,
                    y + 0.02,
                    z,
                    tangentVx * 0.60 + inwardVx,
                    0.004,
                    tangentVz * 0.60 + inwardVz
                )
            }
            if (i % 4 == 0) {
                world.method_8406(class_2398.field_17430, x, y + 0.03, z, inwardVx * 0.55, 0.006, inwardVz * 0.55)
            }
            if (i % 9 == 0) {
                world.method_8406(class_2398.field_29644, x, y, z, tangentVx * 0.65, 0.010, tangentVz * 0.65)
            }
        }
    }

    /**
     * Four stacked rings form a core whose points all move inward. The core radius falls to 10
     * percent at full implosion, plus 0.12. A burst of at least 12 pulse points near the center
     * follows.
     */
    private fun spawnSingularityCore(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        charge: Double,
        implosion: Double
    ) {
        val coreRadius = (2.2 + charge * 1.4) * (1.0 - implosion * 0.90) + 0.12
        val centerYCore = centerY + 0.62
        val layers = 4

        for (layer in 0 until layers) {
            val layerT = layer / (layers - 1.0)
            val radius = coreRadius * (0.38 + layerT * 0.72)
            // Each layer has 40 to 420 points, more for higher layers and higher charge.
            val points = max(40, (58 + intensity * 7.0 + layer * 20.0 + charge * 26.0).toInt().coerceAtMost(420))
            val y = centerYCore + (layerT - 0.5) * 0.46 * (1.0 - implosion * 0.68)

            for (i in 0 until points) {
                val a = i * ((2.0 * PI) / points) - age * (0.22 + layerT * 0.30) + (seed and 0xFFL) * 0.004
                val x = centerX + radius * cos(a)
                val z = centerZ + radius * sin(a)
                val vx = (centerX - x) * (0.05 + implosion * 0.12)
                val vz = (centerZ - z) * (0.05 + implosion * 0.12)

                world.method_8406(class_2398.field_11251, x, y, z, vx, 0.012, vz)
                if (i % 2 == 0) {
                    world.method_8406(class_2398.field_23190, x, y, z, vx * 1.15, 0.016, vz * 1.15)
                }
                if (i % 5 == 0) {
                    world.method_8406(class_2398.field_11207, x, y + 0.02, z, vx * 0.80, 0.012, vz * 0.80)
                }
            }
        }

        // At least 12 pulses, up to 74 at full charge and implosion.
        val pulseCount = max(12, (18 + charge * 22.0 + implosion * 34.0).toInt())
        for (pulse in 0 until pulseCount) {
            val a = pulse * ((2.0 * PI) / pulseCount) + age * 0.34
            val radius = coreRadius * (0.20 + 0.25 * sin(age * 0.20 + pulse * 0.8).coerceAtLeast(0.0))
            val x = centerX + radius * cos(a)
            val z = centerZ + radius * sin(a)
            val vx = (centerX - x) * (0.10 + implosion * 0.16)
            val vz = (centerZ - z) * (0.10 + implosion * 0.16)
            world.method_8406(class_2398.field_11214, x, centerYCore, z, vx, 0.020, vz)
            if (pulse % 3 == 0) {
                world.method_8406(class_2398.field_17909, x, centerYCore, z, 0.0, 0.0, 0.0)
            }
        }
    }

    /**
     * Three evenly spaced arcs of 1.45 pi each circle the hole at 8 to 23.3 blocks, with a slight
     * inward pull. The radius shrinks to half at full implosion.
     */
    private fun spawnGravitationalLensing(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        charge: Double,
        omega: Double,
        implosion: Double
    ) {
        val lensBaseRadius = (8.0 + charge * 7.8 + omega * 7.5) * (1.0 - implosion * 0.50)
        val arcs = 3

        for (arc in 0 until arcs) {
            val arcOffset = arc * ((2.0 * PI) / arcs) + (seed and 0x7FL) * 0.01
            val points = max(64, (95 + intensity * 8.0 + charge * 26.0).toInt().coerceAtMost(620))
            for (i in 0 until points) {
                val t = i / (points - 1.0)
                val localAngle = arcOffset + t * (1.45 * PI) + age * (0.05 + omega * 0.06)
                val radius = lensBaseRadius + 0.85 * sin(age * 0.13 + t * 7.0 + arc)
                val x = centerX + radius * cos(localAngle)
                val z = centerZ + radius * sin(localAngle)
                val y = centerY + 0.92 + 0.42 * sin(localAngle * 2.4 + age * 0.08)

                val pullX = (centerX - x) * (0.012 + implosion * 0.03)
                val pullZ = (centerZ - z) * (0.012 + implosion * 0.03)
                world.method_8406(class_2398.field_11207, x, y, z, pullX, 0.010, pullZ)
                if (i % 2 == 0) {
                    world.method_8406(class_2398.field_11214, x, y, z, pullX * 0.8, 0.010, pullZ * 0.8)
                }
                if (i % 5 == 0) {
                    world.method_8406(class_2398.field_11205, x, y, z, pullX * 0.7, 0.012, pullZ * 0.7)
                }
            }
        }
    }

    /**
     * Rays curl inward from up to maxLength toward the center while rising. Once implosion passes
     * 0.82, at about age 866, a dense ring of sparks collapses onto the core.
     */
    private fun spawnImplosionVeins(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        charge: Double,
        omega: Double,
        implosion: Double
    ) {
        // Between 12 and 84 rays.
        val rays = max(12, (16 + intensity * 1.9 + omega * 12.0).toInt().coerceAtMost(84))
        val maxLength = 10.0 + charge * 12.0 + omega * 16.0

        for (ray in 0 until rays) {
            val angle = ray * ((2.0 * PI) / rays) + age * 0.07 + (seed and 0xFFFL) * 0.0002
            for (step in 0 until 13) {
                val t = step / 12.0
                val length = maxLength * (1.0 - t * (0.72 + implosion * 0.24))
                val curve = 0.28 * sin(age * 0.14 + ray * 0.7 + step * 0.6)
                val x = centerX + length * cos(angle + curve)
                val y = centerY + 0.48 + t * (2.4 + omega * 1.8) + 0.22 * sin(age * 0.18 + step)
                val z = centerZ + length * sin(angle + curve)
                val vx = (centerX - x) * (0.05 + implosion * 0.16)
                val vz = (centerZ - z) * (0.05 + implosion * 0.16)

                world.method_8406(class_2398.field_23190, x, y, z, vx, 0.020 + implosion * 0.03, vz)
                if (step % 2 == 0) {
                    world.method_8406(class_2398.field_29644, x, y, z, vx * 0.65, 0.020, vz * 0.65)
                }
                if (step % 3 == 0) {
                    world.method_8406(class_2398.field_11251, x, y, z, vx * 0.55, 0.020, vz * 0.55)
                }
            }
        }

        if (implosion > 0.82) {
            // Sparks move toward the center at 28 percent of their offset per tick. At implosion
            // 0.82 and full charge their ring is about 1.1 blocks wide.
            val collapseSparks = max(26, (32 + intensity * 10.0 + implosion * 90.0).toInt().coerceAtMost(420))
            for (i in 0 until collapseSparks) {
                val a = i * ((2.0 * PI) / collapseSparks) + age * 0.40
                val radius = (2.8 + charge * 1.8) * (1.0 - implosion * 0.92)
                val x = centerX + radius * cos(a)
                val z = centerZ + radius * sin(a)
                val vx = (centerX - x) * 0.28
                val vz = (centerZ - z) * 0.28
                world.method_8406(class_2398.field_17909, x, centerY + 0.72, z, 0.0, 0.0, 0.0)
                world.method_8406(class_2398.field_11248, x, centerY + 0.72, z, vx, 0.060, vz)
                world.method_8406(class_2398.field_22246, x, centerY + 0.72, z, vx * 0.8, 0.035, vz * 0.8)
            }
        }
    }

    /**
     * Streams spiral inward and upward with inward velocity. They start at an outer radius of 18
     * to 54 blocks and end at 14 percent of it or less.
     */
    private fun spawnMatterInflow(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        charge: Double,
        omega: Double,
        implosion: Double
    ) {
        val streams = max(10, (12 + intensity * 1.7 + charge * 8.0).toInt().coerceAtMost(56))
        val outerRadius = 18.0 + charge * 20.0 + omega * 16.0
        for (stream in 0 until streams) {
            val baseAngle = stream * ((2.0 * PI) / streams) + (seed and 0xFFL) * 0.004 + age * 0.03
            for (step in 0 until 15) {
                val t = step / 14.0
                val radius = outerRadius * (1.0 - t * (0.86 + implosion * 0.10))
                val spiral = baseAngle + t * (3.1 + omega * 1.2 + implosion * 1.8)
                val x = centerX + radius * cos(spiral)
                val z = centerZ + radius * sin(spiral)
                val y = centerY + 0.50 + t * (2.6 + omega * 1.6) + 0.16 * sin(age * 0.12 + stream + step)
                val vx = (centerX - x) * (0.03 + implosion * 0.08)
                val vz = (centerZ - z) * (0.03 + implosion * 0.08)

                world.method_8406(class_2398.field_11214, x, y, z, vx, 0.014, vz)
                if (step % 2 == 0) {
                    world.method_8406(class_2398.field_11251, x, y, z, vx * 0.70, 0.010, vz * 0.70)
                }
                if (step % 4 == 0) {
                    world.method_8406(class_2398.field_11205, x, y, z, vx * 0.75, 0.015, vz * 0.75)
                }
            }
        }
    }

    /**
     * Two opposite jets of twisting helices. With omega and implosion at 0, the strength exceeds
     * the 0.20 threshold only once charge passes about 0.083, around age 320, so the jets appear
     * slightly after the rest of the hole.
     */
    private fun spawnRelativisticJets(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        charge: Double,
        omega: Double,
        implosion: Double
    ) {
        val jetStrength = (0.15 + charge * 0.60 + omega * 0.75 + implosion * 0.90).coerceAtMost(2.2)
        if (jetStrength <= 0.20) {
            return
        }

        // Between 3 and 8 helices per jet, more as omega rises.
        val helices = max(3, (3 + intensity * 0.25 + omega * 2.0).toInt().coerceAtMost(8))
        val maxHeight = 8.0 + charge * 10.0 + omega * 14.0

        // One jet pointing down, one pointing up.
        for (dir in listOf(-1.0, 1.0)) {
            for (helix in 0 until helices) {
                val helixPhase = helix * ((2.0 * PI) / helices) + (seed and 0x3FFL) * 0.0008
                for (step in 0 until 15) {
                    val t = step / 14.0
                    val angle = helixPhase + age * (0.20 + omega * 0.20) + t * (6.0 + implosion * 4.0)
                    val radius = (0.35 + t * (0.9 + charge * 0.8)) * (1.0 - implosion * 0.38)
                    val x = centerX + radius * cos(angle)
                    val y = centerY + 0.62 + dir * (t * maxHeight)
                    val z = centerZ + radius * sin(angle)

                    val vx = (centerX - x) * 0.02
                    val vy = dir * (0.07 + jetStrength * 0.045)
                    val vz = (centerZ - z) * 0.02
                    world.method_8406(class_2398.field_11207, x, y, z, vx, vy, vz)
                    if (step % 2 == 0) {
                        world.method_8406(class_2398.field_29644, x, y, z, vx * 0.80, vy * 0.90, vz * 0.80)
                    }
                    if (step % 3 == 0) {
                        world.method_8406(class_2398.field_23190, x, y, z, vx * 0.70, vy * 0.60, vz * 0.70)
                    }
                }
            }
        }
    }

    /**
     * Emits inward-curling streams while the terminal collapse is active. The outer radius shrinks
     * from 59.2 at progress 0 to 6.0 at progress 1. The inclusive step range gives 14 points per
     * stream.
     */
    private fun spawnTerminalCollapseSuction(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        progress: Double
    ) {
        val collapseRadius = 56.0 * (1.0 - progress * 0.95) + 3.2
        // At intensity 3.8 and progress 0 there are 63 streams; the cap is 360.
        val streams = (44 + intensity * 5.0 + progress * 42.0).toInt().coerceAtMost(360)
        val steps = 13
        for (stream in 0 until streams) {
            val base = stream * ((2.0 * PI) / streams) + age * 0.12 + (seed and 0x3FFL) * 0.0006
            for (step in 0..steps) {
                val t = step.toDouble() / steps
                val localRadius = collapseRadius * (1.0 - t * (0.94 + progress * 0.05))
                val curl = (0.75 + progress * 1.9) * t
                val a = base + curl
                val x = centerX + localRadius * cos(a)
                val y = centerY + 0.38 + t * (1.8 + progress * 1.4) + 0.12 * sin(age * 0.19 + stream * 0.6 + step)
                val z = centerZ + localRadius * sin(a)
                val vx = (centerX - x) * (0.12 + progress * 0.34)
                val vz = (centerZ - z) * (0.12 + progress * 0.34)
                world.method_8406(class_2398.field_23190, x, y, z, vx, 0.040 + progress * 0.03, vz)
                if (step % 2 == 0) {
                    world.method_8406(class_2398.field_11214, x, y, z, vx * 0.80, 0.020, vz * 0.80)
                }
                if (step % 3 == 0) {
                    world.method_8406(class_2398.field_29644, x, y, z, vx * 0.65, 0.022, vz * 0.65)
                }
                if (step % 4 == 0) {
                    world.method_8406(class_2398.field_11251, x, y, z, vx * 0.55, 0.018, vz * 0.55)
                }
            }
        }
    }

    /**
     * Emits an outward ring whose radius and speed grow with burst progress, using 460 to 18000
     * points. It also fires a central burst of 320 to 1220 particles from a single point, with
     * radial and upward velocity.
     */
    private fun spawnTerminalMatterRebound(
        world: class_638,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        seed: Long,
        intensity: Double,
        progress: Double
    ) {
        val radius = 6.0 + progress * (220.0 + intensity * 28.0)
        // Points follow circumference times intensity, bounded to 460..18000.
        val points = max(460, (radius * (3.6 + progress * 1.8) * intensity).toInt().coerceAtMost(18_000))
        val speed = 0.28 + progress * 0.44
        for (i in 0 until points) {
            val a = i * ((2.0 * PI) / points) + age * 0.03 + (seed and 0xFFFL) * 0.0002
            val wobble = 1.6 * sin(age * 0.34 + i * 0.19)
            val x = centerX + (radius + wobble) * cos(a)
            val y = centerY + 0.28 + 0.25 * sin(i * 0.23 + age * 0.29)
            val z = centerZ + (radius + wobble) * sin(a)
            val vx = cos(a) * speed
            val vz = sin(a) * speed

            world.method_8406(class_2398.field_11248, x, y, z, vx, 0.060 + progress * 0.07, vz)
            if (i % 2 == 0) {
                world.method_8406(class_2398.field_22246, x, y, z, vx * 0.80, 0.035, vz * 0.80)
            }
            if (i % 3 == 0) {
                world.method_8406(class_2398.field_29644, x, y, z, vx * 0.90, 0.050, vz * 0.90)
            }
            if (i % 11 == 0) {
                world.method_8406(class_2398.field_17909, x, y, z, 0.0, 0.0, 0.0)
            }
        }

        val centerBurst = (320 + progress * 900.0).toInt().coerceAtMost(2_200)
        for (i in 0 until centerBurst) {
            val a = i * ((2.0 * PI) / centerBurst) + age * 0.27
            val vx = cos(a) * (0.38 + progress * 0.58)
            val vz = sin(a) * (0.38 + progress * 0.58)
            val vy = 0.10 + progress * 0.26 + 0.08 * sin(i * 0.4 + age * 0.13)
            world.method_8406(class_2398.field_11207, centerX, centerY + 0.40, centerZ, vx, vy, vz)
            if (i % 2 == 0) {
                world.method_8406(class_2398.field_11248, centerX, centerY + 0.40, centerZ, vx * 0.90, vy * 0.90, vz * 0.90)
            }
            if (i % 5 == 0) {
                world.method_8406(class_2398.field_17909, centerX, centerY + 0.40, centerZ, 0.0, 0.0, 0.0)
            }
        }
    }

    /**
     * Draws the solid black hole geometry each frame for finale runs aged 300 through 920. Render
     * state is set once for all runs. Each run pushes its own matrix, translated to its center
     * relative to the camera, and blend is turned off at the end.
     */
    private fun renderSmoothBlackHole(context: WorldRenderContext) {
        if (activeFinaleVisuals.isEmpty()) {
            return
        }

        val client = class_310.method_1551()
        val world = client.field_1687 ?: return
        val matrices = context.matrixStack() ?: return
        val cameraPos = context.camera().method_19326()
        // tickDelta is converted with toLong, which truncates, so now moves in whole ticks.
        val now = world.method_8510() + context.tickDelta().toLong()

        RenderSystem.enableBlend()
        RenderSystem.defaultBlendFunc()
        RenderSystem.enableDepthTest()
        RenderSystem.enableCull()
        RenderSystem.depthMask(true)
        RenderSystem.setShader(class_757::method_34540)

        val iterator = activeFinaleVisuals.iterator()
        while (iterator.hasNext()) {
            val visual = iterator.next()
            val age = (now - visual.startTick).coerceAtLeast(0L)
            // Runs before charge start or past the finale are skipped but stay in the list; only
            // tickFinaleVisuals removes runs.
            if (age > FINALE_VISUAL_TICKS || age < BLACK_HOLE_CHARGE_START_TICKS) {
                continue
            }

            // Same charge formula as tickFinaleVisuals. The age check above already excludes ages
            // below 300, so the next guard only catches age exactly 300, where charge is 0.
            val charge = ((age - BLACK_HOLE_CHARGE_START_TICKS).toDouble() / BLACK_HOLE_CHARGE_RAMP_TICKS)
                .coerceIn(0.0, 1.0)
            if (charge <= 0.0) {
                continue
            }

            val inOmega = age >= OMEGA_LAST_BLAST_START_TICKS
            val omegaProgress = if (inOmega) {
                ((age - OMEGA_LAST_BLAST_START_TICKS).toDouble() / OMEGA_LAST_BLAST_DURATION_TICKS).coerceIn(
                    0.0,
                    1.0
                )
            } else {
                0.0
            }
            val implosion = if (inOmega) {
                ((omegaProgress - BLACK_HOLE_IMPLOSION_START_PROGRESS) / (1.0 - BLACK_HOLE_IMPLOSION_START_PROGRESS)).coerceIn(
                    0.0,
                    1.0
                )
            } else {
                0.0
            }

            // Positions are made relative to the camera, so the matrix stack translated here works
            // in camera space.
            val centerX = visual.centerPos.method_10263() + 0.5 - cameraPos.field_1352
            val centerY = visual.centerPos.method_10264() + 1.02 - cameraPos.field_1351
            val centerZ = visual.centerPos.method_10260() + 0.5 - cameraPos.field_1350
            val spin = (age * (3.5 + omegaProgress * 8.0 + implosion * 10.0)).toFloat()
            // Sizes derive from charge and implosion, with caps. At full charge and no implosion,
            // the core is 3.11, the horizon 5.36 and the disk 5.64 to 8.89. Full implosion shrinks
            // the core to about 0.63.
            val coreRadius = (((1.2 + charge * 1.75) * (1.0 - implosion * 0.84)) + 0.16).toFloat()
            val horizonRadius = (coreRadius + (0.90 + charge * 1.35).toFloat()).coerceAtMost(6.5f)
            val diskInner = (horizonRadius + 0.28f).coerceAtMost(8.2f)
            val diskOuter = (diskInner + (1.85 + charge * 1.40 + omegaProgress * 1.25).toFloat()).coerceAtMost(10.5f)

            // The outer push wraps the translation, and the inner push limits spin and wobble to
            // the rings. Both pops must stay balanced, or the stack carries into later rendering.
            matrices.method_22903()
            matrices.method_22904(centerX, centerY, centerZ)

            // Spinning, wobbling accretion rings.
            matrices.method_22903()
            // Spin grows with age, omega and implosion; the wobble tilts up to 13 degrees.
            matrices.method_22907(class_7833.field_40716.rotationDegrees(spin))
            matrices.method_22907(class_7833.field_40714.rotationDegrees((13.0 * sin(age * 0.07)).toFloat()))
            drawRingXZ(
                matrices,
                diskInner,
                diskOuter,
                48,
                116,
                164,
                (76 + charge * 36).toInt().coerceAtMost(150),
                96
            )
            drawRingXZ(
                matrices,
                diskInner * 0.95f,
                diskOuter * 0.86f,
                166,
                104,
                232,
                (62 + charge * 34).toInt().coerceAtMost(138),
                96
            )
            drawRingXZ(
                matrices,
                diskInner * 1.02f,
                diskOuter * 0.78f,
                88,
                76,
                160,
                (52 + charge * 30).toInt().coerceAtMost(118),
                96
            )
            matrices.method_22909()

            // Three stacked discs, from wide and dark to small and bright, then a thin rim ring
            // just outside the core. They are drawn after the rotation pop, so they do not spin.
            drawSolidDiscXZ(
                matrices,
                coreRadius * 1.55f,
                12,
                34,
                58,
                (208 + charge * 34).toInt().coerceAtMost(255),
                72
            )
            drawSolidDiscXZ(
                matrices,
                coreRadius * 1.22f,
                14,
                92,
                132,
                248,
                72
            )
            drawSolidDiscXZ(
                matrices,
                coreRadius,
                232,
                246,
                255,
                255,
                72
            )
            // The rim is kept at least 0.25 inner and 0.33 outer so it stays visible after
            // implosion shrinks the core.
            drawRingXZ(
                matrices,
                (coreRadius * 1.01f).coerceAtLeast(0.25f),
                (coreRadius * 1.18f).coerceAtLeast(0.33f),
                16,
                12,
                72,
                (104 + charge * 48).toInt().coerceAtMost(200),
                64
            )

            matrices.method_22909()
        }

        RenderSystem.depthMask(true)
        RenderSystem.enableCull()
        RenderSystem.disableBlend()
    }

    /**
     * Builds one uniformly colored vertex batch in the current matrix space and submits it at once
     * through class_286.method_43433.
     */
    private fun drawSolidDiscXZ(
        matrices: class_4587,
        radius: Float,
        red: Int,
        green: Int,
        blue: Int,
        alpha: Int,
        segments: Int
    ) {
        // The vertex matrix is read from the current top of the stack, so translations and
        // rotations applied before the call place the disc.
        val matrix = matrices.method_23760().method_23761()
        val tessellator = class_289.method_1348()
        val buffer = tessellator.method_1349()
        buffer.method_1328(class_293.class_5596.field_27381, class_290.field_1576)

        // The center vertex comes first. The loop includes `segments`, so the last rim vertex
        // repeats the first and closes the disc. The rim runs toward negative z so the fan faces
        // up, like the rings, and is not culled when seen from above.
        buffer.method_22918(matrix, 0.0f, 0.0f, 0.0f).method_1336(red, green, blue, alpha).method_1344()
        for (i in 0..segments) {
            val a = i * ((2.0 * PI) / segments)
            val x = (cos(a) * radius).toFloat()
            val z = (-sin(a) * radius).toFloat()
            buffer.method_22918(matrix, x, 0.0f, z).method_1336(red, green, blue, alpha).method_1344()
        }

        class_286.method_43433(buffer.method_1326())
    }

    /**
     * Emits an outer then an inner vertex for each of segments plus 1 angles, so the last pair
     * repeats the first and closes the ring. The batch is begun with field_27380 and submitted at
     * once, like the disc.
     */
    private fun drawRingXZ(
        matrices: class_4587,
        innerRadius: Float,
        outerRadius: Float,
        red: Int,
        green: Int,
        blue: Int,
        alpha: Int,
        segments: Int
    ) {
        val matrix = matrices.method_23760().method_23761()
        val tessellator = class_289.method_1348()
        val buffer = tessellator.method_1349()
        buffer.method_1328(class_293.class_5596.field_27380, class_290.field_1576)

        for (i in 0..segments) {
            val a = i * ((2.0 * PI) / segments)
            val cosA = cos(a).toFloat()
            val sinA = sin(a).toFloat()
            buffer.method_22918(matrix, cosA * outerRadius, 0.0f, sinA * outerRadius).method_1336(red, green, blue, alpha).method_1344()
            buffer.method_22918(matrix, cosA * innerRadius, 0.0f, sinA * innerRadius).method_1336(red, green, blue, alpha).method_1344()
        }

        class_286.method_43433(buffer.method_1326())
    }

    /**
     * Adds a small view offset each tick while the player is within 170 blocks of the center.
     * Example: at 85 blocks, falloff is 1 minus 7225 over 28900, which is 0.75. At progress 0 with
     * boost 1, the amplitude is 13.7 times 0.75, about 10.3, and pitch gets 78 percent of that.
     */
    private fun applyCameraShake(
        player: class_746,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        age: Long,
        progress: Double,
        shakeBoost: Double
    ) {
        val dx = player.method_23317() - centerX
        val dy = player.method_23318() - centerY
        val dz = player.method_23321() - centerZ
        // Comparing squared distances avoids a square root. The resulting falloff stays high near
        // the center and drops faster toward the edge.
        val distSq = dx * dx + dy * dy + dz * dz
        val radiusSq = CAMERA_SHAKE_RADIUS * CAMERA_SHAKE_RADIUS
        if (distSq > radiusSq) {
            return
        }

        val falloff = (1.0 - distSq / radiusSq).coerceIn(0.0, 1.0)
        val amp = (3.2 + (1.0 - progress) * 10.5) * falloff * shakeBoost
        // Different frequencies for yaw and pitch keep the two offsets from moving in lockstep.
        val yaw = sin(age * 0.91) * amp
        val pitch = cos(age * 1.17 + 0.38) * amp * 0.78
        player.method_5872(yaw, pitch)
    }

    // Key identifying one finale run by its position and start tick.
    private fun composeVisualKey(centerPos: class_2338, startTick: Long): Long =
        centerPos.method_10063() xor (startTick shl 1) xor 0x7F4A7C15L

    /**
     * Packs four channels into one int, masking each to 8 bits; argb(47, 6, 10, 24) is 0x2F060A18.
     */
    private fun argb(alpha: Int, red: Int, green: Int, blue: Int): Int {
        val a = (alpha and 0xFF) shl 24
        val r = (red and 0xFF) shl 16
        val g = (green and 0xFF) shl 8
        val b = blue and 0xFF
        return a or r or g or b
    }

    /**
     * Immutable record of one orbit run, one per centerPos in the list. seed offsets the run's
     * angles and its shard choice.
     */
    @Environment(EnvType.CLIENT)
    private data class OrbitVisual(
        val centerPos: class_2338,
        val startTick: Long,
        val seed: Long
    )

    /**
     * Same shape for a finale run. composeVisualKey over centerPos and startTick indexes its
     * once-only cue sets.
     */
    @Environment(EnvType.CLIENT)
    private data class FinaleVisual(
        val centerPos: class_2338,
        val startTick: Long,
        val seed: Long
    )
}
