/*
 * Registers client factories for four animated particle types, each drawing from its own 2x2
 * texture atlas with a fixed tint. A factory creates a TiledSheetParticle bound to one
 * TiledParticleTextureSheet; the particle reports that sheet, and the sheet's begin and draw hooks
 * bind its texture, set blending and depth state, and restore depth writes afterwards. Each
 * particle picks its quarter of the atlas from its age plus a random offset.
 */
package com.melnomex

import com.mojang.blaze3d.systems.RenderSystem
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.particle.v1.ParticleFactoryRegistry
import net.minecraft.class_1060
import net.minecraft.class_2400
import net.minecraft.class_286
import net.minecraft.class_287
import net.minecraft.class_289
import net.minecraft.class_290
import net.minecraft.class_293
import net.minecraft.class_2960
import net.minecraft.class_3940
import net.minecraft.class_3999
import net.minecraft.class_638
import net.minecraft.class_757

@Environment(EnvType.CLIENT)
object CelestialParticles {
    /**
     * requireNotNull throws during object initialization if an identifier cannot be built, so a
     * bad path fails on first use of this object rather than at draw time.
     */
    private val MARS_TEXTURE = requireNotNull(class_2960.method_43902(Celestial.MOD_ID, "textures/particle/mars_particle.png"))
    private val MERCURY_TEXTURE = requireNotNull(class_2960.method_43902(Celestial.MOD_ID, "textures/particle/mercury_particle.png"))
    private val MOON_TEXTURE = requireNotNull(class_2960.method_43902(Celestial.MOD_ID, "textures/particle/moon_particle.png"))
    private val VENUS_TEXTURE = requireNotNull(class_2960.method_43902(Celestial.MOD_ID, "textures/particle/venus_particle.png"))

    /**
     * Each texture gets its own sheet instance, which every particle of that type shares.
     */
    private val MARS_SHEET = TiledParticleTextureSheet(MARS_TEXTURE)
    private val MERCURY_SHEET = TiledParticleTextureSheet(MERCURY_TEXTURE)
    private val MOON_SHEET = TiledParticleTextureSheet(MOON_TEXTURE)
    private val VENUS_SHEET = TiledParticleTextureSheet(VENUS_TEXTURE)

    fun registerClientParticles() {
        // Arguments after the sheet are red, green, blue, alpha and maxAgeTicks; all four types
        // pass 18 ticks, a little more than one 16-tick animation cycle.
        registerParticle(ModParticles.MARS_2X2, MARS_SHEET, 0.98f, 0.28f, 0.18f, 1.0f, 18)
        registerParticle(ModParticles.MERCURY_2X2, MERCURY_SHEET, 0.95f, 0.35f, 1.0f, 1.0f, 18)
        registerParticle(ModParticles.MOON_2X2, MOON_SHEET, 0.65f, 0.90f, 1.0f, 1.0f, 18)
        registerParticle(ModParticles.VENUS_2X2, VENUS_SHEET, 1.0f, 0.85f, 0.28f, 1.0f, 18)
        Celestial.LOGGER.info("Registered custom 2x2 particle renderers for {}", Celestial.MOD_ID)
    }

    private fun registerParticle(
        type: class_2400,
        sheet: TiledParticleTextureSheet,
        red: Float,
        green: Float,
        blue: Float,
        alpha: Float,
        maxAge: Int
    ) {
        // The first factory argument is ignored, and world!! throws if the factory is called
        // without a world.
        ParticleFactoryRegistry.getInstance().register(type) { _, world, x, y, z, velocityX, velocityY, velocityZ ->
            TiledSheetParticle(world!!, x, y, z, velocityX, velocityY, velocityZ, sheet, red, green, blue, alpha, maxAge)
        }
    }

    @Environment(EnvType.CLIENT)
    private class TiledSheetParticle(
        world: class_638,
        x: Double,
        y: Double,
        z: Double,
        velocityX: Double,
        velocityY: Double,
        velocityZ: Double,
        private val sheet: TiledParticleTextureSheet,
        red: Float,
        green: Float,
        blue: Float,
        alpha: Float,
        maxAgeTicks: Int
    ) : class_3940(world, x, y, z, velocityX, velocityY, velocityZ) {
        private val frameColumns = 2
        private val frameRows = 2
        private val frameCount = frameColumns * frameRows
        /**
         * Frames advance every frameDuration ticks, so the 4 frames repeat every 16 ticks.
         */
        private val frameDuration = 4

        // Random start frame so neighbouring particles do not animate in sync
        private val frameOffset = field_3840.method_43048(frameCount * frameDuration)

        init {
            method_3087(0.52f)
            method_3084(red, green, blue)
            method_3083(alpha)
            field_28786 = 0.97f
            field_3844 = 0.0f
            field_3847 = maxAgeTicks
        }

        override fun method_18122(): class_3999 = sheet

        override fun method_3068(tint: Float): Int = 0xF000F0

        /**
         * Each UV getter recomputes the frame index, so all four agree as long as the age does not
         * change between calls.
         */
        override fun method_18133(): Float = frameMinU()

        override fun method_18134(): Float = frameMaxU()

        override fun method_18135(): Float = frameMinV()

        override fun method_18136(): Float = frameMaxV()

        /**
         * Worked example: age 10 with offset 5 gives time 15, then 15 / 4 = 3 and 3 % 4 = 3, which
         * frameMinU and frameMinV turn into column 1, row 1, with U and V both spanning 0.5 to
         * 1.0.
         */
        private fun frameIndex(): Int {
            val time = field_3866 + frameOffset
            return (time / frameDuration) % frameCount
        }

        private fun frameMinU(): Float {
            val col = frameIndex() % frameColumns
            return col.toFloat() / frameColumns.toFloat()
        }

        private fun frameMaxU(): Float = frameMinU() + (1.0f / frameColumns.toFloat())

        private fun frameMinV(): Float {
            val row = frameIndex() / frameColumns
            return row.toFloat() / frameRows.toFloat()
        }

        private fun frameMaxV(): Float = frameMinV() + (1.0f / frameRows.toFloat())
    }

    @Environment(EnvType.CLIENT)
    private class TiledParticleTextureSheet(private val textureId: class_2960) : class_3999 {
        override fun method_18130(builder: class_287, textureManager: class_1060) {
            RenderSystem.setShader(class_757::method_34546)
            RenderSystem.setShaderTexture(0, textureId)
            RenderSystem.enableBlend()
            RenderSystem.defaultBlendFunc()
            RenderSystem.depthMask(false)
            builder.method_1328(class_293.class_5596.field_27382, class_290.field_1584)
        }

        /**
         * The finally block re-enables depth writes, turned off in the begin hook, on both the
         * normal and the early-return path.
         */
        override fun method_18131(tessellator: class_289) {
            try {
                class_286.method_43433(tessellator.method_1349().method_1326())
            } catch (e: IllegalStateException) {
                // The buffer could not be finished; skip drawing it
                return
            } finally {
                RenderSystem.depthMask(true)
            }
        }
    }
}
