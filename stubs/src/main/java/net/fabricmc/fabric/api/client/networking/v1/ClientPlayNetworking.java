// Stand-in for Fabric API's ClientPlayNetworking: client-side receivers and sending to the server.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.impl.networking.PacketPipe;
import net.minecraft.class_310;
import net.minecraft.class_746;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
    private static final Context CONTEXT = new Context() {
        @Override
        public class_310 client() { return class_310.method_1551(); }

        @Override
        public class_746 player() { return class_310.method_1551().field_1724; }

        @Override
        public PacketSender responseSender() { return ClientPlayNetworking::send; }
    };

    private ClientPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        PacketPipe.clientReceiver(type.comp_2242(), payload -> handler.receive((T) payload, CONTEXT));
        // Always true here; Fabric returns false when the id already has a global receiver.
        return true;
    }

    public static void send(class_8710 payload) {
        PacketPipe.sendToServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        class_310 client();

        class_746 player();

        PacketSender responseSender();
    }
}
