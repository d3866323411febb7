// Stand-in for Minecraft's ClientPlayerEntity (class_746): the client's own player.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_746 extends class_742 {
    public class_746(class_638 world, GameProfile profile) {
        super(world, profile);
    }

    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /**
     * Prints the text rather than showing it in the HUD.
     */
    @Override
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "[actionbar] " : "[chat] ") + class_124.method_539(message.getString()));
    }
}
