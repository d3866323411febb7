// Stand-in for Fabric Loader: reads every fabric.mod.json on the classpath (the launcher then hands their mixin configs
// to the Mixin library), and creates and calls the mods' "main" and "client" entrypoints through the game class loader
// (client and server run in one JVM, as in single-player).
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FabricLoaderImpl implements FabricLoader {
    public static final FabricLoaderImpl INSTANCE = new FabricLoaderImpl();

    private final Set<String> modIds = new LinkedHashSet<>(List.of("minecraft", "java", "fabricloader"));
    private final List<JsonObject> mods = new ArrayList<>();

    private FabricLoaderImpl() {
    }

    /** Reads the fabric.mod.json of every mod on the classpath. */
    public void load() throws IOException {
        Enumeration<URL> found = FabricLoaderImpl.class.getClassLoader().getResources("fabric.mod.json");
        while (found.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(found.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                mods.add(mod);
                modIds.add(mod.get("id").getAsString());
            }
        }
    }

    /** The mixin configs the mods name. */
    public List<String> mixinConfigs() {
        List<String> configs = new ArrayList<>();
        for (JsonObject mod : mods) {
            if (!mod.has("mixins")) continue;
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                configs.add(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
            }
        }
        return configs;
    }

    /** Creates and calls the "main" entrypoints, then the "client" ones. */
    public void startMods() throws ReflectiveOperationException {
        for (Object entrypoint : entrypoints("main")) ((ModInitializer) entrypoint).onInitialize();
        for (Object entrypoint : entrypoints("client")) ((ClientModInitializer) entrypoint).onInitializeClient();
    }

    private List<Object> entrypoints(String key) throws ReflectiveOperationException {
        List<Object> created = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(key)) continue;
            for (JsonElement entry : entrypoints.getAsJsonArray(key)) {
                String name = entry.isJsonObject() ? entry.getAsJsonObject().get("value").getAsString() : entry.getAsString();
                created.add(Class.forName(name, true, classLoader()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    @Override
    public boolean isModLoaded(String id) {
        return modIds.contains(id);
    }

    private static ClassLoader classLoader() {
        return Thread.currentThread().getContextClassLoader();
    }
}
