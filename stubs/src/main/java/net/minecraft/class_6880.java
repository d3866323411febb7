// Stand-in for Minecraft's RegistryEntry (class_6880) and its Reference (class_6883): a registered value and the
// tags it is in.
package net.minecraft;

import java.util.Set;

public interface class_6880<T> {
    T comp_349();

    boolean method_40220(class_6862<T> tag);

    final class class_6883<T> implements class_6880<T> {
        private final T value;
        private final Set<class_2960> tags;

        public class_6883(T value, Set<class_2960> tags) {
            this.value = value;
            this.tags = tags;
        }

        @Override
        public T comp_349() {
            return value;
        }

        @Override
        public boolean method_40220(class_6862<T> tag) {
            return tags.contains(tag.comp_327());
        }
    }
}
