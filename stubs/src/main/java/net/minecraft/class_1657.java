// Stand-in for Minecraft's PlayerEntity (class_1657): a player, by its game profile, with its inventory.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = new class_1299<>("player");

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(TYPE, world);
        this.profile = profile;
        this.uuid = profile.getId();
    }

    public GameProfile method_7334() {
        return profile;
    }

    @Override
    public String method_5820() {
        return profile.getName();
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(profile.getName());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    /** Drops the stack on the ground before the player (dropItem). */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        System.out.println("[dropped] " + stack);
    }

    public class_269 method_7327() {
        return method_37908().method_8428();
    }

    public abstract void method_7353(class_2561 message, boolean overlay);
}
