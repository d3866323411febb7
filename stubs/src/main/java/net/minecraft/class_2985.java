// Stand-in for Minecraft's PlayerAdvancementTracker (class_2985): a player's progress on each advancement, kept in
// world/advancements/<uuid>.json (the criteria obtained, by advancement id). Granting a criterion saves it; completing
// an advancement is announced in chat.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_2985 {
    private static final Gson GSON = new Gson();

    private final Path file;
    private class_3222 field_13391;
    private final Map<String, List<String>> saved;
    private final Map<class_8779, class_167> progress = new LinkedHashMap<>();

    public class_2985(class_2989 loader, Path file, class_3222 owner) {
        this.file = file;
        this.field_13391 = owner;
        try {
            this.saved = Files.exists(file)
                    ? GSON.fromJson(Files.readString(file), new TypeToken<LinkedHashMap<String, List<String>>>() { }.getType())
                    : new LinkedHashMap<>();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public class_167 method_12882(class_8779 advancement) {
        return progress.computeIfAbsent(advancement,
                a -> new class_167(a.criteria(), saved.getOrDefault(a.comp_1919().toString(), List.of())));
    }

    /** Grants one criterion of the advancement; true if it was newly obtained (grantCriterion). */
    public boolean method_12878(class_8779 advancement, String criterionName) {
        class_167 advancementProgress = method_12882(advancement);
        boolean wasDone = advancementProgress.method_740();
        boolean granted = advancementProgress.obtain(criterionName);
        if (granted) {
            saved.put(advancement.comp_1919().toString(), new ArrayList<>(advancementProgress.obtained()));
            // The file is written on each grant here; Minecraft writes it only when the player's
            // data is saved.
            save();
            if (!wasDone && advancementProgress.method_740()) {
                // The message goes only to the owner, for any advancement; Minecraft broadcasts it
                // to all players, only for advancements set to announce, when the
                // announceAdvancements game rule is on.
                field_13391.method_7353(class_2561.method_43470(field_13391.method_5820() + " has made the advancement ["
                        + advancement.comp_1919() + "]"), false);
            }
        }
        return granted;
    }

    private void save() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(saved));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
