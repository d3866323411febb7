/*
 * Registers client receivers for the server's balance-update and transaction-result packets. Each
 * receiver moves its work onto the client thread through execute. It then updates the open screen
 * only if that screen is a ShopScreen. A balance update that arrives after the shop is closed is
 * dropped, while a transaction result still shows its chat message.
 */
package com.ralratro.cmd.shop.network

import com.ralratro.cmd.shop.gui.ShopScreen
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_2561
import net.minecraft.class_310

/**
 * Client-side handlers for server→client transaction responses.
 */
@Environment(EnvType.CLIENT)
object TransactionClientPacketHandler {

    fun register() {
        // Balance update → apply to open shop screen
        ClientPlayNetworking.registerGlobalReceiver(
            TransactionPackets.BalanceUpdatePacket.ID
        ) { packet, ctx ->
            ctx.client().execute {
                val screen = class_310.method_1551().field_1755
                if (screen is ShopScreen) {
                    screen.applyBalance(packet.amount)
                }
            }
        }

        // Transaction result → show message + update balance on screen
        ClientPlayNetworking.registerGlobalReceiver(
            TransactionPackets.TransactionResultPacket.ID
        ) { packet, ctx ->
            ctx.client().execute {
                val mc = class_310.method_1551()
                // Successful transactions get a check-mark prefix and failures a cross. The chat
                // line is skipped only when there is no client player.
                val prefix = if (packet.success) "✔ " else "✖ "
                mc.field_1724?.method_43496(class_2561.method_43470(prefix + packet.message))

                val screen = mc.field_1755
                if (screen is ShopScreen) {
                    screen.onTransactionResult(packet.success, packet.newBalance)
                }
            }
        }
    }
}
