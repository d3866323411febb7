// Stand-in for Minecraft's BlockStateProvider (class_4651): the state to place at a position.
package net.minecraft;

public interface class_4651 {
    class_2680 get(class_2338 pos);

    static class_4651 method_38432(class_2248 block) {
        return pos -> block.method_9564();
    }
}
