// Stand-in for Minecraft's AbstractFurnaceBlockEntity (class_2609): a furnace's slots (0 input, 1 fuel, 2 output).
package net.minecraft;

public abstract class class_2609 extends class_2586 {
    private final class_1799[] slots = {class_1799.field_8037, class_1799.field_8037, class_1799.field_8037};

    public class_1799 method_5438(int slot) {
        return slots[slot];
    }

    public void method_5447(int slot, class_1799 stack) {
        slots[slot] = stack;
    }
}
