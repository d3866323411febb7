// Stand-in for Minecraft's ActionResult (class_1269), 1.21.1 form: an enum.
package net.minecraft;

public enum class_1269 {
    field_5812, // SUCCESS
    field_5811  // PASS
}
