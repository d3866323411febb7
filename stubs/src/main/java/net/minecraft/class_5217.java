// Stand-in for Minecraft's WorldProperties (class_5217).
package net.minecraft;

public interface class_5217 {
    boolean method_156();
}
