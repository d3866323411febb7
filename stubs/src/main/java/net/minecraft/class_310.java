// Stand-in for Minecraft's MinecraftClient (class_310): the one client, its world, player, font, open screen, options,
// sounds and resources.
// Tasks handed to execute() run at once on the one game thread.
package net.minecraft;

import java.util.concurrent.Executor;

public class class_310 implements Executor {
    /** The scaled window size screens are laid out in. */
    public static final int WIDTH = 480;
    public static final int HEIGHT = 270;

    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public final class_327 field_1772 = new class_327();
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    private final class_374 toastManager = new class_374();
    private final class_898 entityRenderDispatcher = new class_898();
    private final class_1144 soundManager = new class_1144();
    private final class_3300 resourceManager = new class_3300();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        if (field_1755 != null) field_1755.method_25432();
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, WIDTH, HEIGHT);
    }

    public class_898 method_1561() {
        return entityRenderDispatcher;
    }

    public class_374 method_1566() {
        return toastManager;
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_3300 method_1478() {
        return resourceManager;
    }

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
