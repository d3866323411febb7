// Stand-in for Minecraft's EntityRenderer (class_897): the renderer is not rebuilt, only the members the mod's mixins
// reach.
package net.minecraft;

public abstract class class_897<T extends class_1297> {
}
