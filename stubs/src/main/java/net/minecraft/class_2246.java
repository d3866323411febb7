// Stand-in for Minecraft's Blocks (class_2246): the vanilla blocks the mod names.
package net.minecraft;

public final class class_2246 {
    /** AIR */
    public static final class_2248 field_10124 = new class_2248("air", null);
    /** WATER */
    public static final class_2248 field_10382 = new class_2248("water", class_3612.field_15910);
    /** FROSTED_ICE */
    public static final class_2248 field_10110 = new class_2248("frosted_ice", null);

    private class_2246() {
    }
}
