// Stand-in for Fabric Loader's game class loader: defines game and mod classes itself (child-first), passing them through Mixin.
package stubhost.mixin;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.CodeSource;
import java.security.ProtectionDomain;
import java.security.SecureClassLoader;
import java.security.cert.Certificate;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class GameClassLoader extends SecureClassLoader {

    static {
        registerAsParallelCapable();
    }

    /** Classes under these prefixes come from the parent: the JDK, the libraries, Mixin, the loader and the host itself. */
    private static final String[] PARENT_PREFIXES = {
        "java.", "javax.", "jdk.", "sun.", "kotlin.", "org.spongepowered.", "org.objectweb.asm.", "com.google.",
        "org.slf4j.", "io.netty.", "org.junit.", "org.opentest4j.", "org.apiguardian.", "com.llamalab.",
        "org.apache.", "org.jetbrains.annotations.", "net.fabricmc.loader.", "net.fabricmc.api.", "stubhost.",
    };

    /** ...except these: the part of the host that runs inside the game, and classes Mixin generates. */
    private static final String[] CHILD_PREFIXES = {
        "stubhost.game.", "org.spongepowered.asm.synthetic.",
    };

    private final ClassLoader parent;
    private final StubMixinService service;
    private final Map<String, ProtectionDomain> domains = new ConcurrentHashMap<>();
    private volatile boolean definedAny;

    GameClassLoader(ClassLoader parent, StubMixinService service) {
        super("game", parent);
        this.parent = parent;
        this.service = service;
    }

    /** Whether this loader defines the class itself rather than asking its parent. */
    public static boolean isGameClass(String name) {
        for (String prefix : CHILD_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        for (String prefix : PARENT_PREFIXES) {
            if (name.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    boolean hasDefinedClasses() {
        return definedAny;
    }

    boolean isLoaded(String name) {
        return findLoadedClass(name) != null;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isGameClass(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = defineGameClass(name);
            }
            if (c == null) {
                return super.loadClass(name, resolve); // the JDK's (com.sun., org.w3c., ...), or ClassNotFoundException
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    /** Reads the class from the parent's classpath, lets Mixin transform it and defines it; null if not ours. */
    private Class<?> defineGameClass(String name) throws ClassNotFoundException {
        URL url = parent.getResource(name.replace('.', '/') + ".class");
        if (url != null && "jrt".equals(url.getProtocol())) {
            return null; // a JDK class outside java.*
        }
        byte[] bytes = null;
        if (url != null) {
            try (InputStream in = url.openStream()) {
                bytes = in.readAllBytes();
            } catch (IOException e) {
                throw new ClassNotFoundException(name, e);
            }
        }
        IMixinTransformer transformer = service.transformer();
        if (transformer != null) {
            bytes = transformer.transformClassBytes(name, name, bytes); // also generates Mixin's synthetic classes
        }
        if (bytes == null) {
            return null;
        }
        definedAny = true;
        return defineClass(name, bytes, 0, bytes.length, url != null ? domainOf(url, name) : null);
    }

    /** One protection domain per jar or classes folder, so getCodeSource() names where a class came from. */
    private ProtectionDomain domainOf(URL classUrl, String name) {
        String spec = classUrl.toString();
        if (spec.startsWith("jar:") && spec.contains("!/")) {
            spec = spec.substring(4, spec.indexOf("!/"));
        } else {
            spec = spec.substring(0, spec.length() - (name.replace('.', '/') + ".class").length());
        }
        return domains.computeIfAbsent(spec, location -> {
            try {
                CodeSource source = new CodeSource(new URL(location), (Certificate[]) null);
                return new ProtectionDomain(source, null, this, null);
            } catch (MalformedURLException e) {
                return null;
            }
        });
    }
}
