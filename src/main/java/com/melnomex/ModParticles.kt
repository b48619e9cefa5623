/*
 * Registers four particle types from FabricParticleTypes.simple() under class_7923.field_41180,
 * with ids in the Celestial.MOD_ID namespace, when the object first initializes;
 * registerModParticles only logs, and calling it is what forces those registrations to run.
 */
package com.melnomex

import net.fabricmc.fabric.api.particle.v1.FabricParticleTypes
import net.minecraft.class_2378
import net.minecraft.class_2400
import net.minecraft.class_2960
import net.minecraft.class_7923

object ModParticles {
    val MARS_2X2: class_2400 = registerParticle("mars_particle", FabricParticleTypes.simple())
    val MERCURY_2X2: class_2400 = registerParticle("mercury_particle", FabricParticleTypes.simple())
    val MOON_2X2: class_2400 = registerParticle("moon_particle", FabricParticleTypes.simple())
    val VENUS_2X2: class_2400 = registerParticle("venus_particle", FabricParticleTypes.simple())

    fun registerModParticles() {
        Celestial.LOGGER.info("Registering particles for {}", Celestial.MOD_ID)
    }

    private fun registerParticle(name: String, particleType: class_2400): class_2400 = class_2378.method_10230(
        class_7923.field_41180,
        class_2960.method_43902(Celestial.MOD_ID, name),
        particleType
    )
}
