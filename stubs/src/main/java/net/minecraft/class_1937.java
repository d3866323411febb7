// Stand-in for Minecraft's World (class_1937).
package net.minecraft;

public abstract class class_1937 {
    public final boolean field_9236;

    protected class_1937(boolean isClient) {
        this.field_9236 = isClient;
    }

    /** The world's scoreboard (World.getScoreboard). */
    public abstract class_269 method_8428();
}
