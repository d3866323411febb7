// Entry point for the launcher: bootstraps the Mixin library as Fabric Loader does and hands out the class loader that applies mixins.
package stubhost.mixin;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.service.IMixinService;
import org.spongepowered.asm.service.MixinService;

public final class MixinHost {

    private static volatile GameClassLoader loader;
    private static final Set<String> configs = new HashSet<>();

    private MixinHost() {
    }

    /**
     * Bootstraps Mixin on the first call, registers the given mixin configs (classpath resources, e.g.
     * {@code "mymod.mixins.json"}), moves Mixin to its DEFAULT phase and returns the class loader that applies them.
     * The loader also becomes this thread's context class loader. Later calls return the same loader; they may add
     * configs only while the loader has not loaded any class yet (else IllegalStateException).
     */
    public static synchronized ClassLoader start(List<String> mixinConfigs) {
        if (loader == null) {
            IMixinService service = MixinService.getService();
            if (!(service instanceof StubMixinService stubService)) {
                throw new IllegalStateException("Mixin chose the service " + service.getName() + ", not stubhost's");
            }
            loader = new GameClassLoader(MixinHost.class.getClassLoader(), stubService);
            MixinBootstrap.init();
        }
        for (String config : mixinConfigs) {
            if (configs.contains(config)) {
                continue;
            }
            if (loader.hasDefinedClasses()) {
                // Mixin only selects late configs until it has applied its first mixin: fail rather than skip it.
                throw new IllegalStateException("Mixin config " + config + " added after game classes were loaded");
            }
            if (loader.getResource(config) == null) {
                throw new IllegalArgumentException("No mixin config " + config + " on the classpath");
            }
            configs.add(config);
            Mixins.addConfiguration(config);
        }
        if (MixinEnvironment.getCurrentEnvironment().getPhase() != Phase.DEFAULT) {
            gotoPhase(Phase.DEFAULT);
        }
        Thread.currentThread().setContextClassLoader(loader);
        return loader;
    }

    /** The loader made by {@link #start}, or null before it. */
    public static ClassLoader classLoader() {
        return loader;
    }

    static GameClassLoader gameLoader() {
        return loader;
    }

    /** MixinEnvironment.gotoPhase is package-private: launchers reach it by reflection. */
    private static void gotoPhase(Phase phase) {
        try {
            Method method = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
            method.setAccessible(true);
            method.invoke(null, phase);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot move Mixin to phase " + phase, e);
        }
    }
}
