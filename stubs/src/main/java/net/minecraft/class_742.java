// Stand-in for Minecraft's AbstractClientPlayerEntity (class_742).
package net.minecraft;

import com.mojang.authlib.GameProfile;

public abstract class class_742 extends class_1657 {
    protected class_742(class_638 world, GameProfile profile) {
        super(world, profile);
    }
}
