// Stand-in for Minecraft's RegistryEntry (class_6880) and its Reference (class_6883): a handle on a registered value,
// and the tags it is in.
package net.minecraft;

import java.util.Set;

public interface class_6880<T> {
    T comp_349();

    boolean method_40220(class_6862<T> tag);

    record class_6883<T>(T comp_349, Set<class_2960> tags) implements class_6880<T> {
        public class_6883(T comp_349) {
            this(comp_349, Set.of());
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tags.contains(tag.comp_327());
        }
    }
}
