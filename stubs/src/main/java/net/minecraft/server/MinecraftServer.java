// Stand-in for Minecraft's MinecraftServer (the integrated server of a single-player game): its world, players,
// scoreboard, commands and advancements. Tasks handed to execute() run at once on the one game thread.
package net.minecraft.server;

import net.minecraft.class_2170;
import net.minecraft.class_2989;
import net.minecraft.class_269;
import net.minecraft.class_3218;
import net.minecraft.class_3324;

import java.util.concurrent.Executor;

public class MinecraftServer implements Executor {
    private final class_269 scoreboard = new class_269();
    private final class_3218 overworld = new class_3218(this);
    private final class_3324 playerManager = new class_3324();
    private final class_2989 advancementLoader = new class_2989();
    private class_2170 commandManager;

    /** Builds the command tree, once the mods are initialized. */
    public void loadCommands() {
        commandManager = new class_2170();
    }

    public class_2170 method_3734() {
        return commandManager;
    }

    public class_2989 method_3851() {
        return advancementLoader;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    public class_3218 overworld() {
        return overworld;
    }

    public class_269 scoreboard() {
        return scoreboard;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
