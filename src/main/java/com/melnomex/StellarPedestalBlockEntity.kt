/*
 * Runs a timed item ritual on pedestal block entities. Each pedestal holds one stack, and only the
 * pedestal at center +4 on x runs the timeline from its server tick. After startRitualAnimation,
 * getRenderTransform places each item along a 60-tick lift and then a shrinking, speeding orbit,
 * while tickServer spawns ambient effects until 460 ticks have passed. triggerRitualFinish then
 * empties the ring, plays the finale and schedules the reward reveal and publish, and it can also
 * start a destruction timeline of block suction, a one-time release and an expanding wave that
 * clears blocks. The timeline lives in fields that are saved to and loaded from NBT, and most
 * changes are pushed with markDirtyAndSync.
 */
package com.melnomex

import kotlin.math.cos
import kotlin.math.exp
import kotlin.math.floor
import kotlin.math.max
import kotlin.math.sin
import kotlin.math.sqrt
import net.minecraft.class_1264
import net.minecraft.class_1293
import net.minecraft.class_1294
import net.minecraft.class_1299
import net.minecraft.class_1540
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_1937
import net.minecraft.class_2246
import net.minecraft.class_2338
import net.minecraft.class_238
import net.minecraft.class_2390
import net.minecraft.class_2392
import net.minecraft.class_2398
import net.minecraft.class_2400
import net.minecraft.class_2487
import net.minecraft.class_2586
import net.minecraft.class_2596
import net.minecraft.class_2602
import net.minecraft.class_2622
import net.minecraft.class_2680
import net.minecraft.class_2960
import net.minecraft.class_3218
import net.minecraft.class_3222
import net.minecraft.class_3417
import net.minecraft.class_3419
import net.minecraft.class_7923
import org.joml.Vector3f

/**
 * Holds one displayed stack plus the ritual timeline of whichever pedestal carries it. The -1
 * sentinels in the companion mark each phase as idle.
 */
