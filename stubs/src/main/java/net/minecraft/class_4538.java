// Stand-in for Minecraft's WorldView (class_4538).
package net.minecraft;

public interface class_4538 {
}
