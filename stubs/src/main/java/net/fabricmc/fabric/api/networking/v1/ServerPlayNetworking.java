// Stand-in for Fabric API's ServerPlayNetworking: server-side receivers and sending to a player's client.
package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.impl.networking.PacketPipe;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
    private ServerPlayNetworking() {
    }

    @SuppressWarnings("unchecked")
    public static <T extends class_8710> boolean registerGlobalReceiver(class_8710.class_9154<T> type, PlayPayloadHandler<T> handler) {
        PacketPipe.serverReceiver(type.comp_2242(), (payload, player) -> handler.receive((T) payload, new Context() {
            @Override
            public MinecraftServer server() { return player.field_13995; }

            @Override
            public class_3222 player() { return player; }

            @Override
            public PacketSender responseSender() { return response -> send(player, response); }
        }));
        // Always true here; Fabric returns false when the id already has a global receiver.
        return true;
    }

    public static void send(class_3222 player, class_8710 payload) {
        PacketPipe.sendToClient(player, payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends class_8710> {
        void receive(T payload, Context context);
    }

    public interface Context {
        MinecraftServer server();

        class_3222 player();

        PacketSender responseSender();
    }
}
