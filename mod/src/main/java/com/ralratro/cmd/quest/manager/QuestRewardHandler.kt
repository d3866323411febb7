/*
 * Claims quest part rewards for a player. claimReward picks the first completed part whose reward
 * is unclaimed, and claimPartReward checks that part and parses its reward string into
 * pokedollars, items and enchanted books. It hands out the goods and then leaves the deposit to
 * processMoneyReward. Two shared concurrent key sets, keyed by player, quest and part, block
 * overlapping claims of one part and stop goods from being given twice when a deposit fails. The
 * part is marked claimed, and progress advanced, only inside the deposit's completion callback.
 */
package com.ralratro.cmd.quest.manager

import com.ralratro.cmd.quest.Quest
import com.ralratro.cmd.quest.QuestProgress
import com.ralratro.cmd.shop.EconomyManager
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.class_124
import net.minecraft.class_1792
import net.minecraft.class_1799
import net.minecraft.class_1802
import net.minecraft.class_2561
import net.minecraft.class_2960
import net.minecraft.class_3222
import net.minecraft.class_5321
import net.minecraft.class_7923
import net.minecraft.class_7924
import net.minecraft.class_9304
import net.minecraft.class_9334

object QuestRewardHandler {
 /**
  * Holds keys of claims that are running. A failed add means one is already underway. The key is
  * removed on completion, on a failed deposit or on an exception.
  */
 private val claimsInProgress: MutableSet<String> = ConcurrentHashMap.newKeySet()
 /**
  * Keys whose items and books were already handed out. The key stays after a failed deposit, so a
  * retry repeats only the money part. It is cleared once the part is claimed.
  */
 private val partsWithItemsGiven: MutableSet<String> = ConcurrentHashMap.newKeySet()

 /**
  * For example, player id U, quest "q1" and part 2 give "U|q1|2".
  */
 private fun claimKey(player: class_3222, questId: String, partIndex: Int): String =
 "${player.method_5667()}|$questId|$partIndex"

 /**
  * Claims at most one part per call, the lowest completed and unclaimed index. If there is none,
  * the message depends on progress.completed.
  */
 fun claimReward(player: class_3222, questId: String) {
 val quest = QuestManager.getQuest(questId) ?: return
 val progress = QuestManager.getPlayerQuests(player.method_5667())
 .find { it.questId == questId } ?: return
 for (i in quest.effectiveParts.indices) {
 if (!progress.isPartCompleted(i) || progress.isPartRewardClaimed(i)) continue
 claimPartReward(player, questId, i)
 return
 }
 if (progress.completed) player.method_7353(class_2561.method_43470("All rewards already claimed.").method_27692(class_124.field_1054), false)
 else player.method_7353(class_2561.method_43470("You haven't completed any claimable parts yet.").method_27692(class_124.field_1061), false)
 }

 fun claimPartReward(player: class_3222, questId: String, partIndex: Int) {
 val quest = QuestManager.getQuest(questId) ?: return
 val progress = QuestManager.getPlayerQuests(player.method_5667())
 .find { it.questId == questId } ?: return
 val parts = quest.effectiveParts

 val part = parts.getOrNull(partIndex)
 if (part == null) { player.method_7353(class_2561.method_43470("Invalid quest part.").method_27692(class_124.field_1061), false); return }
 if (!progress.isPartCompleted(partIndex)) { player.method_7353(class_2561.method_43470("You haven't completed this quest part yet.").method_27692(class_124.field_1061), false); return }
 if (progress.isPartRewardClaimed(partIndex)) { player.method_7353(class_2561.method_43470("Reward already claimed for this part.").method_27692(class_124.field_1054), false); return }

 val rewardStr = part.reward
 // A part with no reward is marked claimed at once, without taking the claim lock.
 if (rewardStr.isNullOrBlank()) {
 progress.claimPartReward(partIndex)
 // Progress advances only when the claimed part is the current part, so claiming an earlier
 // leftover part does not skip ahead.
 if (partIndex == progress.currentPart) { QuestProgressHandler.advanceToNextPart(progress, quest); QuestProgressHandler.checkExistingAdvancementsFor(player, progress) }
 return
 }

 val rewards = parseReward(rewardStr)

 val key = claimKey(player, questId, partIndex)
 // A second claim of the same part while one is running returns silently.
 if (!claimsInProgress.add(key)) return

 try {
 if (partsWithItemsGiven.add(key)) {
 if (rewards.items.isNotEmpty()) giveItems(player, rewards.items)
 if (rewards.enchantedBooks.isNotEmpty()) giveEnchantedBooks(player, rewards.enchantedBooks)
 }

 processMoneyReward(player, rewards.pokedollars, progress, partIndex, quest, parts.size)
 } catch (e: Exception) {
 // Releases the lock so the claim can be retried after an exception.
 claimsInProgress.remove(key)
 throw e
 }
 }

 private data class ParsedRewards(
 val pokedollars: Double?,
 val items: List<Pair<class_2960, Int>>,
 val enchantedBooks: List<EnchantedBookReward>
 )

 private data class EnchantedBookReward(
 val enchantmentId: class_2960,
 val level: Int,
 val quantity: Int
 )

