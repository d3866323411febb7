// Stand-in for Minecraft's PacketCodec (class_9139): encodes a value into a buffer and decodes it back.
package net.minecraft;

import com.mojang.datafixers.util.Function3;

import java.util.function.Function;

public interface class_9139<B, V> extends class_9141<B, V>, class_9142<B, V> {
    static <B, V> class_9139<B, V> method_56438(class_9143<B, V> encoder, class_9141<B, V> decoder) {
        return new class_9139<>() {
            @Override
            public V decode(B buf) { return decoder.decode(buf); }

            @Override
            public void encode(B buf, V value) { encoder.encode(value, buf); }
        };
    }

    static <B, C, T1, T2, T3> class_9139<B, C> method_56436(
            class_9139<? super B, T1> codec1, Function<C, T1> from1,
            class_9139<? super B, T2> codec2, Function<C, T2> from2,
            class_9139<? super B, T3> codec3, Function<C, T3> from3,
            Function3<T1, T2, T3, C> to) {
        return new class_9139<>() {
            @Override
            public C decode(B buf) {
                T1 a = codec1.decode(buf);
                T2 b = codec2.decode(buf);
                T3 c = codec3.decode(buf);
                return to.apply(a, b, c);
            }

            @Override
            public void encode(B buf, C value) {
                codec1.encode(buf, from1.apply(value));
                codec2.encode(buf, from2.apply(value));
                codec3.encode(buf, from3.apply(value));
            }
        };
    }

    default <O> class_9139<B, O> method_56433(class_9140<B, V, O> function) {
        return function.apply(this);
    }

    @FunctionalInterface
    interface class_9140<B, S, T> {
        class_9139<B, T> apply(class_9139<B, S> codec);
    }
}
