// Stand-in for Minecraft 1.20.1 (FallingBlockEntity), for building and running the mod without the game.
package net.minecraft;

public class class_1540 extends class_1297 {
    private class_1540(class_1937 world) { super(world); }

    /** Takes the block out of the world into a new falling block at its centre. */
    public static class_1540 method_40005(class_1937 world, class_2338 pos, class_2680 state) {
        class_1540 entity = new class_1540(world);
        entity.method_24203(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5);
        world.method_8652(pos, class_2246.field_10124.method_9564(), 3);
        if (world instanceof class_3218 serverWorld) {
            serverWorld.method_8649(entity);
        }
        return entity;
    }
}
