/*
 * Builds the command tree under /celestial and resets the ritual rules whenever a server starts.
 * The rules live only in CelestialRitualRules' fields, so values set by command last until the
 * next server start. The destruction and ritual branches each answer a bare query with the current
 * flag and, given a boolean argument, overwrite that flag; cr_title sends the ritual title image
 * to the calling player.
 */
package com.melnomex

import com.mojang.brigadier.arguments.BoolArgumentType
import com.mojang.brigadier.builder.LiteralArgumentBuilder
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import net.minecraft.class_3222

object CelestialCommands {
    fun register() {
        // Reset runs on each server start, so a toggle from an earlier session in the same process
        // does not carry over.
        ServerLifecycleEvents.SERVER_STARTING.register(ServerLifecycleEvents.ServerStarting {
            CelestialRitualRules.resetToDefaults()
        })
        CommandRegistrationCallback.EVENT.register(CommandRegistrationCallback { dispatcher, _, _ ->
            dispatcher.register(buildRoot("celestial"))
        })
    }

    private fun buildRoot(name: String): LiteralArgumentBuilder<class_2168> {
        return class_2170.method_9247(name)
            .requires { source -> source.method_9259(2) }
            .then(
                class_2170.method_9247("destruction")
                    .executes { context ->
                        val enabled = CelestialRitualRules.destructionEnabled
                        // The boolean false is passed for the read-only queries and true for the
                        // setters below, so the two kinds of feedback are sent differently.
                        context.source.method_9226(
                            { class_2561.method_43470("Celestial destruction is $enabled") },
                            false
                        )
                        // Brigadier takes the returned integer as the command result; each
                        // successful branch returns 1.
                        1
                    }
                    .then(
                        class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes { context ->
                                val enabled = BoolArgumentType.getBool(context, "enabled")
                                CelestialRitualRules.destructionEnabled = enabled
                                context.source.method_9226(
                                    { class_2561.method_43470("Celestial destruction set to $enabled") },
                                    true
                                )
                                1
                            }
                    )
            )
            .then(
                class_2170.method_9247("ritual")
                    .executes { context ->
                        val enabled = CelestialRitualRules.ritualEnabled
                        context.source.method_9226(
                            { class_2561.method_43470("Celestial ritual is $enabled") },
                            false
                        )
                        1
                    }
                    .then(
                        class_2170.method_9244("enabled", BoolArgumentType.bool())
                            .executes { context ->
                                val enabled = BoolArgumentType.getBool(context, "enabled")
                                CelestialRitualRules.ritualEnabled = enabled
                                context.source.method_9226(
                                    { class_2561.method_43470("Celestial ritual set to $enabled") },
                                    true
                                )
                                1
                            }
                    )
            )
            .then(
                class_2170.method_9247("cr_title")
                    .executes { context ->
                        val player = context.source.method_9228() as? class_3222
                        // The safe cast yields null when the source has no entity or one of
                        // another type, such as the server console, so that case gets an error and
                        // a result of 0 and nothing is sent.
                        if (player == null) {
                            context.source.method_9213(class_2561.method_43470("This command can only be used by a player."))
                            return@executes 0
                        }

                        // Only the invoking player is targeted by this send.
                        RitualNetworking.sendRitualCompleteImage(player)
                        context.source.method_9226(
                            { class_2561.method_43470("Triggered the Celestial title image.") },
                            false
                        )
                        1
                    }
            )
    }
}