class StellarPedestalBlockEntity(
    pos: class_2338,
    state: class_2680,
) : class_2586(ModBlockEntities.STELLAR_PEDESTAL, pos, state) {
    /**
     * field_8037 is the value that clearDisplayedStack and a missing NBT key restore.
     * hasDisplayedStack and every ritual check read this field.
     */
    private var displayedStack: class_1799 = class_1799.field_8037
    /**
     * The tick the lift started, or NO_ANIMATION. getRenderTransform and tickServer measure every
     * phase from it: the lift ends at +60 and the finish fires at +460.
     */
    private var animationStartTick: Long = NO_ANIMATION
    /**
     * The block the item orbits around. When it is null the item only lifts straight up and never
     * orbits.
     */
    private var orbitCenter: class_2338? = null
    /**
     * Starting orbit angle in degrees. getRenderTransform also uses it as a phase offset for the
     * wobble sines, so items with different start angles wobble out of step.
     */
    private var orbitStartAngleDegrees: Double = 0.0
    /**
     * Set only by triggerRitualFinish. While it is non-null, tickServer runs the reveal and
     * publish handlers each tick, and handleRewardPublish sets it back to null.
     */
    private var pendingRewardCenter: class_2338? = null
    /**
     * Absolute tick of the reveal: 30 ticks after the finish. NO_REWARD_REVEAL when idle.
     */
    private var rewardRevealTick: Long = NO_REWARD_REVEAL
    /**
     * Absolute tick of the publish: 80 ticks after the reveal, so 110 after the finish. It shares
     * the NO_REWARD_REVEAL sentinel.
     */
    private var rewardPublishTick: Long = NO_REWARD_REVEAL
    /**
     * Center of the destruction timeline. While it is non-null, every server tick calls
     * tickDestructionShockwave until the wave passes its maximum radius.
     */
    private var destructionWaveCenter: class_2338? = null
    /**
     * First tick of the destruction timeline, 690 ticks after the finish. The suction and wave
     * offsets are counted from this tick.
     */
    private var destructionWaveStartTick: Long = NO_DESTRUCTION_WAVE
    /**
     * Limits releaseCollapsedMatter to one run per wave. It is always written to NBT, so a reload
     * in the middle of a wave keeps it set.
     */
    private var destructionReleaseTriggered = false

    fun getDisplayedStack(): class_1799 = this.displayedStack

    fun hasDisplayedStack(): Boolean = !this.displayedStack.method_7960()

    /**
     * Returns the item's position as an offset from this pedestal's own block for a fractional
     * world time, so the item can be drawn far from the block. With no animation the item sits at
     * a fixed rest point 1.26 up. During the first 60 ticks it lifts straight to 3.26. After that
     * it orbits orbitCenter while the radius eases from 4.0 to 0 over 400 ticks and the angular
     * speed ramps up, plus a small wobble.
     */
    fun getRenderTransform(worldTime: Float): RenderTransform {
        if (this.animationStartTick == NO_ANIMATION) {
            return RenderTransform(0.5, 1.26, 0.5, 0.0f)
        }

        // Example: a worldTime 30 ticks after the start gives progress 0.5 and liftY 2.26. The
        // clamp holds liftY at 3.26 after the lift and at 1.26 if worldTime is still before the
        // start tick.
        val progress = ((worldTime - this.animationStartTick) / LIFT_DURATION_TICKS.toFloat()).coerceIn(0f, 1f)
        val liftY = 1.26 + 2.0 * progress
        // Without a center the item stays at the lifted height above its own block.
        val center = this.orbitCenter
            ?: return RenderTransform(0.5, liftY, 0.5, 0f)

        if (progress < 1f) {
            return RenderTransform(0.5, liftY, 0.5, 0f)
        }

        // The orbit clock starts when the lift ends, so orbit tick 0 is 60 ticks after
        // animationStartTick.
        val orbitTime = worldTime - this.animationStartTick - LIFT_DURATION_TICKS
        val clampedOrbitTime = orbitTime.coerceAtLeast(0f)
        val orbitAngleDeg = this.orbitStartAngleDegrees + orbitAngleDeltaDegrees(clampedOrbitTime)
        val orbitRad = Math.toRadians(orbitAngleDeg)
        // The radius shrinks along a smoothstep curve. At orbit tick 100, raw 0.25 becomes
        // 0.15625, giving radius 3.375. At tick 200, raw 0.5 stays 0.5, giving radius 2.0. From
        // tick 400 on the radius is 0.
        val shrinkProgressRaw = (clampedOrbitTime / ORBIT_SHRINK_TICKS.toFloat()).coerceIn(0f, 1f)
        val shrinkProgress = smoothStep(shrinkProgressRaw)
        val orbitRadius = ORBIT_START_RADIUS * (1.0 - shrinkProgress)
        // With WOBBLE_START_PROGRESS at 0, wobbleProgress equals the raw shrink progress. The
        // wobble therefore grows linearly, reaching 0.22 sideways and 0.12 vertically at orbit
        // tick 400.
        val wobbleProgress = ((shrinkProgressRaw - WOBBLE_START_PROGRESS) / (1f - WOBBLE_START_PROGRESS)).coerceIn(0f, 1f)
        val wobbleAmplitude = MAX_WOBBLE_RADIUS * wobbleProgress
        // The three sines use different multipliers (1.7, 1.3 and 1.1) and take their phase from
        // the start angle. The wobble therefore traces an irregular path that differs for each
        // start angle.
        val wobbleY = MAX_WOBBLE_Y * wobbleProgress *
            sin(clampedOrbitTime * WOBBLE_FREQUENCY * 1.7 + Math.toRadians(this.orbitStartAngleDegrees))
        val wobbleX = wobbleAmplitude * sin(clampedOrbitTime * WOBBLE_FREQUENCY * 1.3 + Math.toRadians(this.orbitStartAngleDegrees))
        val wobbleZ = wobbleAmplitude * cos(clampedOrbitTime * WOBBLE_FREQUENCY * 1.1 + Math.toRadians(this.orbitStartAngleDegrees * 0.85))

        // The target is computed in world coordinates around the middle of the center block.
        // Subtracting this pedestal's coordinates below turns it into an offset from this block.
        val targetX = center.method_10263() + 0.5 + orbitRadius * cos(orbitRad) + wobbleX
        val targetZ = center.method_10260() + 0.5 + orbitRadius * sin(orbitRad) + wobbleZ

        return RenderTransform(
            targetX - this.field_11867.method_10263(),
            liftY + wobbleY,
            targetZ - this.field_11867.method_10260(),
            0.0f,
        )
    }

    /**
     * Replaces the shown stack and resets any running animation, so the new item starts at the
     * rest position. It leaves the reward and destruction fields untouched.
     */
    fun setDisplayedStack(stack: class_1799) {
        this.displayedStack = stack
        this.animationStartTick = NO_ANIMATION
        this.orbitCenter = null
        this.orbitStartAngleDegrees = 0.0
        this.markDirtyAndSync()
    }

    /**
     * Returns the previous stack so the caller can give it out or drop it. The animation is reset
     * the same way as in setDisplayedStack.
     */
    fun clearDisplayedStack(): class_1799 {
        val removedStack = this.displayedStack
        this.displayedStack = class_1799.field_8037
        this.animationStartTick = NO_ANIMATION
        this.orbitCenter = null
        this.orbitStartAngleDegrees = 0.0
        this.markDirtyAndSync()
        return removedStack
    }

    /**
     * startTick must use the same clock as world.method_8510(), which tickServer compares it
     * against. The stack is not checked here, but tickServer does nothing for a pedestal whose
     * stack is empty.
     */
    fun startRitualAnimation(startTick: Long, centerPos: class_2338, startAngleDegrees: Double) {
        this.animationStartTick = startTick
        this.orbitCenter = centerPos
        this.orbitStartAngleDegrees = startAngleDegrees
        this.markDirtyAndSync()
    }

    /**
     * Runs every server tick in a fixed order: an active destruction wave first, then a pending
     * reward, then the ritual itself. The first two depend only on their own fields and not on the
     * stack or animation, so they keep running after the ring has been emptied.
     */
    private fun tickServer(world: class_3218) {
        if (this.destructionWaveCenter != null) {
            this.tickDestructionShockwave(world)
        }

        if (this.pendingRewardCenter != null) {
            this.handleRewardReveal(world)
            this.handleRewardPublish(world)
        }

        // Only a pedestal that has an item, an animation and a center goes on to the ritual logic.
        // Of those, only the controller continues past isRitualController.
        if (!this.hasDisplayedStack() || this.animationStartTick == NO_ANIMATION) {
            return
        }
        val centerPos = this.orbitCenter ?: return
        if (!isRitualController(centerPos)) {
            return
        }

        // The finish tick is start + 60 + 400 = start + 460. Each earlier tick spawns ambient
        // effects using the elapsed count; for example, elapsed 230 means progress 0.5.
        val completionTick = this.animationStartTick + LIFT_DURATION_TICKS + ORBIT_ACCEL_TICKS
        if (world.method_8510() < completionTick) {
            val elapsed = world.method_8510() - this.animationStartTick
            this.emitRitualAmbient(world, centerPos, elapsed)
            return
        }

        // If triggerRitualFinish stops early because a ring slot fails its check, these conditions
        // still hold on the next tick. The finish is therefore retried every tick until the ring
        // is complete.
        this.triggerRitualFinish(world, centerPos)
    }

    // Only the ring pedestal at +4 on the x axis from the center drives the ritual.
    private fun isRitualController(centerPos: class_2338): Boolean {
        return this.field_11867 == centerPos.method_10069(4, 0, 0)
    }

    /**
     * Completes the ritual. It checks the whole ring, empties it, plays the finale sounds,
     * particles and lightning, pushes nearby players, optionally starts the destruction timeline
     * and schedules the reward. Nothing is changed unless every ring slot passes the check.
     */
    private fun triggerRitualFinish(world: class_3218, centerPos: class_2338) {
        // Stacks are gathered before the ring is cleared. The list keeps the stack objects
        // themselves, and clearDisplayedStack replaces the field rather than changing the stack,
        // so the color and particle effects below still see each item.
        val ritualStacks = this.getRitualStacks(world, centerPos)
        val ringEntities = ArrayList<StellarPedestalBlockEntity>(StellarPedestalBlock.RITUAL_RING_OFFSETS.size)

        // Check pass: a ring slot with the wrong block, no pedestal entity or no item cancels the
        // whole finish and leaves every pedestal as it was.
        for (offset in StellarPedestalBlock.RITUAL_RING_OFFSETS) {
            val ringPos = centerPos.method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260())
            if (!world.method_8320(ringPos).method_27852(ModBlocks.STELLAR_PEDESTAL)) {
                return
            }
            val ringEntity = world.method_8321(ringPos) as? StellarPedestalBlockEntity ?: return
            if (!ringEntity.hasDisplayedStack()) {
                return
            }
            ringEntities.add(ringEntity)
        }

        // Second pass: clears each item and, where the block's HAS_ITEM property is still true,
        // sets it to false through method_8652.
        for (ringEntity in ringEntities) {
            ringEntity.clearDisplayedStack()
            val ringState = world.method_8320(ringEntity.field_11867)
            if (ringState.method_27852(ModBlocks.STELLAR_PEDESTAL) && ringState.method_11654(StellarPedestalBlock.HAS_ITEM)) {
                world.method_8652(ringEntity.field_11867, ringState.method_11657(StellarPedestalBlock.HAS_ITEM, false), 2)
            }
        }

        // The finale effects sit 2.8 above the center block. The later reward effects use 2.2, and
        // the shockwave rings use 1.2.
        val cx = centerPos.method_10263() + 0.5
        val cy = centerPos.method_10264() + 2.8
        val cz = centerPos.method_10260() + 0.5

        world.method_43128(null, cx, cy, cz, class_3417.field_26980, class_3419.field_15245, 2.3f, 1.1f)
        world.method_43128(null, cx, cy, cz, class_3417.field_14891, class_3419.field_15245, 2.4f, 1.1f)
        world.method_43128(null, cx, cy, cz, class_3417.field_14896, class_3419.field_15245, 2.0f, 0.82f)
        world.method_43128(null, cx, cy, cz, class_3417.field_23116, class_3419.field_15245, 2.6f, 0.62f)

        // Five large particle bursts of 160 to 280 particles each, spread up to 1.8 blocks
        // sideways.
        world.method_14199(class_2398.field_11207, cx, cy, cz, 180, 0.9, 0.5, 0.9, 0.18)
        world.method_14199(class_2398.field_23190, cx, cy, cz, 240, 1.8, 0.9, 1.8, 0.12)
        world.method_14199(class_2398.field_11216, cx, cy, cz, 170, 1.6, 0.8, 1.6, 0.08)
        world.method_14199(class_2398.field_29644, cx, cy, cz, 160, 1.4, 0.7, 1.4, 0.25)
        world.method_14199(class_2398.field_11215, cx, cy, cz, 280, 1.7, 0.9, 1.7, 0.14)

        // Each item gets a burst at its own slot on a 1.5-block circle. With four stacks the slots
        // are 90° apart, the whole set is rotated by tick × 0.04, and each slot sits 0.11 higher
        // than the one before. coerceAtLeast(1) guards the division, and an empty list skips the
        // loop entirely.
        for ((index, stack) in ritualStacks.withIndex()) {
            val angle = (index * (2.0 * Math.PI / ritualStacks.size.coerceAtLeast(1))) + world.method_8510() * 0.04
            val x = cx + cos(angle) * 1.5
            val y = cy + 0.38 + 0.11 * index
            val z = cz + sin(angle) * 1.5
            this.spawnColoredDustBurst(world, stack, x, y, z, 48, 0.30, 0.22, 0.30, 0.03)
            this.spawnShardParticles(world, stack, x, y, z, 6, 0.18, 0.12, 0.18, 0.01)
            this.spawnItemParticles(world, stack, x, y, z, 12, 0.20, 0.20, 0.20, 0.03)
            // The pulse ring radius grows with the index: 4.8, 5.0, 5.2 and so on.
            this.spawnColorPulseRing(world, stack, centerPos, index, 4.8 + index * 0.2)
        }

        // Sixteen lightning entities on a 2.4-block circle, one every 22.5°, one block above the
        // center block.
        for (i in 0 until 16) {
            val angle = Math.PI * 2.0 * (i / 16.0)
            val lx = cx + cos(angle) * 2.4
            val lz = cz + sin(angle) * 2.4
            this.spawnCosmeticLightning(world, lx, centerPos.method_10264() + 1.0, lz)
        }

        this.emitShockwaveRings(world, centerPos)
        this.emitWorldFireWave(world, centerPos)
        RitualNetworking.sendRitualFinale(world, centerPos, world.method_8510())
        // The destruction timeline starts only if CelestialRitualRules.destructionEnabled is true
        // at finish time. tickDestructionShockwave does not check the flag again, so turning it
        // off later does not stop a wave already scheduled.
        if (CelestialRitualRules.destructionEnabled) {
            this.startDestructionShockwave(world, centerPos)
        }
        this.applyFinalPlayerFeedback(world, centerPos)

        // Reward timeline: with the finish at tick T, the reveal comes at T+30 and the publish at
        // T+110. tickServer starts calling both handlers on the next tick, because the reward
        // check runs before the ritual check.
        this.pendingRewardCenter = centerPos
        this.rewardRevealTick = world.method_8510() + REWARD_REVEAL_DELAY_TICKS
        this.rewardPublishTick = this.rewardRevealTick + REWARD_PUBLISH_DELAY_TICKS
        this.markDirtyAndSync()
    }

    /**
     * Spawns per-tick effects for the whole 460-tick ritual, driven by the ticks elapsed since the
     * animation start. progress runs from 0 to 1 over 460 ticks, and intensity = 0.35 +
     * 1.65·progress². Intensity is therefore 0.7625 at elapsed 230 and 2.0 at the end, and most
     * particle counts and spreads scale with it.
     */
    private fun emitRitualAmbient(world: class_3218, centerPos: class_2338, elapsedTicks: Long) {
        val cx = centerPos.method_10263() + 0.5
        val cy = centerPos.method_10264() + 2.3
        val cz = centerPos.method_10260() + 0.5
        val ritualStacks = this.getRitualStacks(world, centerPos)
        val totalDuration = (LIFT_DURATION_TICKS + ORBIT_ACCEL_TICKS).toDouble()
        val progress = (elapsedTicks / totalDuration).coerceIn(0.0, 1.0)
        val intensity = 0.35 + 1.65 * progress * progress
        // dynamicRadius follows the same curve as the render orbit radius (60-tick offset,
        // 400-tick smoothstep) but never drops below 0.45. At elapsed 230, orbit tick 170 gives
        // raw 0.425, smoothed ≈ 0.388 and radius ≈ 2.45.
        val orbitElapsed = (elapsedTicks - LIFT_DURATION_TICKS).coerceAtLeast(0L)
        val shrinkProgressRaw = (orbitElapsed / ORBIT_SHRINK_TICKS.toFloat()).coerceIn(0f, 1f)
        val shrinkProgress = smoothStep(shrinkProgressRaw)
        val dynamicRadius = max(0.45, ORBIT_START_RADIUS * (1.0 - shrinkProgress))

        // The number of swirl points grows with intensity: 21 at the start, 31 at elapsed 230 and
        // 64 at the end, since toInt truncates.
        val swirlPoints = (12 + 26 * intensity).toInt()
        for (i in 0 until swirlPoints) {
            val a = elapsedTicks * 0.17 + i * (Math.PI * 2.0 / swirlPoints) + progress * Math.PI * 3.0
            val y = cy + 0.2 + (i % 4) * 0.08 + 0.22 * sin(elapsedTicks * 0.12 + i)
            // Points fan out from a quarter of dynamicRadius to almost the full radius, and y
            // cycles through four 0.08 steps plus a sine bob.
            val radius = dynamicRadius * (0.25 + 0.75 * (i.toDouble() / swirlPoints))
            val x = cx + cos(a) * radius
            val z = cz + sin(a) * radius

            // Items are assigned round-robin by point index. With no stacks the modulus is forced
            // to 1, getOrNull(0) on the empty list returns null, and only the plain particles
            // spawn.
            val stack = ritualStacks.getOrNull(i % ritualStacks.size.coerceAtLeast(1))
            if (stack != null) {
                this.spawnColoredDustBurst(world, stack, x, y, z, 3, 0.08, 0.08, 0.08, 0.01)
                this.spawnShardParticles(world, stack, x, y, z, 1, 0.02, 0.02, 0.02, 0.0)
            }
            world.method_14199(class_2398.field_11207, x, y, z, 1, 0.008, 0.008, 0.008, 0.0)

            if (i % 2 == 0) {
                world.method_14199(class_2398.field_11215, x, y, z, 1, 0.02, 0.02, 0.02, 0.01)
            }
        }

        // Each item also gets its own particles on a circle of radius 0.95 ± 0.22, evenly spaced
        // by index and turning 0.09 rad per tick.
        if (ritualStacks.isNotEmpty()) {
            ritualStacks.forEachIndexed { index, stack ->
                val angle = elapsedTicks * 0.09 + index * (2.0 * Math.PI / ritualStacks.size)
                val itemRadius = 0.95 + 0.22 * sin(elapsedTicks * 0.07 + index)
                val x = cx + cos(angle) * itemRadius
                val y = cy + 0.38 + 0.22 * sin(elapsedTicks * 0.11 + index * 0.6)
                val z = cz + sin(angle) * itemRadius
                this.spawnColoredDustBurst(world, stack, x, y, z, 5, 0.07, 0.07, 0.07, 0.01)
                this.spawnShardParticles(world, stack, x, y, z, 2, 0.02, 0.02, 0.02, 0.0)
                this.spawnItemParticles(world, stack, x, y, z, 2, 0.03, 0.03, 0.03, 0.01)
            }
        }

        // Central clouds: at full intensity 2.0 the first cloud has 134 particles and the second
        // 174. Both spread over a fraction of dynamicRadius, so they tighten as the orbit shrinks.
        world.method_14199(class_2398.field_23190, cx, cy + 0.1, cz, (18 + 58 * intensity).toInt(), dynamicRadius * 0.55, 0.65 + intensity * 0.35, dynamicRadius * 0.55, 0.06 + 0.14 * intensity)
        world.method_14199(
            class_2398.field_11214,
            cx,
            cy + 0.2,
            cz,
            (26 + 74 * intensity).toInt(),
            dynamicRadius * 0.8,
            0.90 + intensity * 0.45,
            dynamicRadius * 0.8,
            0.12 + 0.20 * intensity,
        )

        // Floor ring: 48 points on a circle 0.45 outside dynamicRadius, 0.08 above the center
        // block, turning 0.03 rad per tick. Every sixth point adds an extra particle.
        val sealY = centerPos.method_10264() + 0.08
        val sealPoints = 48
        val sealRadius = dynamicRadius + 0.45
        for (i in 0 until sealPoints) {
            val a = i * (2.0 * Math.PI / sealPoints) + elapsedTicks * 0.03
            val sx = cx + cos(a) * sealRadius
            val sz = cz + sin(a) * sealRadius
            world.method_14199(class_2398.field_11215, sx, sealY, sz, 1, 0.01, 0.01, 0.01, 0.0)
            if (i % 6 == 0) {
                world.method_14199(class_2398.field_29644, sx, sealY + 0.02, sz, 1, 0.02, 0.01, 0.02, 0.01)
            }
        }

        // Vertical column above the center: 18 layers 0.9 apart, from 1.2 to 16.5 above the center
        // block, each layer spreading 0.003 wider than the one below.
        val beamBaseY = centerPos.method_10264() + 1.2
        for (layer in 0 until 18) {
            val by = beamBaseY + layer * 0.9
            val spread = 0.02 + layer * 0.003
            world.method_14199(class_2398.field_11207, cx, by, cz, 1, spread, 0.01, spread, 0.0)
            if (layer % 2 == 0) {
                world.method_14199(class_2398.field_23190, cx, by, cz, 1, spread * 0.6, 0.01, spread * 0.6, 0.01)
            }
        }

        // Every other tick, each ring pedestal gets a line of four particles toward the center
        // point, placed at t = 0.2, 0.4, 0.6 and 0.8 with a small sine wave on y.
        if (elapsedTicks % 2L == 0L) {
            for (offset in StellarPedestalBlock.RITUAL_RING_OFFSETS) {
                val px = centerPos.method_10263() + offset.method_10263() + 0.5
                val py = centerPos.method_10264() + 1.15
                val pz = centerPos.method_10260() + offset.method_10260() + 0.5
                for (step in 1 until 5) {
                    val t = step / 5.0
                    val bx = px + (cx - px) * t
                    val by = py + (cy - py) * t + 0.08 * sin((elapsedTicks + step) * 0.35)
                    val bz = pz + (cz - pz) * t
                    world.method_14199(class_2398.field_29644, bx, by, bz, 1, 0.02, 0.02, 0.02, 0.01)
                }
            }
        }

        // A tone every 12 ticks whose pitch rises from 0.6 to 1.7 and whose volume rises from 0.6
        // to 1.5 over the ritual.
        if (elapsedTicks % 12L == 0L) {
            val pitch = (0.6 + progress * 1.1).toFloat()
            world.method_43128(null, cx, cy, cz, class_3417.field_23116, class_3419.field_15245, (0.6 + progress * 0.9).toFloat(), pitch)
        }

        // After the lift, every 40 ticks one ring slot gets lightning, chosen by (elapsed / 40)
        // mod the ring size. For example, elapsed 80 picks slot 2 when the ring has more than two
        // slots. Once progress passes 0.72 (elapsed above 331), the center also gets lightning,
        // first at elapsed 360.
        if (elapsedTicks > LIFT_DURATION_TICKS && elapsedTicks % 40L == 0L) {
            val idx = ((elapsedTicks / 40L) % StellarPedestalBlock.RITUAL_RING_OFFSETS.size).toInt()
            val offset = StellarPedestalBlock.RITUAL_RING_OFFSETS[idx]
            this.spawnCosmeticLightning(world, centerPos.method_10263() + offset.method_10263() + 0.5, centerPos.method_10264() + 1.0, centerPos.method_10260() + offset.method_10260() + 0.5)
            if (progress > 0.72) {
                this.spawnCosmeticLightning(world, cx, centerPos.method_10264() + 1.1, cz)
            }
        }

        // Player effects are refreshed every 20 ticks.
        if (elapsedTicks % 20L == 0L) {
            this.applyAmbientPlayerFeedback(world, centerPos, progress)
        }
    }

    /**
     * Before rewardRevealTick, each call spawns a small cloud and plays a chime whenever the ticks
     * remaining are a multiple of 10. Once the reveal tick is reached, each call plays the burst
     * sound and particles and syncs. This continues until handleRewardPublish clears
     * pendingRewardCenter.
     */
    private fun handleRewardReveal(world: class_3218) {
        val centerPos = this.pendingRewardCenter ?: return
        val cx = centerPos.method_10263() + 0.5
        val cy = centerPos.method_10264() + 2.2
        val cz = centerPos.method_10260() + 0.5

        if (world.method_8510() < this.rewardRevealTick) {
            // t counts the ticks left before the reveal. The first call comes one tick after the
            // finish, with 29 left, so the chimes fall at 20 and 10 left.
            val t = (this.rewardRevealTick - world.method_8510()).toDouble()
            world.method_14199(class_2398.field_11207, cx, cy + 0.25, cz, 16, 0.25, 0.25, 0.25, 0.02)
            world.method_14199(class_2398.field_11215, cx, cy + 0.1, cz, 24, 0.32, 0.16, 0.32, 0.03)
            if (t % 10.0 == 0.0) {
                world.method_43128(null, cx, cy, cz, class_3417.field_43154, class_3419.field_15245, 0.9f, 1.25f)
            }
            return
        }

        world.method_43128(null, cx, cy, cz, class_3417.field_14709, class_3419.field_15245, 1.6f, 0.7f)
        world.method_14199(class_2398.field_11220, cx, cy, cz, 120, 0.55, 0.35, 0.55, 0.05)
        world.method_14199(class_2398.field_11207, cx, cy, cz, 140, 0.65, 0.45, 0.65, 0.07)

        this.markDirtyAndSync()
    }

    /**
     * At rewardPublishTick the reward goes onto the pedestal at the center, not onto this one. Any
     * stack already there is dropped 1.2 above the block, the reward stack is set and HAS_ITEM is
     * raised. If there is no pedestal entity at the center, the reward is dropped there instead.
     * The method then grants the advancement, sends the completion message and resets every reward
     * field, so it runs once.
     */
    private fun handleRewardPublish(world: class_3218) {
        val centerPos = this.pendingRewardCenter ?: return
        if (world.method_8510() < this.rewardPublishTick) {
            return
        }

        val centerEntity = world.method_8321(centerPos) as? StellarPedestalBlockEntity
        if (centerEntity != null) {
            if (centerEntity.hasDisplayedStack()) {
                val oldCenterStack = centerEntity.clearDisplayedStack()
                if (!oldCenterStack.method_7960()) {
                    class_1264.method_5449(
                        world,
                        centerPos.method_10263() + 0.5,
                        centerPos.method_10264() + 1.2,
                        centerPos.method_10260() + 0.5,
                        oldCenterStack,
                    )
                }
            }

            // setDisplayedStack also resets the center pedestal's animation fields, so the reward
            // sits at the rest position.
            centerEntity.setDisplayedStack(class_1799(ModItems.CELESTIAL))
            val centerState = world.method_8320(centerPos)
            if (centerState.method_27852(ModBlocks.STELLAR_PEDESTAL) && !centerState.method_11654(StellarPedestalBlock.HAS_ITEM)) {
                world.method_8652(centerPos, centerState.method_11657(StellarPedestalBlock.HAS_ITEM, true), 2)
            }
        } else {
            class_1264.method_5449(world, centerPos.method_10263() + 0.5, centerPos.method_10264() + 1.2, centerPos.method_10260() + 0.5, class_1799(ModItems.CELESTIAL))
        }

        this.grantWorldCollideAdvancement(world, centerPos)
        RitualNetworking.sendRitualCompleteImage(world, centerPos)

        this.pendingRewardCenter = null
        this.rewardRevealTick = NO_REWARD_REVEAL
        this.rewardPublishTick = NO_REWARD_REVEAL
        this.markDirtyAndSync()
    }

    /**
     * Looks up the world_collide advancement through method_8503().method_3851() and returns
     * quietly if it is absent. Every class_3222 inside a box reaching 48 blocks out from the
     * center block receives the completed criterion.
     */
    private fun grantWorldCollideAdvancement(world: class_3218, centerPos: class_2338) {
        val advancement = world.method_8503().method_3851().method_12896(WORLD_COLLIDE_ADVANCEMENT_ID) ?: return
        val rewardBox = class_238(centerPos).method_1014(ADVANCEMENT_REWARD_RADIUS)
        for (player in world.method_8390(class_3222::class.java, rewardBox) { true }) {
            player.method_14236().method_12878(advancement, WORLD_COLLIDE_CRITERION)
        }
    }

    /**
     * Four flat rings of radius 2.5, 4.5, 7 and 10, each with 72 points 5° apart and raised 0.08
     * above the previous ring. Every third point adds an extra particle.
     */
    private fun emitShockwaveRings(world: class_3218, centerPos: class_2338) {
        val cx = centerPos.method_10263() + 0.5
        val cy = centerPos.method_10264() + 1.2
        val cz = centerPos.method_10260() + 0.5
        val rings = listOf(2.5, 4.5, 7.0, 10.0)

        rings.forEachIndexed { idx, radius ->
            val points = 72
            for (i in 0 until points) {
                val a = i * (2.0 * Math.PI / points)
                val x = cx + cos(a) * radius
                val z = cz + sin(a) * radius
                world.method_14199(class_2398.field_11240, x, cy + idx * 0.08, z, 1, 0.02, 0.02, 0.02, 0.0)
                if (i % 3 == 0) {
                    world.method_14199(class_2398.field_29644, x, cy + idx * 0.08, z, 1, 0.03, 0.02, 0.03, 0.01)
                }
            }
        }
    }

    /**
     * A one-shot wave drawn within a single tick. It has 56 rays running from radius 10 to 260 in
     * steps of 2 (126 points each, 7056 in all), then concentric rings from radius 18 to 258 every
     * 8 blocks, and one sound.
     */
    private fun emitWorldFireWave(world: class_3218, centerPos: class_2338) {
        val cx = centerPos.method_10263() + 0.5
        val cy = centerPos.method_10264() + 1.05
        val cz = centerPos.method_10260() + 0.5

        for (ray in 0 until WORLD_FIRE_WAVE_RAYS) {
            val baseAngle = (2.0 * Math.PI / WORLD_FIRE_WAVE_RAYS) * ray
            // Adjacent rays bend in opposite directions. The bend is at most 0.11 rad and varies
            // with radius along each ray.
            val bendDir = if (ray % 2 == 0) 1.0 else -1.0
            var radius = 10.0
            while (radius <= WORLD_FIRE_WAVE_MAX_RADIUS) {
                val bend = bendDir * 0.11 * sin(radius * 0.1 + ray * 0.23)
                val angle = baseAngle + bend
                val x = cx + cos(angle) * radius
                val z = cz + sin(angle) * radius
                val y = cy + 0.04 * sin(radius * 0.22 + ray)

                world.method_14199(class_2398.field_11240, x, y, z, 1, 0.03, 0.02, 0.03, 0.0)
                if ((radius.toInt() + ray) % 6 == 0) {
                    world.method_14199(class_2398.field_22246, x, y + 0.02, z, 1, 0.03, 0.02, 0.03, 0.0)
                }
                if ((radius.toInt() + ray) % 14 == 0) {
                    world.method_14199(class_2398.field_11239, x, y + 0.03, z, 1, 0.01, 0.01, 0.01, 0.0)
                }

                radius += WORLD_FIRE_WAVE_STEP
            }
        }

        var ringRadius = 18.0
        while (ringRadius <= WORLD_FIRE_WAVE_MAX_RADIUS) {
            // Ring density grows with radius, with a floor of 32 points: radius 18 gives 32 points
            // and radius 258 gives 464.
            val points = max(32, (ringRadius * 1.8).toInt())
            for (i in 0 until points) {
                val a = i * (2.0 * Math.PI / points)
                val x = cx + cos(a) * ringRadius
                val z = cz + sin(a) * ringRadius
                world.method_14199(class_2398.field_11240, x, cy + 0.02, z, 1, 0.02, 0.02, 0.02, 0.0)
                if (i % 8 == 0) {
                    world.method_14199(class_2398.field_17430, x, cy + 0.12, z, 1, 0.02, 0.02, 0.02, 0.002)
                }
            }
            ringRadius += 8.0
        }

        world.method_43128(null, cx, cy, cz, class_3417.field_15013, class_3419.field_15245, 2.6f, 0.55f)
    }

    /**
     * Arms the destruction timeline to begin 690 ticks from now and resets the one-time release
     * flag.
     */
    private fun startDestructionShockwave(world: class_3218, centerPos: class_2338) {
        this.destructionWaveCenter = centerPos
        this.destructionWaveStartTick = world.method_8510() + DESTRUCTION_WAVE_DELAY_TICKS
        this.destructionReleaseTriggered = false
        this.markDirtyAndSync()
    }

    /**
     * Advances the destruction timeline from destructionWaveStartTick S. Nothing happens before S,
     * suction runs from S+130 to S+178, and at S+179 the one-time release fires along with the
     * first ring of the wave. The base radius grows 3.6 per tick from 7. Once it passes 320 (on
     * wave tick 87, radius 320.2), the fields reset and tickServer stops calling this method.
     */
    private fun tickDestructionShockwave(world: class_3218) {
        val centerPos = this.destructionWaveCenter ?: return
        if (world.method_8510() < this.destructionWaveStartTick) {
            return
        }

        val elapsed = (world.method_8510() - this.destructionWaveStartTick).coerceAtLeast(0L)
        val suctionStart = DESTRUCTION_PRE_SUCTION_START_TICKS
        val suctionEnd = DESTRUCTION_PRE_SUCTION_START_TICKS + DESTRUCTION_SUCTION_TICKS
        val suctionElapsed = (elapsed - suctionStart).coerceAtLeast(0L)
        // suctionProgress rises from 0 at elapsed 130 to 1 at elapsed 178; for example, elapsed
        // 154 gives 0.5.
        val suctionProgress = (suctionElapsed / DESTRUCTION_SUCTION_TICKS.toDouble()).coerceIn(0.0, 1.0)
        // Suction runs from suctionStart (elapsed 130) through suctionEnd (elapsed 178).
        if (elapsed >= suctionStart && suctionElapsed <= (suctionEnd - suctionStart)) {
            this.tickBlackHoleSuction(world, centerPos, elapsed, suctionProgress)
        }

        val waveElapsed = (elapsed - suctionEnd).coerceAtLeast(0L)
        if (waveElapsed <= 0L) {
            return
        }

        // The flag limits releaseCollapsedMatter to the first wave tick.
        if (!this.destructionReleaseTriggered) {
            this.releaseCollapsedMatter(world, centerPos)
            this.destructionReleaseTriggered = true
        }

        // Example: wave tick 1 gives base radius 10.6, with the four bands at 10.6, 8.8, 7.0 and
        // 5.2.
        val baseRadius = DESTRUCTION_WAVE_START_RADIUS + waveElapsed * DESTRUCTION_WAVE_SPEED
        if (baseRadius > DESTRUCTION_WAVE_MAX_RADIUS) {
            this.destructionWaveCenter = null
            this.destructionWaveStartTick = NO_DESTRUCTION_WAVE
            this.destructionReleaseTriggered = false
            this.markDirtyAndSync()
            return
        }

        val yMin = centerPos.method_10264() - DESTRUCTION_WAVE_Y_DOWN
        val yMax = centerPos.method_10264() + DESTRUCTION_WAVE_Y_UP
        // Each tick visits up to 4 bands × 240 angles × 24 y levels (from center −5 to +18),
        // reusing one mutable position for every cell.
        val mutablePos = class_2338.class_2339()
        for (band in 0 until DESTRUCTION_WAVE_BANDS) {
            val bandRadius = baseRadius - band * DESTRUCTION_WAVE_BAND_SPACING
            if (bandRadius < 1.0) {
                continue
            }
            for (i in 0 until DESTRUCTION_WAVE_ANGLE_SAMPLES) {
                // The sample ring rotates 0.085 rad per wave tick, so successive ticks land on
                // different columns of the same circle.
                val angle = i * (2.0 * Math.PI / DESTRUCTION_WAVE_ANGLE_SAMPLES) + waveElapsed * DESTRUCTION_WAVE_SWIRL
                val targetX = centerPos.method_10263() + 0.5 + bandRadius * cos(angle)
                val targetZ = centerPos.method_10260() + 0.5 + bandRadius * sin(angle)
                val blockX = floor(targetX).toInt()
                val blockZ = floor(targetZ).toInt()
                // A column is skipped when method_8393 is false for its x shr 4, z shr 4 pair.
                if (!world.method_8393(blockX shr 4, blockZ shr 4)) {
                    continue
                }
                // Clear every breakable block in the column between yMin and yMax.
                for (y in yMin..yMax) {
                    mutablePos.method_10103(blockX, y, blockZ)
                    this.destroyByShockwave(world, mutablePos)
                }
            }
        }

        // A dust cloud every 5 wave ticks, with its spread set to a fifth of the current radius.
        if (waveElapsed % 5L == 0L) {
            world.method_14199(class_2398.field_11236, centerPos.method_10263() + 0.5, centerPos.method_10264() + 1.0, centerPos.method_10260() + 0.5, 90, baseRadius * 0.2, 0.4, baseRadius * 0.2, 0.03)
        }
    }

    /**
     * One suction tick: turns up to 220 blocks near a ring around the center into class_1540
     * entities moving inward, then steers the existing ones. The ring radius pullRadius = 86·(1 −
     * 0.9·p) + 4.5 shrinks from 90.5 at p = 0 to 13.1 at p = 1, so over 48 ticks the sampling ring
     * sweeps inward.
     */
    private fun tickBlackHoleSuction(world: class_3218, centerPos: class_2338, elapsed: Long, suctionProgress: Double) {
        val centerX = centerPos.method_10263() + 0.5
        val centerY = centerPos.method_10264() + 1.05
        val centerZ = centerPos.method_10260() + 0.5
        val pullRadius = DESTRUCTION_SUCTION_MAX_RADIUS * (1.0 - suctionProgress * 0.9) + 4.5
        val yMin = centerPos.method_10264() - DESTRUCTION_SUCTION_Y_DOWN
        val yMax = centerPos.method_10264() + DESTRUCTION_SUCTION_Y_UP
        var pulledBlocks = 0
        // Block sampling covers y from the center −10 to +36, which is 47 levels.
        val yRange = (yMax - yMin + 1).coerceAtLeast(1)
        val verticalStride = DESTRUCTION_SUCTION_VERTICAL_STRIDE.coerceAtLeast(1)
        val angleOffset = elapsed * DESTRUCTION_SUCTION_SWIRL

        // Fixed pass over 180 angles, each radius jittered ±0.8 by a sine. Each column starts at a
        // y offset of (sample + elapsed) mod 47 and climbs in steps of 2, so different ticks and
        // angles start on different levels. The pass stops as soon as 220 blocks have been pulled.
        for (sample in 0 until DESTRUCTION_SUCTION_ANGLE_SAMPLES) {
            if (pulledBlocks >= DESTRUCTION_SUCTION_BLOCKS_PER_TICK) {
                break
            }
            val angle = sample * (2.0 * Math.PI / DESTRUCTION_SUCTION_ANGLE_SAMPLES) + angleOffset
            val radius = pullRadius + 0.8 * sin(elapsed * 0.16 + sample * 0.45)
            val x = floor(centerX + cos(angle) * radius).toInt()
            val z = floor(centerZ + sin(angle) * radius).toInt()
            if (!world.method_8393(x shr 4, z shr 4)) {
                continue
            }

            var y = yMin + ((sample + elapsed.toInt()) % yRange)
            while (y <= yMax) {
                val pulled = this.pullBlockIntoSingularity(world, class_2338(x, y, z), centerX, centerY, centerZ, suctionProgress)
                if (pulled) {
                    pulledBlocks++
                    if (pulledBlocks >= DESTRUCTION_SUCTION_BLOCKS_PER_TICK) {
                        break
                    }
                }
                y += verticalStride
            }
        }

        // Top up the per-tick quota with random samples around the pull ring, giving up after a
        // fixed number of samples where the ring holds too few breakable blocks.
        var topUpSamples = 0
        while (pulledBlocks < DESTRUCTION_SUCTION_BLOCKS_PER_TICK && topUpSamples++ < DESTRUCTION_SUCTION_TOP_UP_SAMPLES) {
            // (method_43058() − 0.5) × 6.5 places the radius up to 3.25 either side of pullRadius,
            // and the y level is drawn from the 47-level range.
            val angle = world.field_9229.method_43058() * (2.0 * Math.PI) + elapsed * DESTRUCTION_SUCTION_SWIRL
            val radius = pullRadius + (world.field_9229.method_43058() - 0.5) * DESTRUCTION_SUCTION_RADIUS_JITTER
            val x = floor(centerX + cos(angle) * radius).toInt()
            val z = floor(centerZ + sin(angle) * radius).toInt()
            if (!world.method_8393(x shr 4, z shr 4)) {
                continue
            }
            val y = yMin + world.field_9229.method_43048(yRange)
            val pulled = this.pullBlockIntoSingularity(world, class_2338(x, y, z), centerX, centerY, centerZ, suctionProgress)
            if (pulled) {
                pulledBlocks++
            }
        }

        // Entities are gathered in a box spanning pullRadius horizontally and from 18 below to 52
        // above the center block, filtered by method_5805.
        val box = class_238(
            centerX - pullRadius,
            centerPos.method_10264() - DESTRUCTION_SUCTION_ENTITY_Y_DOWN.toDouble(),
            centerZ - pullRadius,
            centerX + pullRadius,
            centerPos.method_10264() + DESTRUCTION_SUCTION_ENTITY_Y_UP.toDouble(),
            centerZ + pullRadius,
        )

        val absorbDistanceSq = DESTRUCTION_SUCTION_ABSORB_RADIUS * DESTRUCTION_SUCTION_ABSORB_RADIUS
        // Pull strength falls as suction goes on: 0.24 at p = 0, 0.155 at p = 0.5 and 0.07 at p =
        // 1.
        val pullForce = DESTRUCTION_SUCTION_ENTITY_PULL_BASE + (1.0 - suctionProgress) * DESTRUCTION_SUCTION_ENTITY_PULL_BOOST
        for (entity in world.method_8390(class_1540::class.java, box) { it.method_5805() }) {
            entity.method_5875(true)
            val dx = centerX - entity.method_23317()
            val dy = centerY - entity.method_23318()
            val dz = centerZ - entity.method_23321()
            val distSq = dx * dx + dy * dy + dz * dz
            // Within 1.75 blocks (distSq ≤ 3.0625) an entity is captured instead of pulled. Its
            // velocity is cut to 45%, and 42% of the gap to a point on a small circle around the
            // center is added. The circle radius 1.18·(0.92 − 0.48p) is about 1.09 at p = 0 and
            // 0.52 at p = 1, and each entity's method_5628 value shifts its phase.
            if (distSq <= absorbDistanceSq) {
                val swirl = elapsed * 0.82 + entity.method_5628() * 0.37
                val orbitRadius = DESTRUCTION_CAPTURE_ORBIT_RADIUS * (0.92 - suctionProgress * 0.48)
                val targetX = centerX + cos(swirl) * orbitRadius
                val targetY = centerY + 0.16 + 0.18 * sin(elapsed * 0.22 + entity.method_5628() * 0.31)
                val targetZ = centerZ + sin(swirl) * orbitRadius
                val trapVx = (targetX - entity.method_23317()) * 0.42
                val trapVy = (targetY - entity.method_23318()) * 0.42
                val trapVz = (targetZ - entity.method_23321()) * 0.42
                entity.method_18799(entity.method_18798().method_1021(0.45).method_1031(trapVx, trapVy, trapVz))
                entity.field_6037 = true
                continue
            }

            // Outside the capture radius, velocity is cut to 62% and pullForce is added along the
            // unit vector toward the center, plus 0.015 upward. dist is floored at 0.001 to keep
            // the division finite.
            val dist = sqrt(distSq).coerceAtLeast(0.001)
            val vx = dx / dist * pullForce
            val vy = dy / dist * pullForce + 0.015
            val vz = dz / dist * pullForce
            entity.method_18799(entity.method_18798().method_1021(0.62).method_1031(vx, vy, vz))
            entity.field_6037 = true
        }

        // Swirl clouds every other tick, spread over 0.20 and 0.16 of pullRadius.
        if (elapsed % 2L == 0L) {
            world.method_14199(
                class_2398.field_23190,
                centerX,
                centerY,
                centerZ,
                80,
                pullRadius * 0.20,
                0.8,
                pullRadius * 0.20,
                0.15 + (1.0 - suctionProgress) * 0.20,
            )
            world.method_14199(
                class_2398.field_11216,
                centerX,
                centerY + 0.2,
                centerZ,
                50,
                pullRadius * 0.16,
                0.6,
                pullRadius * 0.16,
                0.08,
            )
        }

        // A sound every 20 ticks, with pitch rising from 0.42 to 0.87 as suction progresses.
        if (elapsed % 20L == 0L) {
            world.method_43128(null, centerX, centerY, centerZ, class_3417.field_14716, class_3419.field_15245, 2.2f, (0.42 + suctionProgress * 0.45).toFloat())
        }
    }

    /**
     * Runs on the first wave tick. It calls method_31472 on every class_1540 entity that passes
     * method_5805 inside a box reaching 10 blocks sideways and 9 up and down from a point just
     * above the center, counting them. scale = 1 + n/140, capped at 6: 140 entities give scale 2,
     * 520 burst points and a 280-particle closing cloud.
     */
    private fun releaseCollapsedMatter(world: class_3218, centerPos: class_2338) {
        val centerX = centerPos.method_10263() + 0.5
        val centerY = centerPos.method_10264() + 1.1
        val centerZ = centerPos.method_10260() + 0.5
        val releaseBox = class_238(
            centerX - DESTRUCTION_RELEASE_RADIUS,
            centerY - DESTRUCTION_RELEASE_RADIUS_Y,
            centerZ - DESTRUCTION_RELEASE_RADIUS,
            centerX + DESTRUCTION_RELEASE_RADIUS,
            centerY + DESTRUCTION_RELEASE_RADIUS_Y,
            centerZ + DESTRUCTION_RELEASE_RADIUS,
        )

        var absorbed = 0
        for (entity in world.method_8390(class_1540::class.java, releaseBox) { it.method_5805() }) {
            absorbed++
            entity.method_31472()
        }

        val scale = (1.0 + absorbed / 140.0).coerceAtMost(6.0)
        val burstParticles = (DESTRUCTION_RELEASE_PARTICLES_BASE * scale).toInt().coerceAtMost(DESTRUCTION_RELEASE_PARTICLES_MAX)

        // Burst points are evenly spaced by angle, and each spawns its particles at the center.
        // The final call passes a count of 0 with the outward vector in the offset slots and speed
        // 1.0. The horizontal magnitude is 0.38 plus up to 0.24, and the vertical is 0.44 plus up
        // to 0.16.
        for (i in 0 until burstParticles) {
            val angle = (2.0 * Math.PI / burstParticles) * i
            val spread = world.field_9229.method_43058() * 0.24
            val vx = cos(angle) * (DESTRUCTION_RELEASE_PARTICLE_SPEED + spread)
            val vz = sin(angle) * (DESTRUCTION_RELEASE_PARTICLE_SPEED + spread)
            val vy = DESTRUCTION_RELEASE_PARTICLE_UPWARD + world.field_9229.method_43058() * 0.16

            world.method_14199(class_2398.field_11248, centerX, centerY, centerZ, 1, 0.0, 0.0, 0.0, 0.0)
            if (i % 2 == 0) {
                world.method_14199(class_2398.field_22246, centerX, centerY, centerZ, 1, 0.0, 0.0, 0.0, 0.0)
            }
            if (i % 3 == 0) {
                world.method_14199(class_2398.field_29644, centerX, centerY, centerZ, 1, 0.0, 0.0, 0.0, 0.0)
            }
            world.method_14199(class_2398.field_11207, centerX, centerY, centerZ, 0, vx, vy, vz, 1.0)
        }

        world.method_43128(null, centerX, centerY, centerZ, class_3417.field_15152, class_3419.field_15245, 3.6f, 0.52f)
        world.method_14199(class_2398.field_11221, centerX, centerY, centerZ, 32, 0.5, 0.4, 0.5, 0.01)
        world.method_14199(class_2398.field_17909, centerX, centerY, centerZ, (140 * scale).toInt().coerceAtMost(560), 0.8, 0.6, 0.8, 0.01)
    }

    /**
     * Returns false, changing nothing, for blocks the ritual may not break or whose state reports
     * method_31709. Otherwise it builds a class_1540 from the block with method_40005 and sets its
     * velocity toward the center. The speed is 0.52 when suction starts and falls to 0.18 at the
     * end, plus 0.04 upward. Only a true result counts toward the per-tick quota.
     */
    private fun pullBlockIntoSingularity(
        world: class_3218,
        pos: class_2338,
        centerX: Double,
        centerY: Double,
        centerZ: Double,
        suctionProgress: Double,
    ): Boolean {
        val state = world.method_8320(pos)
        if (!this.isBreakableByRitual(world, pos, state) || state.method_31709()) {
            return false
        }

        val falling = class_1540.method_40005(world, pos, state)
        falling.method_5875(true)
        val dx = centerX - falling.method_23317()
        val dy = centerY - falling.method_23318()
        val dz = centerZ - falling.method_23321()
        val dist = sqrt(dx * dx + dy * dy + dz * dz).coerceAtLeast(0.001)
        val speed = DESTRUCTION_SUCTION_ENTITY_SPEED_BASE + (1.0 - suctionProgress) * DESTRUCTION_SUCTION_ENTITY_SPEED_BOOST
        falling.method_18800(dx / dist * speed, dy / dist * speed + 0.04, dz / dist * speed)
        falling.field_6037 = true
        return true
    }

    /**
     * Calls method_22352(pos, false) only when isBreakableByRitual accepts the block.
     */
    private fun destroyByShockwave(world: class_3218, pos: class_2338) {
        val state = world.method_8320(pos)
        if (!this.isBreakableByRitual(world, pos, state)) {
            return
        }
        world.method_22352(pos, false)
    }

    /**
     * Shared filter for suction and the wave. It rejects states where method_26215 is true or
     * whose fluid state is not empty, four specific class_2246 blocks, and any block whose
     * method_26214 value is negative.
     */
    private fun isBreakableByRitual(world: class_3218, pos: class_2338, state: class_2680): Boolean {
        if (state.method_26215() || !state.method_26227().method_15769()) {
            return false
        }
        if (state.method_27852(class_2246.field_9987) || state.method_27852(class_2246.field_10398) || state.method_27852(class_2246.field_10027) || state.method_27852(class_2246.field_10316)) {
            return false
        }
        return state.method_26214(world, pos) >= 0.0f
    }

    /**
     * Gives each player in this world within 18 blocks of the center (squared distance 324) a
     * field_5916 effect lasting 18 ticks at amplifier 0.
     */
    private fun applyAmbientPlayerFeedback(world: class_3218, centerPos: class_2338, progress: Double) {
        val center = centerPos.method_46558()
        val maxDistanceSq = 18.0 * 18.0
        for (player in world.method_18456()) {
            if (player.method_5707(center) > maxDistanceSq) {
                continue
            }
            player.method_6092(class_1293(class_1294.field_5916, 18, 0, true, false, false))
        }
    }

    /**
     * Pushes each player whose squared distance to the center is at most 400 away from it
     * horizontally. The push force is 1.6 / (dist + 0.6), capped at 0.95: 0.95 at 1 block, about
     * 0.29 at 5 and about 0.08 at 20. It also adds 0.32 upward and two short effects. dist is
     * floored at 0.001 so a player straight above the center still gets a finite push.
     */
    private fun applyFinalPlayerFeedback(world: class_3218, centerPos: class_2338) {
        val center = centerPos.method_46558()
        val maxDistanceSq = 20.0 * 20.0
        for (player in world.method_18456()) {
            if (player.method_5707(center) > maxDistanceSq) {
                continue
            }
            val dx = player.method_23317() - center.field_1352
            val dz = player.method_23321() - center.field_1350
            val dist = sqrt(dx * dx + dz * dz).coerceAtLeast(0.001)
            val force = (1.6 / (dist + 0.6)).coerceAtMost(0.95)
            player.method_5762(dx / dist * force, 0.32, dz / dist * force)
            player.field_6037 = true

            player.method_6092(class_1293(class_1294.field_5919, 12, 0, true, false, false))
            player.method_6092(class_1293(class_1294.field_5916, 36, 0, true, false, false))
        }
    }

    /**
     * Creates a field_6112 entity and returns quietly if method_5883 yields null. Otherwise it
     * moves the entity to the point, calls method_29498(true) and adds it to the world.
     */
    private fun spawnCosmeticLightning(world: class_3218, x: Double, y: Double, z: Double) {
        val lightning = class_1299.field_6112.method_5883(world) ?: return
        lightning.method_24203(x, y, z)
        lightning.method_29498(true)
        world.method_8649(lightning)
    }

    /**
     * Collects the non-empty stacks of ring pedestals in RITUAL_RING_OFFSETS order, skipping
     * positions without this block entity. The list can therefore be shorter than the ring, and
     * its indexes do not map to fixed slots.
     */
    private fun getRitualStacks(world: class_3218, centerPos: class_2338): List<class_1799> {
        val stacks = ArrayList<class_1799>(StellarPedestalBlock.RITUAL_RING_OFFSETS.size)
        for (offset in StellarPedestalBlock.RITUAL_RING_OFFSETS) {
            val pedestalPos = centerPos.method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260())
            val blockEntity = world.method_8321(pedestalPos) as? StellarPedestalBlockEntity ?: continue
            val stack = blockEntity.getDisplayedStack()
            if (!stack.method_7960()) {
                stacks.add(stack)
            }
        }
        return stacks
    }

    /**
     * Spawns dust in the stack's ritual color at scale 1.20, plus shard particles at one sixth of
     * the count (minimum 1) with half the spread and speed; for example, count 48 gives 8 shard
     * particles. For an item that is not a shard, the second part spawns nothing.
     */
    private fun spawnColoredDustBurst(world: class_3218, stack: class_1799, x: Double, y: Double, z: Double, count: Int, offsetX: Double, offsetY: Double, offsetZ: Double, speed: Double) {
        val color = this.ritualColorForStack(stack)
        world.method_14199(class_2390(color, 1.20f), x, y, z, count, offsetX, offsetY, offsetZ, speed)
        this.spawnShardParticles(world, stack, x, y, z, (count / 6).coerceAtLeast(1), offsetX * 0.5, offsetY * 0.5, offsetZ * 0.5, speed * 0.5)
    }

    /**
     * A 20-point ring 1.75 above the center, rotated 0.34 rad per index and bobbing ±0.1, with an
     * extra particle every fifth point and four shard particles at the center.
     */
    private fun spawnColorPulseRing(world: class_3218, stack: class_1799, centerPos: class_2338, index: Int, radius: Double) {
        val cx = centerPos.method_10263() + 0.5
        val cy = centerPos.method_10264() + 1.75
        val cz = centerPos.method_10260() + 0.5
        val color = this.ritualColorForStack(stack)
        val ringPoints = 20
        for (i in 0 until ringPoints) {
            val a = i * (2.0 * Math.PI / ringPoints) + index * 0.34
            val x = cx + cos(a) * radius
            val z = cz + sin(a) * radius
            val y = cy + 0.1 * sin(index + i * 0.45)
            world.method_14199(class_2390(color, 0.90f), x, y, z, 1, 0.015, 0.015, 0.015, 0.0)
            if (i % 5 == 0) {
                world.method_14199(class_2398.field_11215, x, y, z, 1, 0.01, 0.01, 0.01, 0.0)
            }
        }
        this.spawnShardParticles(world, stack, cx, cy, cz, 4, 0.06, 0.06, 0.06, 0.0)
    }

    /**
     * Checks run in order and the first match wins; unmatched items get a pale blue-grey. The last
     * two cases look up their items by string id through getRequiredItem on every call.
     */
    private fun ritualColorForStack(stack: class_1799): Vector3f {
        return when {
            stack.method_31574(ModItems.MARS_SHARD) -> Vector3f(0.98f, 0.28f, 0.18f)
            stack.method_31574(ModItems.MERCURY_SHARD) -> Vector3f(0.93f, 0.45f, 0.85f)
            stack.method_31574(ModItems.MOON_SHARD) -> Vector3f(0.55f, 0.80f, 1.00f)
            stack.method_31574(ModItems.VENUS_SHARD) -> Vector3f(1.0f, 0.80f, 0.28f)
            stack.method_31574(class_1802.field_8137) -> Vector3f(1.0f, 1.0f, 1.0f)
            stack.method_31574(this.getRequiredItem("ad_astra:etrionic_capacitor")) -> Vector3f(0.24f, 0.94f, 0.90f)
            stack.method_31574(this.getRequiredItem("ad_astra:etrionic_core")) -> Vector3f(0.56f, 0.34f, 1.0f)
            else -> Vector3f(0.75f, 0.75f, 0.85f)
        }
    }

    /**
     * Only the four shard items have their own particle. A null result makes spawnShardParticles
     * do nothing.
     */
    private fun ritualParticleForStack(stack: class_1799): class_2400? {
        return when {
            stack.method_31574(ModItems.MARS_SHARD) -> ModParticles.MARS_2X2
            stack.method_31574(ModItems.MERCURY_SHARD) -> ModParticles.MERCURY_2X2
            stack.method_31574(ModItems.MOON_SHARD) -> ModParticles.MOON_2X2
            stack.method_31574(ModItems.VENUS_SHARD) -> ModParticles.VENUS_2X2
            else -> null
        }
    }

    private fun spawnShardParticles(world: class_3218, stack: class_1799, x: Double, y: Double, z: Double, count: Int, offsetX: Double, offsetY: Double, offsetZ: Double, speed: Double) {
        val particle = this.ritualParticleForStack(stack) ?: return
        world.method_14199(particle, x, y, z, count, offsetX, offsetY, offsetZ, speed)
    }

    /**
     * Splits on the first colon only, so "a:b:c" gives namespace a and path b:c. A string without
     * a colon, or an id missing from class_7923.field_41178, yields field_8162.
     */
    private fun getRequiredItem(identifier: String): class_1792 {
        val parts = identifier.split(":", limit = 2)
        if (parts.size != 2) {
            return class_1802.field_8162
        }
        return class_7923.field_41178.method_17966(class_2960.method_43902(parts[0], parts[1])).orElse(class_1802.field_8162)
    }

    private fun spawnItemParticles(world: class_3218, stack: class_1799, x: Double, y: Double, z: Double, count: Int, offsetX: Double, offsetY: Double, offsetZ: Double, speed: Double) {
        world.method_14199(class_2392(class_2398.field_11218, stack.method_46651(1)), x, y, z, count, offsetX, offsetY, offsetZ, speed)
    }

    /**
     * Writes only the fields that differ from their idle defaults, except the start angle and the
     * release flag, which are always written. Positions are stored as single longs through
     * method_10063 and read back with class_2338.method_10092.
     */
    override fun method_11007(nbt: class_2487) {
        super.method_11007(nbt)
        if (!this.displayedStack.method_7960()) {
            nbt.method_10566(DISPLAYED_ITEM_KEY, this.displayedStack.method_7953(class_2487()))
        }
        if (this.animationStartTick != NO_ANIMATION) {
            nbt.method_10544(ANIMATION_START_TICK_KEY, this.animationStartTick)
        }
        this.orbitCenter?.let { nbt.method_10544(ORBIT_CENTER_KEY, it.method_10063()) }
        this.pendingRewardCenter?.let { nbt.method_10544(PENDING_REWARD_CENTER_KEY, it.method_10063()) }
        this.destructionWaveCenter?.let { nbt.method_10544(DESTRUCTION_WAVE_CENTER_KEY, it.method_10063()) }
        nbt.method_10549(ORBIT_START_ANGLE_KEY, this.orbitStartAngleDegrees)
        nbt.method_10556(DESTRUCTION_RELEASE_TRIGGERED_KEY, this.destructionReleaseTriggered)
        if (this.rewardRevealTick != NO_REWARD_REVEAL) {
            nbt.method_10544(REWARD_REVEAL_TICK_KEY, this.rewardRevealTick)
        }
        if (this.rewardPublishTick != NO_REWARD_REVEAL) {
            nbt.method_10544(REWARD_PUBLISH_TICK_KEY, this.rewardPublishTick)
        }
        if (this.destructionWaveStartTick != NO_DESTRUCTION_WAVE) {
            nbt.method_10544(DESTRUCTION_WAVE_START_TICK_KEY, this.destructionWaveStartTick)
        }
    }

    /**
     * Every key is optional: a missing or wrongly typed entry restores the same idle value the
     * field starts with, so partial data loads as an idle pedestal. The release flag is read
     * directly through method_10577.
     */
    override fun method_11014(nbt: class_2487) {
        super.method_11014(nbt)
        this.displayedStack = if (nbt.method_10573(DISPLAYED_ITEM_KEY, 10)) {
            class_1799.method_7915(nbt.method_10562(DISPLAYED_ITEM_KEY))
        } else {
            class_1799.field_8037
        }
        this.animationStartTick = if (nbt.method_10573(ANIMATION_START_TICK_KEY, 4)) {
            nbt.method_10537(ANIMATION_START_TICK_KEY)
        } else {
            NO_ANIMATION
        }
        this.orbitCenter = if (nbt.method_10573(ORBIT_CENTER_KEY, 4)) {
            class_2338.method_10092(nbt.method_10537(ORBIT_CENTER_KEY))
        } else {
            null
        }
        this.pendingRewardCenter = if (nbt.method_10573(PENDING_REWARD_CENTER_KEY, 4)) {
            class_2338.method_10092(nbt.method_10537(PENDING_REWARD_CENTER_KEY))
        } else {
            null
        }
        this.destructionWaveCenter = if (nbt.method_10573(DESTRUCTION_WAVE_CENTER_KEY, 4)) {
            class_2338.method_10092(nbt.method_10537(DESTRUCTION_WAVE_CENTER_KEY))
        } else {
            null
        }
        this.orbitStartAngleDegrees = if (nbt.method_10573(ORBIT_START_ANGLE_KEY, 6)) {
            nbt.method_10574(ORBIT_START_ANGLE_KEY)
        } else {
            0.0
        }
        this.rewardRevealTick = if (nbt.method_10573(REWARD_REVEAL_TICK_KEY, 4)) {
            nbt.method_10537(REWARD_REVEAL_TICK_KEY)
        } else {
            NO_REWARD_REVEAL
        }
        this.rewardPublishTick = if (nbt.method_10573(REWARD_PUBLISH_TICK_KEY, 4)) {
            nbt.method_10537(REWARD_PUBLISH_TICK_KEY)
        } else {
            NO_REWARD_REVEAL
        }
        this.destructionWaveStartTick = if (nbt.method_10573(DESTRUCTION_WAVE_START_TICK_KEY, 4)) {
            nbt.method_10537(DESTRUCTION_WAVE_START_TICK_KEY)
        } else {
            NO_DESTRUCTION_WAVE
        }
        this.destructionReleaseTriggered = nbt.method_10577(DESTRUCTION_RELEASE_TRIGGERED_KEY)
    }

    override fun method_38235(): class_2596<class_2602> {
        return class_2622.method_38585(this)
    }

    override fun method_16887(): class_2487 {
        return this.method_38244()
    }

    /**
     * Calls method_5431 in every case. The rest runs only when a world is attached and its
     * field_9236 is false: it calls method_8413 with the unchanged state, and for a class_3218 it
     * also calls method_14128 for this position.
     */
    private fun markDirtyAndSync() {
        this.method_5431()
        val world = this.field_11863 ?: return
        if (world.field_9236) {
            return
        }
        world.method_8413(this.field_11867, this.method_11010(), this.method_11010(), 3)
        if (world is class_3218) {
            world.method_14178().method_14128(this.field_11867)
        }
    }

    /**
     * An offset in blocks from this pedestal's block, plus a spin angle that getRenderTransform
     * always sets to 0.
     */
    data class RenderTransform(val x: Double, val y: Double, val z: Double, val spinDegrees: Float)

    companion object {
        private const val DISPLAYED_ITEM_KEY = "DisplayedItem"
        private const val ANIMATION_START_TICK_KEY = "AnimationStartTick"
        private const val ORBIT_CENTER_KEY = "OrbitCenter"
        private const val PENDING_REWARD_CENTER_KEY = "PendingRewardCenter"
        private const val DESTRUCTION_WAVE_CENTER_KEY = "DestructionWaveCenter"
        private const val DESTRUCTION_RELEASE_TRIGGERED_KEY = "DestructionReleaseTriggered"
        private const val ORBIT_START_ANGLE_KEY = "OrbitStartAngle"
        private const val REWARD_REVEAL_TICK_KEY = "RewardRevealTick"
        private const val REWARD_PUBLISH_TICK_KEY = "RewardPublishTick"
        private const val DESTRUCTION_WAVE_START_TICK_KEY = "DestructionWaveStartTick"
        /**
         * -1 marks an idle phase in the tick fields and keeps the matching key out of NBT.
         */
        private const val NO_ANIMATION = -1L
        private const val NO_REWARD_REVEAL = -1L
        private const val NO_DESTRUCTION_WAVE = -1L
        /**
         * Reward delays: 30 ticks from the finish to the reveal, then 80 more to the publish.
         */
        private const val REWARD_REVEAL_DELAY_TICKS = 30L
        private const val REWARD_PUBLISH_DELAY_TICKS = 80L
        /**
         * The lift and orbit ramp together set the ritual length: 60 + 400 = 460 ticks before the
         * finish.
         */
        const val LIFT_DURATION_TICKS = 60
        private const val ORBIT_START_RADIUS = 4.0
        private const val ORBIT_ACCEL_TICKS = 400
        /**
         * Top orbit speed in degrees per tick, reached exactly when the ramp ends.
         */
        private const val MAX_ORBIT_DEGREES_PER_TICK = 180.0
        private const val ORBIT_SHRINK_TICKS = 400
        private const val WOBBLE_START_PROGRESS = 0.0f
        private const val MAX_WOBBLE_RADIUS = 0.22
        private const val MAX_WOBBLE_Y = 0.12
        private const val WOBBLE_FREQUENCY = 0.6
        private const val WORLD_FIRE_WAVE_MAX_RADIUS = 260.0
        private const val WORLD_FIRE_WAVE_RAYS = 56
        private const val WORLD_FIRE_WAVE_STEP = 2.0
        private const val DESTRUCTION_WAVE_START_RADIUS = 7.0
        private const val DESTRUCTION_WAVE_SPEED = 3.6
        private const val DESTRUCTION_WAVE_MAX_RADIUS = 320.0
        /**
         * Destruction timing from the finish: a 690-tick wait, then 130 ticks before suction, 48
         * ticks of suction and about 87 ticks of wave growth from radius 7 to 320.
         */
        private const val DESTRUCTION_WAVE_DELAY_TICKS = 690L
        private const val DESTRUCTION_PRE_SUCTION_START_TICKS = 130L
        private const val DESTRUCTION_SUCTION_TICKS = 48L
        private const val DESTRUCTION_SUCTION_MAX_RADIUS = 86.0
        /**
         * Per-tick cap on blocks turned into moving entities. The random top-up gives up after
         * 16384 draws.
         */
        private const val DESTRUCTION_SUCTION_BLOCKS_PER_TICK = 220
        private const val DESTRUCTION_SUCTION_TOP_UP_SAMPLES = 16384
        private const val DESTRUCTION_SUCTION_ANGLE_SAMPLES = 180
        private const val DESTRUCTION_SUCTION_VERTICAL_STRIDE = 2
        private const val DESTRUCTION_SUCTION_RADIUS_JITTER = 6.5
        private const val DESTRUCTION_SUCTION_Y_DOWN = 10
        private const val DESTRUCTION_SUCTION_Y_UP = 36
        private const val DESTRUCTION_SUCTION_ENTITY_Y_DOWN = 18
        private const val DESTRUCTION_SUCTION_ENTITY_Y_UP = 52
        private const val DESTRUCTION_SUCTION_SWIRL = 0.095
        private const val DESTRUCTION_SUCTION_ENTITY_SPEED_BASE = 0.18
        private const val DESTRUCTION_SUCTION_ENTITY_SPEED_BOOST = 0.34
        private const val DESTRUCTION_SUCTION_ENTITY_PULL_BASE = 0.07
        private const val DESTRUCTION_SUCTION_ENTITY_PULL_BOOST = 0.17
        private const val DESTRUCTION_SUCTION_ABSORB_RADIUS = 1.75
        private const val DESTRUCTION_CAPTURE_ORBIT_RADIUS = 1.18
        private const val DESTRUCTION_RELEASE_RADIUS = 10.0
        private const val DESTRUCTION_RELEASE_RADIUS_Y = 9.0
        private const val DESTRUCTION_RELEASE_PARTICLES_BASE = 260.0
        private const val DESTRUCTION_RELEASE_PARTICLES_MAX = 2400
        private const val DESTRUCTION_RELEASE_PARTICLE_SPEED = 0.38
        private const val DESTRUCTION_RELEASE_PARTICLE_UPWARD = 0.44
        private const val DESTRUCTION_WAVE_BANDS = 4
        private const val DESTRUCTION_WAVE_BAND_SPACING = 1.8
        private const val DESTRUCTION_WAVE_ANGLE_SAMPLES = 240
        private const val DESTRUCTION_WAVE_Y_DOWN = 5
        private const val DESTRUCTION_WAVE_Y_UP = 18
        private const val DESTRUCTION_WAVE_SWIRL = 0.085
        private const val ADVANCEMENT_REWARD_RADIUS = 48.0
        private const val WORLD_COLLIDE_CRITERION = "completed"
        private val WORLD_COLLIDE_ADVANCEMENT_ID = class_2960(Celestial.MOD_ID, "world_collide")

        /**
         * Smoothstep curve 3v² − 2v³ on clamped input: 0.25 gives 0.15625, 0.5 gives 0.5 and 0.75
         * gives 0.84375.
         */
        private fun smoothStep(value: Float): Float {
            val v = value.coerceIn(0f, 1f)
            return v * v * (3f - 2f * v)
        }

        /**
         * Returns the angle travelled since the orbit began. During the 400-tick ramp it is
         * 24000·p³ degrees (a speed of 180·p² per tick) plus a surge term 18·(1 − p)·sin(6πp),
         * which is 0 at p = 1; at t = 200 the angle is 3000°. After the ramp it continues from
         * 24000° at a steady 180° per tick, plus a term whose amplitude eases toward 26° with a
         * 60-tick time constant. Angle and speed therefore carry on from the ramp's end without a
         * jump.
         */
        private fun orbitAngleDeltaDegrees(orbitTimeTicks: Float): Double {
            val t = orbitTimeTicks.coerceAtLeast(0f).toDouble()
            val ramp = ORBIT_ACCEL_TICKS.toDouble()
            val maxSpeed = MAX_ORBIT_DEGREES_PER_TICK
            return if (t <= ramp) {
                val p = (t / ramp).coerceIn(0.0, 1.0)
                val cinematicRamp = maxSpeed * ramp * (p * p * p / 3.0)
                val surge = 18.0 * (1.0 - p) * sin(p * Math.PI * 6.0)
                cinematicRamp + surge
            } else {
                val rampAngle = maxSpeed * ramp / 3.0
                val steady = t - ramp
                val groove = 26.0 * (1.0 - exp(-steady / 60.0)) * sin(steady * 0.45)
                rampAngle + maxSpeed * steady + groove
            }
        }

        /**
         * Static tick entry point. It returns at once for any world that is not a class_3218, so
         * every ritual, reward and destruction step runs only in a class_3218.
         */
        fun tick(world: class_1937, pos: class_2338, state: class_2680, blockEntity: StellarPedestalBlockEntity) {
            val serverWorld = world as? class_3218 ?: return
            blockEntity.tickServer(serverWorld)
        }
    }
}
