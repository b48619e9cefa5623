// Stand-in for Minecraft 1.20.1 (Random: a seeded source), for building and running the mod without the game.
package net.minecraft;

import java.util.Random;

public final class class_5819 {
    private final Random random;

    public class_5819(long seed) { this.random = new Random(seed); }

    public double method_43058() { return random.nextDouble(); }

    public int method_43048(int bound) { return random.nextInt(bound); }
}
