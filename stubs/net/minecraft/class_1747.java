// Stand-in for Minecraft 1.20.1 (BlockItem), for building and running the mod without the game.
package net.minecraft;

public class class_1747 extends class_1792 {
    private final class_2248 block;

    public class_1747(class_2248 block, class_1793 settings) {
        super(settings);
        this.block = block;
    }

    @Override
    public String getTranslationKey() { return block.getTranslationKey(); }
}
