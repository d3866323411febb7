// Stand-in for Minecraft's OrderedText (class_5481): text ready to draw; here it is its plain string.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    String string();
}
