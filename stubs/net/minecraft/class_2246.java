// Stand-in for Minecraft 1.20.1 (Blocks: the vanilla blocks the mod names), for building and running the mod without the game.
package net.minecraft;

import net.fabricmc.fabric.api.object.builder.v1.block.FabricBlockSettings;

public final class class_2246 {
    public static final class_2248 field_10124 = new class_2248(FabricBlockSettings.create());
    public static final class_2248 field_9987 = new class_2248(FabricBlockSettings.create().strength(-1.0f, 3600000.0f));
    public static final class_2248 field_10398 = new class_2248(FabricBlockSettings.create());
    public static final class_2248 field_10027 = new class_2248(FabricBlockSettings.create());
    public static final class_2248 field_10316 = new class_2248(FabricBlockSettings.create());

    private class_2246() {}
}
