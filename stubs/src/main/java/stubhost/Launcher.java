// The host launcher: the Fabric Loader stand-in reads the mods, their mixin configs go to the Mixin library, and the
// game (stubhost.game.Host) starts inside the class loader that applies them.
// Arguments: [--level N] for the player's permission level (default 4).
package stubhost;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import stubhost.mixin.MixinHost;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        // Read only as the first two arguments.
        int level = args.length >= 2 && args[0].equals("--level") ? Integer.parseInt(args[1]) : 4;
        FabricLoaderImpl.INSTANCE.load();
        ClassLoader game = MixinHost.start(FabricLoaderImpl.INSTANCE.mixinConfigs());
        Class.forName("stubhost.game.Host", true, game).getMethod("run", int.class).invoke(null, level);
        System.exit(0);
    }
}
