// Stand-in for Minecraft's OrderedText (class_5481): a text ready to be drawn.
package net.minecraft;

@FunctionalInterface
public interface class_5481 {
    /** The plain string drawn. */
    String text();
}
