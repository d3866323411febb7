// Stand-in for Minecraft's PlayerEntity (class_1657): a player, by its game profile, with its inventory, a player's base
// attributes, abilities and hunger.
package net.minecraft;

import com.mojang.authlib.GameProfile;

import java.util.Map;

public abstract class class_1657 extends class_1309 {
    public static final class_1299<class_1657> TYPE = new class_1299<>("player", 0.6f, 1.8f);

    private final GameProfile profile;
    private final class_1661 inventory = new class_1661();
    private final class_1656 abilities = new class_1656();
    private final class_1702 hungerManager = new class_1702();

    protected class_1657(class_1937 world, GameProfile profile) {
        super(TYPE, world, Map.of(class_5134.field_23719, 0.1, class_5134.field_23721, 1.0));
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

    /** getMainHandStack: the selected hotbar slot (the first one here). */
    @Override
    public class_1799 method_6047() {
        return inventory.field_7547.get(0);
    }

    /** Drops the stack on the ground before the player (dropItem). */
    public void method_7328(class_1799 stack, boolean retainOwnership) {
        System.out.println("[dropped] " + stack);
    }

    public class_269 method_7327() {
        return method_37908().method_8428();
    }

    public class_1656 method_31549() {
        return abilities;
    }

    public class_1702 method_7344() {
        return hungerManager;
    }

    /** isInvulnerableTo, as PlayerEntity declares it. */
    @Override
    public boolean method_5679(class_1282 source) {
        return super.method_5679(source) || abilities.field_7480;
    }

    public abstract void method_7353(class_2561 message, boolean overlay);
}
