// Stand-in for Minecraft 1.20.1 (Item), for building and running the mod without the game.
package net.minecraft;

import java.util.List;

public class class_1792 implements class_1935 {
    private final class_1793 settings;

    public class_1792(class_1793 settings) { this.settings = settings; }

    @Override
    public class_1792 method_8389() { return this; }

    public class_2561 method_7864(class_1799 stack) { return class_2561.method_43471(getTranslationKey()); }

    public void method_7851(class_1799 stack, class_1937 world, List<class_2561> tooltip, class_1836 context) {}

    /**
     * Always false here, while Minecraft's item glints when the stack has enchantments.
     */
    public boolean method_7886(class_1799 stack) { return false; }

    /** Host: "item.namespace.path" from the registry id. */
    public String getTranslationKey() {
        class_2960 id = class_7923.field_41178.getId(this);
        return id == null ? "item.unregistered" : "item." + id.getNamespace() + "." + id.getPath();
    }

    public class_1814 getRarity() { return settings.rarity; }

    public boolean isFireproof() { return settings.fireproof; }

    public static class class_1793 {
        private class_1814 rarity = class_1814.COMMON;
        private boolean fireproof;

        public class_1793 method_7894(class_1814 rarity) {
            this.rarity = rarity;
            return this;
        }

        public class_1793 method_24359() {
            this.fireproof = true;
            return this;
        }
    }
}
