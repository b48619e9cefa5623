// Stand-in for Minecraft 1.20.1 (Particle: position, tint, age and lifetime), for building and running the mod without the game.
package net.minecraft;

public abstract class class_703 {
    protected double x;
    protected double y;
    protected double z;
    protected final class_5819 field_3840;
    protected int field_3866;
    protected int field_3847;
    protected float field_3844;
    protected float field_28786 = 0.98f;
    protected float red = 1.0f;
    protected float green = 1.0f;
    protected float blue = 1.0f;
    protected float alpha = 1.0f;
    protected float scale = 0.1f;
    private boolean dead;

    protected class_703(class_638 world, double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.field_3840 = world.field_9229;
        this.field_3847 = 20;
    }

    public class_703 method_3087(float factor) {
        this.scale *= factor;
        return this;
    }

    public void method_3084(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public void method_3083(float alpha) { this.alpha = alpha; }

    public abstract class_3999 method_18122();

    protected int method_3068(float tint) { return 0; }

    /** Host: one tick older; the particle dies at its max age. */
    public void tick() {
        if (++field_3866 >= field_3847) {
            dead = true;
        }
    }

    /** Host: writes this particle's quad. */
    public abstract void buildGeometry(class_4588 consumer, class_4184 camera, float tickDelta);

    public boolean isAlive() { return !dead; }

    public float[] getColor() { return new float[] {red, green, blue, alpha}; }
}
