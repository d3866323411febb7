package com.ralratro.cmd.shop.network

import com.ralratro.cmd.quest.ObjectiveType
import com.ralratro.cmd.quest.manager.QuestProgressHandler
import com.ralratro.cmd.shop.EconomyManager
import com.ralratro.cmd.shop.ShopItem
import com.ralratro.cmd.shop.ShopLoader
import com.ralratro.cmd.shop.data.BonusItemReceived
import com.ralratro.cmd.shop.data.TransactionManager
import java.util.concurrent.CompletableFuture
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_1799
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_7923

/**
 * Обработчик пакетов транзакций на сервере.
 * Управляет покупкой, продажей и обновлением баланса.
 * Каждая транзакция записывается в журнал транзакций.
 * Также интегрирован с системой квестов для отслеживания прогресса игроков.
 */
object TransactionPacketHandler {
    /**
     * Регистрирует все необходимые приёмники пакетов для операций с магазином.
     */
    fun register() {
        // Запрос текущего баланса игрока
        ServerPlayNetworking.registerGlobalReceiver(TransactionPackets.RequestBalancePacket.ID) { _, ctx ->
            val player = ctx.player()
            EconomyManager.getBalanceAsync(player).thenAccept { balance ->
                ServerPlayNetworking.send(player, TransactionPackets.BalanceUpdatePacket(balance))
            }
        }

        // Обработка подтверждения транзакции
        ServerPlayNetworking.registerGlobalReceiver(TransactionPackets.ConfirmTransactionPacket.ID) { payload, ctx ->
            val player = ctx.player()
            // The client sends only ids and quantities. Prices, bonuses and stock are all
            // re-derived on the server from the shop config and the inventory.
            processTransaction(player, payload.shopName, payload.entries)
        }
    }

    /**
     * Результат валидации транзакции. Содержит общую сумму, бонусы и возможную ошибку.
     */
    private data class ValidationResult(
        val netTotal: Double,
        val bonusRewards: List<Pair<class_2960, Int>>,
        val error: String?
    )

    /**
     * Обрабатывает транзакцию покупки/продажи.
     * @param player игрок, совершающий операцию
     * @param shopName название магазина, в котором происходит транзакция
     * @param entries список позиций для покупки/продажи
     */
    private fun processTransaction(player: class_3222, shopName: String, entries: List<TransactionPackets.TxEntry>) {
        /**
         * sendError looks up the balance first, so the client always receives a current balance
         * with the message.
         */
        val shop = ShopLoader.getShop(shopName) ?: return sendError(player, "Shop not found")
        val validation = validateTransaction(player, shop.items, entries)

        if (validation.error != null) {
            sendError(player, validation.error)
            return
        }

        EconomyManager.getBalanceAsync(player).thenAccept { currentBalance ->
            if (validation.netTotal > 0 && currentBalance < validation.netTotal) {
                sendResult(player, false, "Not enough balance", currentBalance)
                return@thenAccept
            }

            // 1. Удаляем предметы, которые игрок продаёт (qty < 0)
            entries.filter { it.qty < 0 }.forEach { entry ->
                removeItems(player, entry.id, -entry.qty)
            }

            // 2. Списываем/начисляем деньги
            val moneyAction = when {
                // A net of zero moves no money, but the items are still exchanged.
                validation.netTotal > 0 -> EconomyManager.withdrawAsync(player, validation.netTotal)
                validation.netTotal < 0 -> EconomyManager.depositAsync(player, -validation.netTotal)
                else -> CompletableFuture.completedFuture(true)
            }

            // Sold items are removed before the money moves, so they can be returned if the
            // economy call fails. Bought items and bonuses are given only after success.
            moneyAction.thenAccept { economySuccess ->
                if (!economySuccess) {
                    // Возвращаем игроку предметы, снятые для продажи
                    entries.filter { it.qty < 0 }.forEach { entry ->
                        giveItems(player, entry.id, -entry.qty)
                    }
                    // Reports the balance read before the transaction, since no money moved.
                    sendResult(player, false, "Economy error", currentBalance)
                    return@thenAccept
                }

                // 3. Выдаём купленные предметы (qty > 0)
                entries.filter { it.qty > 0 }.forEach { entry ->
                    giveItems(player, entry.id, entry.qty)
                }

                // 4. Выдаём бонусы (если есть)
                for (bonus in validation.bonusRewards) {
                    giveItems(player, bonus.first, bonus.second)
                }

                // 5. Триггерим квестовые цели
                triggerQuestObjectives(player, shopName, entries, validation.netTotal)

                // 6. Получаем новый баланс и записываем транзакции в журнал
                EconomyManager.getBalanceAsync(player).thenAccept { newBalance ->
                    recordTransactions(player, shopName, shop.items, entries, newBalance)
                    
                    val finalMsg = if (validation.bonusRewards.isNotEmpty()) {
                        val bonusTxt = validation.bonusRewards.joinToString(", ") { "${it.second}x ${it.first.method_12832()}" }
                        "Transaction complete\n§aBonus items received: $bonusTxt"
                    } else "Transaction complete"

                    sendResult(player, true, finalMsg, newBalance)
                    ServerPlayNetworking.send(player, TransactionPackets.BalanceUpdatePacket(newBalance))
                }
            }
        }
    }

