// Stand-in for Minecraft's AdvancementProgress (class_167): which criteria of an advancement a player has obtained.
package net.minecraft;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class class_167 {
    private final List<String> criteria;
    private final Set<String> obtained = new LinkedHashSet<>();

    public class_167(List<String> criteria, List<String> obtained) {
        this.criteria = criteria;
        this.obtained.addAll(obtained);
    }

    /** Whether every criterion is obtained (isDone). */
    public boolean method_740() {
        // Without criteria: done here, not in the game.
        return obtained.containsAll(criteria);
    }

    /** Obtains the criterion; false if the advancement has no such criterion or it was obtained already. */
    public boolean obtain(String criterion) {
        return criteria.contains(criterion) && obtained.add(criterion);
    }

    public Set<String> obtained() {
        return obtained;
    }
}
