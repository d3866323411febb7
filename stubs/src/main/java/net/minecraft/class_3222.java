// Stand-in for Minecraft's ServerPlayerEntity (class_3222): the server's player, with its advancements; what is sent
// to its chat is printed.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;

import java.nio.file.Path;

public class class_3222 extends class_1657 {
    public final MinecraftServer field_13995;
    public class_3244 field_13987;
    private final int permissionLevel;
    private final class_2985 advancementTracker;

    public class_3222(MinecraftServer server, class_3218 world, GameProfile profile, int permissionLevel) {
        super(world, profile);
        this.field_13995 = server;
        this.permissionLevel = permissionLevel;
        this.advancementTracker = new class_2985(server.method_3851(),
                Path.of("world", "advancements", profile.getId() + ".json"), this);
    }

    public class_2985 method_14236() {
        return advancementTracker;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    @Override
    public class_2168 method_5671() {
        return new class_2168(field_13995, this, permissionLevel);
    }

    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + class_124.method_539(message.getString()));
    }
}
