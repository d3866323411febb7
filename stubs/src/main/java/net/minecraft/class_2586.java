// Stand-in for Minecraft's BlockEntity (class_2586).
package net.minecraft;

public abstract class class_2586 {
}
