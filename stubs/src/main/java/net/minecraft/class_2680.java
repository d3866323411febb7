// Stand-in for Minecraft's BlockState (class_2680): a block in one of its states (one state per block here).
package net.minecraft;

public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) {
        this.block = block;
    }

    public class_2248 method_26204() {
        return block;
    }
}
