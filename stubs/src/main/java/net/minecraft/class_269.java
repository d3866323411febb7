// Stand-in for Minecraft's Scoreboard (class_269): objectives with each holder's score, and holders' teams.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_269 {
    private final Map<String, class_266> objectives = new LinkedHashMap<>();
    private final Map<class_266, Map<String, Integer>> scores = new LinkedHashMap<>();
    private final Map<String, class_268> teams = new LinkedHashMap<>();

    public Collection<class_266> method_1151() {
        return objectives.values();
    }

    public Collection<class_9011> method_1184(class_266 objective) {
        List<class_9011> entries = new ArrayList<>();
        scores.getOrDefault(objective, Map.of()).forEach((holder, value) -> entries.add(new class_9011(holder, value, null)));
        return entries;
    }

    public class_268 method_1164(String holder) {
        // Creates a missing objective, unlike the game's command, which fails on an unknown one.
        return teams.get(holder);
    }

    /** Sets a holder's score, creating the objective if needed (what /scoreboard players set does). */
    public void setScore(String objectiveName, String holder, int value) {
        class_266 objective = objectives.computeIfAbsent(objectiveName, class_266::new);
        scores.computeIfAbsent(objective, o -> new LinkedHashMap<>()).put(holder, value);
    }

    /** Puts a holder on a team of that colour (what /team join does). */
    public void setTeam(String holder, class_124 color) {
        teams.put(holder, new class_268(color));
    }
}
