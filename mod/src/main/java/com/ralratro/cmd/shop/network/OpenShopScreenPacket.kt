/*
 * Defines the server-to-client packet that carries a shop's name and item list, along with the
 * codec that turns it into bytes and back. The writer lambda and writeShopItem must emit fields in
 * exactly the order that the reader lambda and readShopItem consume them, because nothing in the
 * stream marks where one field ends and the next begins. Adding a field to ShopItem or BonusReward
 * therefore means changing both helpers together.
 */
package com.ralratro.cmd.shop.network

import com.ralratro.cmd.shop.BonusReward
import com.ralratro.cmd.shop.ShopItem
import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Server → Client packet carrying the resolved shop data.
 */
data class OpenShopScreenPacket(
    val shopName: String,
    val items: List<ShopItem>
) : class_8710 {

    /**
     * Returns the shared ID, so every instance is sent under the open_shop identifier.
     */
    override fun method_56479(): class_8710.class_9154<*> = ID

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemonmythicaldungeon", "open_shop")

        @JvmField
        val ID: class_8710.class_9154<OpenShopScreenPacket> = class_8710.class_9154(PACKET_ID)

        @JvmField
        val CODEC: class_9139<class_9129, OpenShopScreenPacket> =
            class_9139.method_56438(
                { packet, buf ->
                    buf.method_10814(packet.shopName)
                    // The item count goes first so the reader knows how many records to decode.
                    // For example, a three-item shop writes 3 followed by three item records.
                    buf.method_10804(packet.items.size)
                    packet.items.forEach { item -> writeShopItem(buf, item) }
                },
                { buf ->
                    val name = buf.method_19772()
                    val size = buf.method_10816()
                    val items = List(size) { readShopItem(buf) }
                    OpenShopScreenPacket(name, items)
                }
            )

        // ——— ShopItem serialization ——————————————————————————————————

        private fun writeShopItem(buf: class_9129, item: ShopItem) {
            buf.method_10814(item.material)
            buf.method_10804(item.quantity)
            // A null custom name is sent as an empty string, and readShopItem turns an empty
            // string back into null, so both cases arrive as null.
            buf.method_10814(item.customName ?: "")
            // Lore uses the same count prefix: two lines write 2, followed by both strings.
            buf.method_10804(item.lore.size)
            item.lore.forEach { buf.method_10814(it) }
            buf.method_52941(item.buyPrice)
            buf.method_52941(item.sellPrice)

            val reward = item.bonusReward
            // This flag tells the reader whether a reward follows; the three reward fields are
            // written and read only when it is true.
            buf.method_52964(reward != null)
            if (reward != null) {
                buf.method_10804(reward.requiredQuantity)
                buf.method_10814(reward.rewardMaterial)
                buf.method_10804(reward.rewardQuantity)
            }
        }

        private fun readShopItem(buf: class_9129): ShopItem {
            val material = buf.method_19772()
            val quantity = buf.method_10816()
            val customName = buf.method_19772().takeIf { it.isNotEmpty() }
            val loreSize = buf.method_10816()
            val lore = List(loreSize) { buf.method_19772() }
            // Prices are read back as floats, in the same buy-then-sell order that writeShopItem
            // writes them.
            val buyPrice = buf.readFloat()
            val sellPrice = buf.readFloat()
            val hasReward = buf.readBoolean()
            val reward = if (hasReward) {
                BonusReward(
                    requiredQuantity = buf.method_10816(),
                    rewardMaterial = buf.method_19772(),
                    rewardQuantity = buf.method_10816()
                )
            } else null

            return ShopItem(material, quantity, customName, lore, buyPrice, sellPrice, reward)
        }
    }
}
