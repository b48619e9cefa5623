// Stand-in for Minecraft 1.20.1 (Advancement: its id and criteria), for building and running the mod without the game.
package net.minecraft;

import java.util.Set;

public final class class_161 {
    private final class_2960 id;
    private final Set<String> criteria;

    public class_161(class_2960 id, Set<String> criteria) {
        this.id = id;
        this.criteria = criteria;
    }

    public class_2960 getId() { return id; }

    public Set<String> getCriteria() { return criteria; }
}
