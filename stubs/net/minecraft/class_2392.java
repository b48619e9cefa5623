// Stand-in for Minecraft 1.20.1 (ItemStackParticleEffect), for building and running the mod without the game.
package net.minecraft;

public final class class_2392 implements class_2394 {
    private final class_2396<class_2392> type;

    public class_2392(class_2396<class_2392> type, class_1799 stack) {
        this.type = type;
    }

    @Override
    public class_2396<?> method_10295() { return type; }
}
