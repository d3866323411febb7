// Stand-in for Minecraft's ReplaceDiskEnchantmentEffect (class_9730), as frost walker uses it: replaces the blocks of a
// disk around a position that pass the predicate.
package net.minecraft;

import java.util.Optional;

public record class_9730(class_9704 radius, class_9704 height, class_2382 offset, Optional<class_6646> predicate,
                         class_4651 blockState, Optional<class_6880<class_5712>> triggerGameEvent) {
    /** apply */
    public void method_60220(class_3218 world, int level, class_9699 context, class_1297 user, class_243 pos) {
        class_2338 center = new class_2338((int) Math.floor(pos.field_1352), (int) Math.floor(pos.field_1351),
                (int) Math.floor(pos.field_1350)).method_10069(offset.method_10263(), offset.method_10264(), offset.method_10260());
        int r = (int) radius.getValue(level);
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                class_2338 at = center.method_10069(x, 0, z);
                if (x * x + z * z <= r * r && predicate.map(p -> p.test(world, at)).orElse(true)) {
                    world.method_8501(at, blockState.get(at));
                }
            }
        }
    }
}
