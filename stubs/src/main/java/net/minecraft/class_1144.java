// Stand-in for Minecraft's SoundManager (class_1144): nothing is heard; the host prints each sound it starts and each
// looping sound that ends or is stopped ("[sound] play|stop <id> (<category>)"). A sound whose id its namespace's
// sounds.json does not list is not played, as in the game.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1117> ticking = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        class_2960 id = sound.sound().id();
        if (!listed(id)) {
            System.out.println("[sound] unknown sound " + id);
            return;
        }
        if (!sound.method_26273()) return;
        System.out.println("[sound] play " + id + " (" + sound.category() + ")");
        if (sound instanceof class_1117 tickable) ticking.add(tickable);
    }

    /** One client tick: the playing sounds that tick do so, and those done stop. */
    public void tick() {
        for (class_1117 sound : List.copyOf(ticking)) {
            sound.method_16896();
            if (sound.method_4793()) {
                ticking.remove(sound);
                System.out.println("[sound] stop " + sound.sound().id() + " (" + sound.category() + ")");
            }
        }
    }

    /** Stops the playing sounds with that id and in that category (null: any). */
    public void method_4875(class_2960 id, class_3419 category) {
        for (class_1117 sound : List.copyOf(ticking)) {
            if ((id == null || id.equals(sound.sound().id())) && (category == null || category == sound.category())) {
                ticking.remove(sound);
                System.out.println("[sound] stop " + sound.sound().id() + " (" + sound.category() + ")");
            }
        }
    }

    private static boolean listed(class_2960 id) {
        class_2960 soundsJson = class_2960.method_60655(id.method_12836(), "sounds.json");
        return class_310.method_1551().method_1478().method_14486(soundsJson).map(resource -> {
            try (InputStream in = resource.method_14482()) {
                JsonObject sounds = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                return sounds.has(id.method_12832());
            } catch (IOException e) {
                return false;
            }
        }).orElse(false);
    }
}
