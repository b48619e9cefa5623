package com.melnomex

import kotlin.math.atan2
import net.minecraft.class_1268
import net.minecraft.class_1269
import net.minecraft.class_1657
import net.minecraft.class_1937
import net.minecraft.class_2248
import net.minecraft.class_2338
import net.minecraft.class_2343
import net.minecraft.class_2586
import net.minecraft.class_2591
import net.minecraft.class_2680
import net.minecraft.class_2689
import net.minecraft.class_2746
import net.minecraft.class_3218
import net.minecraft.class_3965
import net.minecraft.class_4970
import net.minecraft.class_5558

/**
 * A plain block that also provides a block entity, so it keeps its own model. The entity holds the
 * shown item; HAS_ITEM mirrors whether there is one.
 */
class StellarPedestalBlock(settings: class_4970.class_2251) : class_2248(settings), class_2343 {
    init {
        this.method_9590(this.method_9564().method_11657(HAS_ITEM, false))
    }

    override fun method_9515(builder: class_2689.class_2690<class_2248, class_2680>) {
        builder.method_11667(HAS_ITEM)
    }

    override fun method_10123(pos: class_2338, state: class_2680): class_2586 = StellarPedestalBlockEntity(pos, state)

    override fun <T : class_2586> method_31645(world: class_1937, state: class_2680, type: class_2591<T>): class_5558<T>? {
        if (type != ModBlockEntities.STELLAR_PEDESTAL) {
            return null
        }
        return class_5558 { tickWorld, pos, tickState, blockEntity ->
            StellarPedestalBlockEntity.tick(tickWorld, pos, tickState, blockEntity as StellarPedestalBlockEntity)
        }
    }

    /**
     * A shown item goes back into an empty hand; an empty pedestal takes one item from a full hand
     * and then tries to start a ritual. Anything else does nothing. The client only reports success.
     */
    override fun method_9534(
        state: class_2680,
        world: class_1937,
        pos: class_2338,
        player: class_1657,
        hand: class_1268,
        hit: class_3965,
    ): class_1269 {
        if (world.field_9236) {
            return class_1269.field_5812
        }
        val blockEntity = world.method_8321(pos) as? StellarPedestalBlockEntity ?: return class_1269.field_5811
        val heldStack = player.method_5998(hand)

        if (blockEntity.hasDisplayedStack() && heldStack.method_7960()) {
            player.method_6122(hand, blockEntity.clearDisplayedStack())
            world.method_8652(pos, state.method_11657(HAS_ITEM, false), 3)
            return class_1269.field_21466
        }
        if (!blockEntity.hasDisplayedStack() && !heldStack.method_7960()) {
            blockEntity.setDisplayedStack(heldStack.method_7971(1))
            world.method_8652(pos, state.method_11657(HAS_ITEM, true), 3)
            if (world is class_3218) {
                tryStartRitual(world, pos)
            }
            return class_1269.field_21466
        }
        return class_1269.field_5811
    }

    /**
     * Tries every center that has this pedestal on its ring. The first ring whose eight pedestals
     * all show items matching the required stacks starts, with one shared start tick.
     */
    private fun tryStartRitual(world: class_3218, pos: class_2338) {
        if (!CelestialRitualRules.ritualEnabled) {
            return
        }
        for (ownOffset in RITUAL_RING_OFFSETS) {
            val centerPos = pos.method_10069(-ownOffset.method_10263(), -ownOffset.method_10264(), -ownOffset.method_10260())
            val ringEntities = RITUAL_RING_OFFSETS.mapNotNull { offset ->
                val ringPos = centerPos.method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260())
                val ringEntity = world.method_8321(ringPos) as? StellarPedestalBlockEntity
                ringEntity?.takeIf { world.method_8320(ringPos).method_27852(ModBlocks.STELLAR_PEDESTAL) && it.hasDisplayedStack() }
            }
            if (ringEntities.size != RITUAL_RING_OFFSETS.size ||
                !CelestialRitualRules.matchesRequiredStacks(ringEntities.map { it.getDisplayedStack() })
            ) {
                continue
            }

            val startTick = world.method_8510()
            ringEntities.forEachIndexed { index, ringEntity ->
                val offset = RITUAL_RING_OFFSETS[index]
                val angleDegrees = Math.toDegrees(atan2(offset.method_10260().toDouble(), offset.method_10263().toDouble()))
                ringEntity.startRitualAnimation(startTick, centerPos, angleDegrees)
            }
            RitualNetworking.sendRitualStart(world, centerPos, startTick)
            return
        }
    }

    companion object {
        val HAS_ITEM: class_2746 = class_2746.method_11825("has_item")

        /**
         * The ring around a ritual center: radius 4 at 45 degree steps, starting on +x. The entity
         * at +4 on x drives the ritual.
         */
        val RITUAL_RING_OFFSETS: List<class_2338> = listOf(
            class_2338(4, 0, 0),
            class_2338(3, 0, 3),
            class_2338(0, 0, 4),
            class_2338(-3, 0, 3),
            class_2338(-4, 0, 0),
            class_2338(-3, 0, -3),
            class_2338(0, 0, -4),
            class_2338(3, 0, -3),
        )
    }
}
