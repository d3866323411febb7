// Stand-in for the game's connection between the one client and the integrated server: each payload is encoded with
// its registered codec into a byte buffer, queued, and decoded on the other side for its receiver when delivered.
package net.fabricmc.fabric.impl.networking;

import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public final class PacketPipe {
    private record Sent(class_2960 id, byte[] bytes, class_3222 player) {
    }

    private static final Deque<Sent> toServer = new ArrayDeque<>();
    private static final Deque<Sent> toClient = new ArrayDeque<>();
    private static final Map<class_2960, BiConsumer<class_8710, class_3222>> serverReceivers = new HashMap<>();
    private static final Map<class_2960, Consumer<class_8710>> clientReceivers = new HashMap<>();

    /** The player whose client sends the C2S payloads (one client here). */
    public static class_3222 clientPlayer;
    /** What the client does with the bytes of a payload no mod receives (the host prints them). */
    public static BiConsumer<class_2960, byte[]> unhandledOnClient = (id, bytes) -> { };

    private PacketPipe() {
    }

    public static void serverReceiver(class_2960 id, BiConsumer<class_8710, class_3222> receiver) {
        // A second receiver for one id replaces the first; Fabric's global registration refuses
        // it.
        serverReceivers.put(id, receiver);
    }

    public static void clientReceiver(class_2960 id, Consumer<class_8710> receiver) {
        clientReceivers.put(id, receiver);
    }

    /** Only the shown client's player has a client here: what is sent to another player goes nowhere. */
    public static void sendToClient(class_3222 player, class_8710 payload) {
        if (clientPlayer != null && player != clientPlayer) return;
        toClient.add(new Sent(payload.method_56479().comp_2242(), encode(PayloadTypeRegistry.playS2C(), payload), player));
    }

    public static void sendToServer(class_8710 payload) {
        toServer.add(new Sent(payload.method_56479().comp_2242(), encode(PayloadTypeRegistry.playC2S(), payload), clientPlayer));
    }

    /** Delivers what is queued in both directions; returns false when nothing was waiting. */
    public static boolean deliver() {
        // Nothing arrives until this runs, unlike a real connection. Server-bound payloads go
        // first, so replies their receivers queue arrive in this call.
        boolean any = !toServer.isEmpty() || !toClient.isEmpty();
        while (!toServer.isEmpty()) {
            Sent sent = toServer.poll();
            class_8710 payload = decode(PayloadTypeRegistry.playC2S(), sent);
            BiConsumer<class_8710, class_3222> receiver = serverReceivers.get(sent.id());
            if (receiver != null) receiver.accept(payload, sent.player());
        }
        while (!toClient.isEmpty()) {
            Sent sent = toClient.poll();
            class_8710 payload = decode(PayloadTypeRegistry.playS2C(), sent);
            Consumer<class_8710> receiver = clientReceivers.get(sent.id());
            if (receiver != null) receiver.accept(payload);
            else unhandledOnClient.accept(sent.id(), sent.bytes());
        }
        return any;
    }

    @SuppressWarnings("unchecked")
    private static byte[] encode(PayloadTypeRegistry registry, class_8710 payload) {
        class_9139<? super class_9129, class_8710> codec =
                (class_9139<? super class_9129, class_8710>) registry.codec(payload.method_56479().comp_2242());
        class_9129 buf = new class_9129(Unpooled.buffer());
        codec.encode(buf, payload);
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        return bytes;
    }

    private static class_8710 decode(PayloadTypeRegistry registry, Sent sent) {
        class_9129 buf = new class_9129(Unpooled.wrappedBuffer(sent.bytes()));
        class_8710 payload = registry.codec(sent.id()).decode(buf);
        if (buf.isReadable()) {
            throw new IllegalStateException("Payload " + sent.id() + " left " + buf.readableBytes() + " bytes unread");
        }
        return payload;
    }
}
