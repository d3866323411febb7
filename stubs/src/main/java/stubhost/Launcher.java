// The host launcher: starts the game (see stubhost.game.Host). Arguments: [--level N] for the player's permission level (default 4).
package stubhost;

import stubhost.game.Host;

public final class Launcher {
    private Launcher() {
    }

    public static void main(String[] args) throws Exception {
        int level = args.length >= 2 && args[0].equals("--level") ? Integer.parseInt(args[1]) : 4;
        Host.run(level);
        System.exit(0);
    }
}