    /**
     * Проверяет валидность транзакции перед её выполнением.
     * @param player игрок, совершающий операцию
     * @param shopItems список товаров в магазине
     * @param entries список позиций для покупки/продажи
     * @return результат валидации с общей суммой, бонусами и возможной ошибкой
     */
    private fun validateTransaction(player: class_3222, shopItems: List<ShopItem>, entries: List<TransactionPackets.TxEntry>): ValidationResult {
        // netTotal = cost - credit. A positive value means the player pays, and a negative one
        // means the player is paid.
        var totalCost = 0.0
        var totalCredit = 0.0
        val bonusRewards = mutableListOf<Pair<class_2960, Int>>()

        for (entry in entries) {
            // Matched by exact string equality between material and the id's string form. The
            // first unknown item rejects the whole transaction.
            val shopItem = shopItems.find { it.material == entry.id.toString() } 
                ?: return ValidationResult(0.0, emptyList(), "Invalid item: ${entry.id}")
            
            if (entry.qty > 0) {
                // Покупка
                totalCost += entry.qty * shopItem.buyPrice
                
                // Проверяем бонусы только при покупке
                shopItem.bonusReward?.let { reward ->
                    val bonusCount = entry.qty / reward.requiredQuantity
                    if (bonusCount > 0) {
                        // A reward material that does not parse as an identifier gives no bonus.
                        class_2960.method_12829(reward.rewardMaterial)?.let { id ->
                            bonusRewards.add(id to (bonusCount * reward.rewardQuantity))
                        }
                    }
                }
            } else if (entry.qty < 0) {
                // Продажа
                val playerItemCount = countPlayerItems(player, entry.id)
                val requiredCount = -entry.qty

                // Все продаваемые позиции этого предмета вместе
                if (playerItemCount < entries.filter { it.id == entry.id && it.qty < 0 }.sumOf { -it.qty }) {
                    return ValidationResult(0.0, emptyList(), "Not enough ${entry.id.method_12832()}")
                }
                totalCredit += requiredCount * shopItem.sellPrice
            }
        }

        // Entries with qty 0 add neither cost nor credit.
        return ValidationResult(totalCost - totalCredit, bonusRewards, null)
    }

    /**
     * Триггерит квестовые цели на основе совершённых транзакций.
     * Для каждой позиции проверяет 4 варианта совпадения целей.
     * Также триггерит цели валютных операций (трата/заработок).
     * @param player игрок, совершающий операцию
     * @param shopName название магазина
     * @param entries список позиций транзакции
     * @param netTotal чистая сумма транзакции (положительная - трата, отрицательная - заработок)
     */
    private fun triggerQuestObjectives(player: class_3222, shopName: String, entries: List<TransactionPackets.TxEntry>, netTotal: Double) {
        // Триггер целей по предметам
        for (entry in entries) {
            val itemId = entry.id.toString()
            val qty = entry.qty
            val type = if (qty > 0) ObjectiveType.BUY_FROM_SHOP else ObjectiveType.SELL_TO_SHOP
            val count = Math.abs(qty)

            // Wildcard "*" в цели задания проверяет QuestProgressHandler.matches: одна цель на позицию
            QuestProgressHandler.tryIncrementObjective(player, type, "$shopName:$itemId", count)
        }

        // Триггер целей по валюте: трата или заработок
        if (netTotal > 0) {
            // Положительная сумма - игрок потратил валюту
            QuestProgressHandler.tryIncrementCurrencyObjective(player, ObjectiveType.SPEND_CURRENCY, netTotal.toInt())
        } else if (netTotal < 0) {
            // Отрицательная сумма - игрок заработал валюту
            QuestProgressHandler.tryIncrementCurrencyObjective(player, ObjectiveType.EARN_CURRENCY, (-netTotal).toInt())
        }
    }

