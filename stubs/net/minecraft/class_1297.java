// Stand-in for Minecraft 1.20.1 (Entity), for building and running the mod without the game.
package net.minecraft;

public class class_1297 {
    private static int nextId;

    private final int id = ++nextId;
    protected final class_1937 world;
    private double x;
    private double y;
    private double z;
    private class_243 velocity = class_243.ZERO;
    private boolean removed;
    public boolean field_6037;

    public class_1297(class_1937 world) { this.world = world; }

    public int method_5628() { return id; }

    public double method_23317() { return x; }

    public double method_23318() { return y; }

    public double method_23321() { return z; }

    public void method_24203(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5707(class_243 pos) { return method_5649(pos.field_1352, pos.field_1351, pos.field_1350); }

    public class_243 method_18798() { return velocity; }

    public void method_18799(class_243 velocity) { this.velocity = velocity; }

    public void method_18800(double x, double y, double z) { this.velocity = new class_243(x, y, z); }

    public void method_5762(double dx, double dy, double dz) { this.velocity = velocity.method_1031(dx, dy, dz); }

    /**
     * The argument is ignored and nothing is stored here, so the entity's gravity never changes,
     * while Minecraft's entity keeps the no-gravity flag it is given.
     */
    public void method_5875(boolean noGravity) {}

    public boolean method_5805() { return !removed; }

    public void method_31472() {
        removed = true;
        if (world instanceof class_3218 serverWorld) {
            serverWorld.removeEntity(this);
        }
    }
}
