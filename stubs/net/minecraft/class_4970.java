// Stand-in for Minecraft 1.20.1 (AbstractBlock and its Settings), for building and running the mod without the game.
package net.minecraft;

public abstract class class_4970 {
    protected final class_2251 settings;

    protected class_4970(class_2251 settings) { this.settings = settings; }

    public class_1269 method_9534(class_2680 state, class_1937 world, class_2338 pos, class_1657 player, class_1268 hand, class_3965 hit) {
        return class_1269.field_5811;
    }

    public static class class_2251 {
        protected float hardness;

        public float getHardness() { return hardness; }
    }
}
