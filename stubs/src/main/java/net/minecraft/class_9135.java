// Stand-in for Minecraft's PacketCodecs (class_9135).
package net.minecraft;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;

public final class class_9135 {
    /**
     * This codec casts the buffer to class_2540, while the game's codec writes to any ByteBuf, so
     * a plain buffer throws ClassCastException here.
     */
    public static final class_9139<ByteBuf, String> field_48554 = class_9139.method_56438(
            (value, buf) -> ((class_2540) buf).method_10814(value),
            buf -> ((class_2540) buf).method_19772());

    public static final class_9139<ByteBuf, Integer> field_49675 = class_9139.method_56438(
            (value, buf) -> buf.writeInt(value),
            ByteBuf::readInt);

    private class_9135() {
    }

    public static <B extends ByteBuf, V> class_9139.class_9140<B, V, List<V>> method_56363() {
        return codec -> class_9139.method_56438(
                (list, buf) -> {
                    ((class_2540) buf).method_10804(list.size());
                    for (V value : list) codec.encode(buf, value);
                },
                buf -> {
                    int size = ((class_2540) buf).method_10816();
                    List<V> list = new ArrayList<>(size);
                    for (int i = 0; i < size; i++) list.add(codec.decode(buf));
                    return list;
                });
    }
}
