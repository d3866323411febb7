// Stand-in for Minecraft's BlockPredicate (class_6646): a test of the block at a position of a world.
package net.minecraft;

import java.util.List;
import java.util.Set;
import java.util.function.BiPredicate;

public interface class_6646 extends BiPredicate<class_1937, class_2338> {
    static class_6646 method_38880(List<class_6646> predicates) {
        return (world, pos) -> predicates.stream().allMatch(p -> p.test(world, pos));
    }

    static class_6646 method_39908(class_2382 offset, class_6862<class_2248> tag) {
        return (world, pos) -> tag.contains(world.method_8320(pos.method_10069(offset.method_10263(), offset.method_10264(),
                offset.method_10260())).method_26204().id());
    }

    static class_6646 method_43290(class_2248... blocks) {
        Set<class_2248> matching = Set.of(blocks);
        return (world, pos) -> matching.contains(world.method_8320(pos).method_26204());
    }

    static class_6646 method_43291(class_3611... fluids) {
        Set<class_3611> matching = Set.of(fluids);
        return (world, pos) -> matching.contains(world.method_8320(pos).method_26204().fluid());
    }

    /** unobstructed: no entity stands in the block. */
    static class_6646 method_60285() {
        // Looks only at each entity's block position, unlike Minecraft, which tests whether any
        // entity's box overlaps the full block.
        return (world, pos) -> world.entities().stream().noneMatch(e -> e.method_24515().equals(pos));
    }
}
