// Stand-in for Minecraft 1.20.1 (ServerPlayerEntity: its advancements, permission level and received packets), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_3222 extends class_1657 {
    private final int permissionLevel;
    private final class_2985 advancementTracker = new class_2985();
    private final List<class_2960> receivedPackets = new ArrayList<>();
    private class_310 client;

    public class_3222(class_3218 world, int permissionLevel) {
        super(world);
        this.permissionLevel = permissionLevel;
    }

    public class_2985 method_14236() { return advancementTracker; }

    /** Host: a command source for this player, at its permission level. */
    public class_2168 getCommandSource() { return new class_2168(this, permissionLevel); }

    /** Host: this player is the one the client plays as; its packets reach that client. */
    public void connect(class_310 client) { this.client = client; }

    public class_310 getClient() { return client; }

    public List<class_2960> getReceivedPackets() { return receivedPackets; }
}
