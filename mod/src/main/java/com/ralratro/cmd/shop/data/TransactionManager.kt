/*
 * Records shop purchases per player as one JSON file per UUID. recordTransaction gets the history
 * through getHistory, which calls loadHistory only on a cache miss, then appends the entry and
 * rewrites the whole file via saveHistory. After the first load, the cached object is what gets
 * changed and saved, so later edits to the file on disk are not seen. File errors are logged, not
 * thrown to callers.
 */
package com.ralratro.cmd.shop.data

import com.google.gson.GsonBuilder
import java.io.File
import java.time.Instant
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_3222

/**
 * Manages player transaction history for shops.
 * Stores transactions in: config/cobblemonmythicaldungeon/data/transactions/[player-uuid].json
 */
object TransactionManager {
    private val gson = GsonBuilder().setPrettyPrinting().create()
    /**
     * Relative path, so it resolves against the process working directory.
     */
    private val transactionDir = File("config/cobblemonmythicaldungeon/data/transactions")
    private val historyCache = ConcurrentHashMap<UUID, PlayerTransactionHistory>()

    init {
        // Ensure directory exists
        if (!transactionDir.exists()) {
            // Without the directory, every save would fail and only be logged.
            transactionDir.mkdirs()
        }
    }

    /**
     * Get or load transaction history for a player.
     */
    fun getHistory(player: class_3222): PlayerTransactionHistory {
        return historyCache.getOrPut(player.method_5667()) {
            loadHistory(player.method_5667(), player.method_5477().string)
        }
    }

    /**
     * Record a new transaction in the player's history.
     */
    fun recordTransaction(
        player: class_3222,
        shopName: String,
        itemId: String,
        itemName: String,
        quantity: Int,
        pricePerUnit: Float,
        totalPrice: Float,
        balanceAfter: Double,
        bonusReceived: BonusItemReceived? = null
    ) {
        // Loading first keeps past entries; otherwise the save below would write a file holding
        // only the new one.
        val history = getHistory(player)

        // Values are stored as passed; totalPrice is not derived from quantity times pricePerUnit
        // (5 × 150.0 = 750.0).
        val transaction = ShopTransaction(
            timestamp = Instant.now().toString(),
            shopName = shopName,
            itemId = itemId,
            itemName = itemName,
            quantity = quantity,
            pricePerUnit = pricePerUnit,
            totalPrice = totalPrice,
            balanceAfter = balanceAfter,
            bonusReceived = bonusReceived
        )

        history.addTransaction(transaction)
        // Rewrites the full list each time; if it fails, the entry still stays in the cache.
        saveHistory(player.method_5667(), history)
    }

    /**
     * Load transaction history from file.
     */
    private fun loadHistory(uuid: UUID, playerName: String): PlayerTransactionHistory {
        val file = File(transactionDir, "$uuid.json")

        return if (file.exists()) {
            try {
                gson.fromJson(file.readText(), PlayerTransactionHistory::class.java)
            } catch (e: Exception) {
                // The unreadable file is kept aside, not saved over with the new history
                file.renameTo(File(transactionDir, "$uuid.json.bak"))
                println("[CMD] Failed to load transaction history for $uuid (kept as $uuid.json.bak): ${e.message}")
                // This empty history gets cached, and the next save writes it to $uuid.json.
                PlayerTransactionHistory(uuid.toString(), playerName)
            }
        } else {
            PlayerTransactionHistory(uuid.toString(), playerName)
        }
    }

    /**
     * Save transaction history to file.
     */
    private fun saveHistory(uuid: UUID, history: PlayerTransactionHistory) {
        val file = File(transactionDir, "$uuid.json")
        try {
            file.writeText(gson.toJson(history))
        } catch (e: Exception) {
            println("[CMD] Failed to save transaction history for $uuid: ${e.message}")
        }
    }
}
