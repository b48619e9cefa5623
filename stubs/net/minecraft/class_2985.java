// Stand-in for Minecraft 1.20.1 (PlayerAdvancementTracker: the criteria granted), for building and running the mod without the game.
package net.minecraft;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class class_2985 {
    private final Map<class_161, Set<String>> granted = new HashMap<>();

    /** True when the criterion exists and was not yet granted. */
    public boolean method_12878(class_161 advancement, String criterion) {
        return advancement.getCriteria().contains(criterion) && granted.computeIfAbsent(advancement, a -> new HashSet<>()).add(criterion);
    }

    public boolean isDone(class_161 advancement) {
        return granted.getOrDefault(advancement, Set.of()).containsAll(advancement.getCriteria());
    }
}
