// Stand-in for Minecraft 1.20.1 (MinecraftServer: one world, its advancements and commands), for building and
// running the mod without the game.
package net.minecraft.server;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_3218;

public class MinecraftServer {
    private final class_3218 overworld;
    private final class_2989 advancementLoader = new class_2989();
    private class_2170 commandManager;

    public MinecraftServer(long seed) { this.overworld = new class_3218(this, seed); }

    public class_2989 method_3851() { return advancementLoader; }

    public class_3218 getOverworld() { return overworld; }

    /** Fires SERVER_STARTING, then builds the commands through CommandRegistrationCallback. */
    public void start() {
        ServerLifecycleEvents.SERVER_STARTING.listeners().forEach(listener -> listener.onServerStarting(this));
        commandManager = new class_2170(class_2170.class_5364.INTEGRATED);
    }

    public class_2170 getCommandManager() { return commandManager; }

    public void tick() { overworld.tick(); }
}
