// Stand-in for Minecraft's PlayerInventory (class_1661): the stacks a player carries; a stack of an item already
// carried is added to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1661 {
    private final List<class_1799> stacks = new ArrayList<>();

    public boolean method_7394(class_1799 stack) {
        if (stack.method_7909() == null || stack.method_7947() <= 0) return false;
        for (class_1799 carried : stacks) {
            if (carried.method_7909() == stack.method_7909()) {
                carried.method_7939(carried.method_7947() + stack.method_7947());
                return true;
            }
        }
        stacks.add(new class_1799(stack.method_7909(), stack.method_7947()));
        return true;
    }

    /** The stacks carried, in the order they came. */
    public List<class_1799> stacks() {
        return stacks;
    }
}
