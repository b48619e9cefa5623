// Stand-in for Minecraft 1.20.1 (ServerCommandSource: permission level, entity, recorded feedback and errors), for building and running the mod without the game.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public final class class_2168 {
    private final class_1297 entity;
    private final int level;
    private final List<class_2561> feedback = new ArrayList<>();
    private final List<class_2561> errors = new ArrayList<>();

    public class_2168(class_1297 entity, int level) {
        this.entity = entity;
        this.level = level;
    }

    public boolean method_9259(int level) { return this.level >= level; }

    public void method_9226(Supplier<class_2561> message, boolean broadcastToOps) { feedback.add(message.get()); }

    public void method_9213(class_2561 message) { errors.add(message); }

    public class_1297 method_9228() { return entity; }

    public List<class_2561> getFeedback() { return feedback; }

    public List<class_2561> getErrors() { return errors; }
}
