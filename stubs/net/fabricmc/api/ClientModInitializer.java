// Stand-in for Fabric Loader (ClientModInitializer), for building and running the mod without the game.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
