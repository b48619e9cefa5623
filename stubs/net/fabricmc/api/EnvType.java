// Stand-in for Fabric Loader (EnvType), for building and running the mod without the game.
package net.fabricmc.api;

public enum EnvType { CLIENT, SERVER }
