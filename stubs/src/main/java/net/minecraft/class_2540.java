// Stand-in for Minecraft's PacketByteBuf (class_2540): a Netty byte buffer (a view over the buffer it wraps, with its
// own read and write positions) with the game's writers and readers.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.DuplicatedByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@SuppressWarnings("deprecation")
public class class_2540 extends DuplicatedByteBuf {
    private static final int DEFAULT_MAX_STRING = 32767;

    /**
     * The duplicate keeps its own reader and writer indexes, so reading here doesn't move the
     * wrapped buffer's; Minecraft's PacketByteBuf delegates to the buffer and shares them.
     */
    public class_2540(ByteBuf parent) {
        super(parent);
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        writeByte(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new IllegalStateException("VarInt too big");
            byte b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public class_2540 method_10814(String value) {
        return method_10788(value, DEFAULT_MAX_STRING);
    }

    public class_2540 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) throw new IllegalArgumentException("String too big (was " + value.length() + ", max " + maxLength + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        writeBytes(bytes);
        return this;
    }

    public String method_19772() {
        return method_10800(DEFAULT_MAX_STRING);
    }

    public String method_10800(int maxLength) {
        // Unlike Minecraft, the byte length is not bounded or checked for being negative before
        // the array is made, and a too-long string throws IllegalStateException where Minecraft
        // throws DecoderException.
        int length = method_10816();
        byte[] bytes = new byte[length];
        readBytes(bytes);
        String value = new String(bytes, StandardCharsets.UTF_8);
        if (value.length() > maxLength) throw new IllegalStateException("String too long (" + value.length() + " > " + maxLength + ")");
        return value;
    }

    public class_2540 method_10797(UUID uuid) {
        writeLong(uuid.getMostSignificantBits());
        writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID method_10790() {
        return new UUID(readLong(), readLong());
    }

    public class_2540 method_10817(Enum<?> value) {
        return method_10804(value.ordinal());
    }

    public <T extends Enum<T>> T method_10818(Class<T> type) {
        return type.getEnumConstants()[method_10816()];
    }

    public class_2540 method_53002(int value) {
        writeInt(value);
        return this;
    }

    public class_2540 method_52964(boolean value) {
        writeBoolean(value);
        return this;
    }

    public class_2540 method_52941(float value) {
        writeFloat(value);
        return this;
    }

    public class_2540 method_52940(double value) {
        writeDouble(value);
        return this;
    }

    public class_2540 method_52983(byte[] bytes) {
        writeBytes(bytes);
        return this;
    }

    public class_2540 method_52979(byte[] bytes) {
        readBytes(bytes);
        return this;
    }
}
