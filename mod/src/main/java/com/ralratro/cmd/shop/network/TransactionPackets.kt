/*
 * Defines four shop payloads: a confirmation naming a shop with item and quantity entries, an
 * empty balance request, a balance update holding a Double, and a transaction result carrying a
 * success flag, a message and a new balance. Each payload's companion holds an ID under the "cmd"
 * namespace and a CODEC built from a writer lambda and a reader lambda, and method_56479 returns
 * that ID. Each reader must take fields in exactly the order its writer puts them.
 */
package com.ralratro.cmd.shop.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9139

/**
 * Packets for shop transactions and balance synchronization.
 */
object TransactionPackets {

    // ── ConfirmTransactionPacket ──────────────────────────────────────────────

    /** A single (item, quantity) entry in a transaction. */
    data class TxEntry(val id: class_2960, val qty: Int)

    /**
     * Confirms a transaction for a shop.
     *
     * @param shopName  The shop name
     * @param entries   The entries of the transaction.
     */
    data class ConfirmTransactionPacket(
        val shopName: String,
        val entries: List<TxEntry>
    ) : class_8710 {
        companion object {
            val ID: class_8710.class_9154<ConfirmTransactionPacket> =
                class_8710.class_9154(class_2960.method_60655("cmd", "confirm_transaction"))

            /**
             * The writer puts the shop name before the entry list, and the reader takes them back
             * in that same order. Swapping either side alone would misalign every later field.
             */
            val CODEC: class_9139<class_9129, ConfirmTransactionPacket> =
                class_9139.method_56438(
                    { packet, buf ->
                        buf.method_10814(packet.shopName)
                        writeEntryList(buf, packet.entries)
                    },
                    { buf ->
                        val shopName = buf.method_19772()
                        val entries = readEntryList(buf)
                        ConfirmTransactionPacket(shopName, entries)
                    }
                )
        }
        override fun method_56479(): class_8710.class_9154<out class_8710> = ID
    }

    // ── RequestBalancePacket ──────────────────────────────────────────────────

    /**
     * Requests a fresh balance.
     */
    class RequestBalancePacket : class_8710 {
        companion object {
            val ID: class_8710.class_9154<RequestBalancePacket> =
                class_8710.class_9154(class_2960.method_60655("cmd", "request_balance"))

            /**
             * There are no fields, so the writer emits nothing and the reader builds a fresh
             * instance without touching the buffer.
             */
            val CODEC: class_9139<class_9129, RequestBalancePacket> =
                class_9139.method_56438(
                    { _, _ -> },
                    { RequestBalancePacket() }
                )
        }
        override fun method_56479(): class_8710.class_9154<out class_8710> = ID
    }

    // ── BalanceUpdatePacket ───────────────────────────────────────────────────

    /**
     * Carries the player's current balance.
     */
    data class BalanceUpdatePacket(val amount: Double) : class_8710 {
        companion object {
            val ID: class_8710.class_9154<BalanceUpdatePacket> =
                class_8710.class_9154(class_2960.method_60655("cmd", "balance_update"))

            val CODEC: class_9139<class_9129, BalanceUpdatePacket> =
                class_9139.method_56438(
                    { packet, buf -> buf.method_52940(packet.amount) },
                    { buf -> BalanceUpdatePacket(buf.readDouble()) }
                )
        }
        override fun method_56479(): class_8710.class_9154<out class_8710> = ID
    }

    // ── TransactionResultPacket ───────────────────────────────────────────────

    /**
     * Result of a [ConfirmTransactionPacket].
     */
    data class TransactionResultPacket(
        val success: Boolean,
        val message: String,
        val newBalance: Double
    ) : class_8710 {
        companion object {
            val ID: class_8710.class_9154<TransactionResultPacket> =
                class_8710.class_9154(class_2960.method_60655("cmd", "transaction_result"))

            /**
             * The wire order is success, message, new balance. The reader's constructor arguments
             * are evaluated left to right, which keeps them matched to the writer.
             */
            val CODEC: class_9139<class_9129, TransactionResultPacket> =
                class_9139.method_56438(
                    { packet, buf ->
                        buf.method_52964(packet.success)
                        buf.method_10814(packet.message)
                        buf.method_52940(packet.newBalance)
                    },
                    { buf ->
                        TransactionResultPacket(buf.readBoolean(), buf.method_19772(), buf.readDouble())
                    }
                )
        }
        override fun method_56479(): class_8710.class_9154<out class_8710> = ID
    }

    // ── Shared codec helpers ──────────────────────────────────────────────────

    private fun writeEntryList(buf: class_9129, list: List<TxEntry>) {
        // The count goes first so the reader knows how many id and quantity pairs follow. For two
        // entries the stream is count 2, id, qty, id, qty.
        buf.method_10804(list.size)
        for (entry in list) {
            // The id travels as its string form and is turned back into a class_2960 when read.
            buf.method_10814(entry.id.toString())
            buf.method_10804(entry.qty)
        }
    }

    private fun readEntryList(buf: class_9129): List<TxEntry> {
        val size = buf.method_10816()
        // An incoming count of 0 gives an empty list. The lambda ignores its index and reads one
        // pair per step.
        return (0 until size).map {
            // Kotlin evaluates arguments left to right, so the id string is read before the
            // quantity, as they were written. If method_12829 returns null for the string, !!
            // throws a NullPointerException and decoding of the packet fails.
            TxEntry(class_2960.method_12829(buf.method_19772())!!, buf.method_10816())
        }
    }
}
