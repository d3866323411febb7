// Stand-in for Minecraft's LimbAnimator (class_8080): the swing of a living entity's limbs. The intermediary names of
// its fields are not in the reference table; the refmap names these.
package net.minecraft;

public class class_8080 {
    private float field_42109; // prevSpeed
    private float field_42110; // speed
    private float field_42111; // pos
}
