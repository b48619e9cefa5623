// Stand-in for Minecraft 1.20.1 (ParticleTextureSheet), for building and running the mod without the game.
package net.minecraft;

public interface class_3999 {
    void method_18130(class_287 builder, class_1060 textureManager);

    void method_18131(class_289 tessellator);
}