 /**
  * Each comma-separated token is tried as pokedollars, then as an enchanted book, then as an item.
  * Tokens that match none of these are ignored, and if several tokens give pokedollars the last
  * one wins. For example, "500 pokedollars, item:minecraft:diamond x3, enchantedbook:sharpness:5
  * x2" gives 500.0, three diamonds and two books at level 5.
  */
 private fun parseReward(rewardStr: String): ParsedRewards {
 var pokedollars: Double? = null
 val items = mutableListOf<Pair<class_2960, Int>>()
 val enchantedBooks = mutableListOf<EnchantedBookReward>()

 rewardStr.split(',').map { it.trim() }.forEach { part ->
 val poke = Regex("""(\d+)\s*_?pokedollars""", RegexOption.IGNORE_CASE).find(part)
 if (poke != null) { pokedollars = poke.groupValues[1].toDoubleOrNull(); return@forEach }

 val ench = Regex("enchantedbook:([a-z_]+(?::[a-z_]+)?):(\\d+)(?:\\s*[xX]\\s*(\\d+))?", RegexOption.IGNORE_CASE).find(part)
 if (ench != null) {
 val enchStr = ench.groupValues[1]
 val level = ench.groupValues[2].toIntOrNull() ?: 1
 val qty = ench.groupValues.getOrNull(3)?.toIntOrNull() ?: 1

 // An id without a colon gets the "minecraft" namespace.
 val enchId = when {
 enchStr.contains(":") -> class_2960.method_12829(enchStr)
 else -> class_2960.method_60655("minecraft", enchStr)
 }
 // Level and quantity are raised to at least 1. An id that parses to null is dropped.
 if (enchId != null) enchantedBooks.add(EnchantedBookReward(enchId, level.coerceAtLeast(1), qty.coerceAtLeast(1)))
 return@forEach
 }

 // Uses matchEntire, so the whole token must be "item:<id>" with an optional "x<count>".
 val item = Regex("item:([\\w:.\\-/]+)(?:\\s*[xX]\\s*(\\d+))?$").matchEntire(part)
 if (item != null) {
 val id = class_2960.method_60654(item.groupValues[1])
 val qty = item.groupValues.getOrNull(2)?.toIntOrNull() ?: 1
 items.add(id to qty.coerceAtLeast(1))
 }
 }

 return ParsedRewards(pokedollars, items, enchantedBooks)
 }

 private fun giveItems(player: class_3222, items: List<Pair<class_2960, Int>>) {
 for ((id, qty) in items) {
 val item: class_1792 = class_7923.field_41178.method_10223(id)
 val stack = class_1799(item, qty)
 // When method_7394 returns false, the stack goes to method_7328 instead.
 if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false)
 }
 }

 private fun giveEnchantedBooks(player: class_3222, books: List<EnchantedBookReward>) {
 val world = player.method_51469()
 val registryManager = world.method_30349()

 for (book in books) {
 // The id is looked up in the world's registry under field_41265. An unknown id is logged and
 // skipped.
 val enchKey = class_5321.method_29179(class_7924.field_41265, book.enchantmentId)
 val enchRegistry = registryManager.method_30530(class_7924.field_41265)

 val entryOpt = enchRegistry.method_40264(enchKey)
 val entry = entryOpt.orElse(null)
 if (entry == null) {
 println("[CMD] Warning: Unknown enchantment ${book.enchantmentId} in quest reward")
 continue
 }

 // Each copy is its own stack holding one enchantment at the given level.
 repeat(book.quantity) {
 val stack = class_1799(class_1802.field_8598) // ENCHANTED_BOOK
 val enchantments = class_9304.class_9305(class_9304.field_49385)
 enchantments.method_57550(entry, book.level)
 stack.method_57379(class_9334.field_49643, enchantments.method_57549())
 if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false)
 }
 }
 }

private fun processMoneyReward(
 player: class_3222, pokedollars: Double?, progress: QuestProgress, partIndex: Int,
 quest: Quest, totalParts: Int
 ) {
 // With no positive amount, the future is already completed with true, so the callback below runs
 // at once on this thread.
 val moneyFuture = if (pokedollars != null && pokedollars > 0) 
 EconomyManager.depositAsync(player, pokedollars) 
 else 
 CompletableFuture.completedFuture(true)

 val key = claimKey(player, progress.questId, partIndex)

 // The exception argument is ignored. A deposit that fails exceptionally gives a null success and
 // takes the failure branch.
 moneyFuture.whenComplete { success, _ ->
 if (success == true || pokedollars == null || pokedollars <= 0) {
 progress.claimPartReward(partIndex)
 partsWithItemsGiven.remove(key)
 claimsInProgress.remove(key)
 // A part counts as final by its index being the last one.
 val isFinal = partIndex == totalParts - 1
 if (isFinal) {
 player.method_7353(class_2561.method_43470("").method_10852(class_2561.method_43470("Quest Complete: ").method_27692(class_124.field_1060)).method_10852(class_2561.method_43470(quest.title).method_27692(class_124.field_1065)), false)
 }
 if (partIndex == progress.currentPart) { QuestProgressHandler.advanceToNextPart(progress, quest); QuestProgressHandler.checkExistingAdvancementsFor(player, progress) }
 } else {
 // partsWithItemsGiven keeps the key here, so a retry gives only the money and not the goods
 // again.
 claimsInProgress.remove(key)
 player.method_7353(class_2561.method_43470("Some parts of the reward failed. Try again or contact an admin.").method_27692(class_124.field_1061), false)
  }
  }
  }
}