    /**
     * Записывает транзакции в журнал.
     * @param player игрок, совершающий операцию
     * @param shopName название магазина
     * @param shopItems список товаров в магазине
     * @param entries список позиций транзакции
     * @param newBalance новый баланс игрока после транзакции
     */
    private fun recordTransactions(player: class_3222, shopName: String, shopItems: List<ShopItem>, entries: List<TransactionPackets.TxEntry>, newBalance: Double) {
        for (entry in entries) {
            // first throws if the item is missing. This relies on validateTransaction having
            // already matched every entry.
            val item = shopItems.first { it.material == entry.id.toString() }
            val itemName = item.customName ?: entry.id.method_12832()
            
            // Определяем бонус, если есть
            val bonusReceived = if (entry.qty > 0 && item.bonusReward != null) {
                // Recomputed with the same integer division as validation, so the logged bonus
                // matches what was given.
                val bonusCount = entry.qty / item.bonusReward.requiredQuantity
                if (bonusCount > 0) {
                    class_2960.method_12829(item.bonusReward.rewardMaterial)?.let { id ->
                        val bonusItem = shopItems.find { it.material == item.bonusReward.rewardMaterial }
                        BonusItemReceived(
                            itemId = item.bonusReward.rewardMaterial,
                            itemName = bonusItem?.customName ?: id.method_12832(),
                            quantity = bonusCount * item.bonusReward.rewardQuantity
                        )
                    }
                } else null
            } else null

            TransactionManager.recordTransaction(
                player = player,
                shopName = shopName,
                itemId = entry.id.toString(),
                itemName = itemName,
                quantity = entry.qty,
                pricePerUnit = if (entry.qty > 0) item.buyPrice else item.sellPrice,
                totalPrice = if (entry.qty > 0) entry.qty * item.buyPrice else -entry.qty * item.sellPrice,
                balanceAfter = newBalance,
                bonusReceived = bonusReceived
            )
        }
    }

    /**
     * Подсчитывает количество указанного предмета в инвентаре игрока (основные слоты + левая рука).
     * @param player игрок
     * @param id идентификатор предмета
     * @return количество предмета в инвентаре
     */
    private fun countPlayerItems(player: class_3222, id: class_2960): Int {
        val item = class_7923.field_41178.method_10223(id)
        var count = 0
        
        // Основные слоты
        for (stack in player.method_31548().field_7547) {
            if (!stack.method_7960() && stack.method_7909() == item) {
                count += stack.method_7947()
            }
        }
        
        // Левая рука
        for (stack in player.method_31548().field_7544) {
            if (!stack.method_7960() && stack.method_7909() == item) {
                count += stack.method_7947()
            }
        }
        
        return count
    }

    /**
     * Удаляет указанное количество предмета из инвентаря игрока.
     * Сначала удаляет из основных слотов, затем из левой руки.
     * @param player игрок
     * @param id идентификатор предмета
     * @param amount количество для удаления
     */
    private fun removeItems(player: class_3222, id: class_2960, amount: Int) {
        val item = class_7923.field_41178.method_10223(id)
        var remaining = amount
        
        for (i in player.method_31548().field_7547.indices) {
            val stack = player.method_31548().field_7547[i]
            if (!stack.method_7960() && stack.method_7909() == item) {
                // Takes from the first list in slot order and moves to the second only if some
                // amount is still left.
                val take = minOf(remaining, stack.method_7947())
                stack.method_7934(take)
                remaining -= take
                if (remaining <= 0) break
            }
        }

        // Левая рука тоже учитывается при подсчёте
        for (stack in player.method_31548().field_7544) {
            if (remaining <= 0) break
            if (!stack.method_7960() && stack.method_7909() == item) {
                val take = minOf(remaining, stack.method_7947())
                stack.method_7934(take)
                remaining -= take
            }
        }
    }

    /**
     * Выдаёт игроку указанное количество предмета.
     * Разбивает на стаки по максимальному размеру и пытается добавить в инвентарь.
     * Если инвентарь полон, дропает предметы рядом с игроком.
     * @param player игрок
     * @param id идентификатор предмета
     * @param amount количество предметов для выдачи
     */
    private fun giveItems(player: class_3222, id: class_2960, amount: Int) {
        val item = class_7923.field_41178.method_10223(id)
        var remaining = amount
        while (remaining > 0) {
            // Split into stacks no larger than the item's maximum: 100 of a 64-stack item gives 64
            // then 36.
            val stackSize = minOf(remaining, item.method_7882())
            val stack = class_1799(item, stackSize)
            if (!player.method_31548().method_7394(stack)) {
                player.method_7328(stack, false)
            }
            remaining -= stackSize
        }
    }

    /**
     * Отправляет сообщение об ошибке в клиент, получая текущий баланс.
     * @param player игрок
     * @param message текст ошибки
     */
    private fun sendError(player: class_3222, message: String) {
        EconomyManager.getBalanceAsync(player).thenAccept { balance ->
            sendResult(player, false, message, balance)
        }
    }

    /**
     * Отправляет результат транзакции в клиент.
     * @param player игрок
     * @param success флаг успеха транзакции
     * @param message сообщение о результате
     * @param balance текущий баланс игрока
     */
    private fun sendResult(player: class_3222, success: Boolean, message: String, balance: Double) {
        ServerPlayNetworking.send(player, TransactionPackets.TransactionResultPacket(success, message, balance))
    }
}
