// Stand-in for Minecraft 1.20.1 (Advancement: its criteria), for building and running the mod without the game.
package net.minecraft;

import java.util.Set;

public final class class_161 {
    private final Set<String> criteria;

    public class_161(Set<String> criteria) {
        this.criteria = criteria;
    }

    public Set<String> getCriteria() { return criteria; }
}
