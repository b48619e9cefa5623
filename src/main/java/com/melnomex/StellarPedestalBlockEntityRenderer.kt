/*
 * Draws the item shown by a stellar pedestal block entity on the client. Each frame it stops early
 * unless the block state flags an item, the stack is non-empty and a world exists. It then takes
 * an offset and spin from the block entity for the current time, adds its own steady rotation and
 * scale inside one matrix frame, and renders the stack.
 */
package com.melnomex

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_4587
import net.minecraft.class_4597
import net.minecraft.class_5614
import net.minecraft.class_7833
import net.minecraft.class_811
import net.minecraft.class_827
import net.minecraft.class_918

@Environment(EnvType.CLIENT)
class StellarPedestalBlockEntityRenderer(context: class_5614.class_5615) : class_827<StellarPedestalBlockEntity> {
    private val itemRenderer: class_918 = context.method_43335()

    override fun method_3569(
        blockEntity: StellarPedestalBlockEntity,
        tickDelta: Float,
        matrices: class_4587,
        vertexConsumers: class_4597,
        light: Int,
        overlay: Int,
    ) {
        // Writing != true also treats a missing property value as no item.
        if (blockEntity.method_11010().method_11654(StellarPedestalBlock.HAS_ITEM) != true) {
            return
        }

        val displayedStack = blockEntity.getDisplayedStack()
        if (displayedStack.method_7960()) {
            return
        }

        val world = blockEntity.method_10997() ?: return
        // Adding tickDelta gives fractional time, so motion stays smooth between ticks.
        val worldTime = world.method_8510() + tickDelta
        val transform = blockEntity.getRenderTransform(worldTime)

        matrices.method_22903()
        matrices.method_22904(transform.x, transform.y, transform.z)
        matrices.method_22907(class_7833.field_40716.rotationDegrees(transform.spinDegrees))
        // At six degrees per tick, 60 ticks make one full turn, on top of the block entity's spin.
        matrices.method_22907(class_7833.field_40716.rotationDegrees(worldTime * 6.0f))
        matrices.method_22905(1.05f, 1.05f, 1.05f)

        itemRenderer.method_23178(
            displayedStack,
            class_811.field_4318,
            light,
            overlay,
            matrices,
            vertexConsumers,
            world,
            0,
        )

        // Closes the frame opened before the transforms so they don't carry into later renders.
        matrices.method_22909()
    }

}
