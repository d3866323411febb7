// Stand-in for Minecraft's ServerAdvancementLoader (class_2989): the advancements of the game. There are no data packs
// here, so it holds a few vanilla advancements with their criteria (balanced_diet cut down to two).
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2989 {
    private final Map<class_2960, class_8779> advancements = new LinkedHashMap<>();

    public class_2989() {
        add("story/mine_stone", "get_stone");
        add("story/smelt_iron", "iron");
        add("husbandry/balanced_diet", "apple", "bread");
    }

    private void add(String path, String... criteria) {
        class_2960 id = class_2960.method_60655("minecraft", path);
        advancements.put(id, new class_8779(id, List.of(criteria)));
    }

    /** 1.21.1 form: the advancement with that id, or null. */
    public class_8779 method_12896(class_2960 id) {
        return advancements.get(id);
    }
}
