package com.ralratro.cmd.npc.dialogue

import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.shop.ShopLoader
import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies
import com.google.gson.Gson
import com.google.gson.JsonParseException
import net.minecraft.class_3222
import net.minecraft.class_5217
import java.io.File
import java.util.UUID

object DialogueManager {

    private val gson = Gson()
    /**
     * Entries are held in file-name order, then in-file order. Every lookup returns the first
     * match in this order.
     */
    private val dialogues = mutableListOf<DialogueEntry>()

    private val root = File("config/cobblemonmythicaldungeon")
    private val dir  = File(root, "dialogues")

    val loadedCount: Int get() = dialogues.size

    fun loadFromDisk() {
        // A reload replaces all entries; with no files, the list stays empty.
        dialogues.clear()

        if (!root.exists()) root.mkdirs()
        if (!dir.exists())  dir.mkdirs()

        // A failed listing gives null and counts as no files. The name sort is case-sensitive.
        val files = dir.listFiles { f -> f.isFile && f.extension.equals("json", true) }
            ?.sortedBy { it.name } ?: emptyList()

        if (files.isEmpty()) {
            println("[CMD] No dialogue files found in ${dir.path}")
            return
        }

        var count = 0
        for (file in files) {
            try {
                val json = file.readText()

                // Try a single object first
                val single = runCatching { gson.fromJson(json, DialogueEntry::class.java) }.getOrNull()
                if (single != null && single.id.isNotBlank()) {
                    dialogues.add(single)
                    count += 1
                    continue
                }

                // Try array of objects
                val list = runCatching { gson.fromJson<List<DialogueEntry>>(json, DialogueEntryListType().type) }.getOrNull()
                if (!list.isNullOrEmpty()) {
                    // Array entries are added without the blank-id check used for a single object.
                    dialogues.addAll(list)
                    count += list.size
                    continue
                }

                println("[CMD] ${file.name}: parsed but found no DialogueEntry.")
            } catch (e: JsonParseException) {
                println("[CMD] ${file.name}: JSON error \u2013 ${e.message}")
            } catch (e: Exception) {
                // A file that fails is skipped, and the remaining files still load.
                println("[CMD] ${file.name}: read error \u2013 ${e.message}")
            }
        }

        println("[CMD] Loaded $count dialogue entries from ${dir.path}.")
    }

    fun getDialogueForUUID(uuid: UUID): DialogueEntry? =
        dialogues.firstOrNull { it.selector.uuid.equals(uuid.toString(), ignoreCase = true) }

    fun getDialogueForNickname(nickname: String): DialogueEntry? =
        dialogues.firstOrNull { it.selector.nickname.equals(nickname, ignoreCase = true) }

    fun getDialogueForSpecies(species: String, aspects: Set<String>): DialogueEntry? {
        // Entries requiring more aspects are tried first, so the most specific match wins. For
        // example, a shiny Pokémon gets a ["shiny"] entry over one with no aspects. The sort is
        // stable, so ties keep file order.
        val candidates = dialogues
            .filter { it.selector.species.equals(species, ignoreCase = true) }
            .sortedByDescending { it.selector.aspects?.size ?: 0 }

        return candidates.firstOrNull { entry ->
            val required = entry.selector.aspects.orEmpty()
            // An entry with no required aspects matches any Pokémon of the species. Aspect names
            // are compared ignoring case.
            required.isEmpty() || required.all { req -> aspects.any { it.equals(req, true) } }
        }
    }

    /**
     * A UUID match beats a nickname match, which beats a species match. A null nickname skips the
     * nickname step.
     */
    fun getMatchingDialogue(uuid: UUID, nickname: String?, species: String, aspects: Set<String>): DialogueEntry? {
        return getDialogueForUUID(uuid)
            ?: nickname?.let { getDialogueForNickname(it) }
            ?: getDialogueForSpecies(species, aspects)
    }

    /** The largest theme radius of the loaded entries, 0 when none has a theme. */
    fun getMaxThemeRadius(): Double =
        dialogues.maxOfOrNull { it.theme?.radius ?: 0.0 } ?: 0.0

    /**
     * Lines with equal priority keep their file order.
     */
    fun getValidDialogueLines(
        dialogueEntry: DialogueEntry,
        worldProperties: class_5217,
        player: class_3222,
        species: String
    ): List<DialogueLine> =
        dialogueEntry.dialogues
            .filter { evaluateCondition(it.condition, worldProperties, player, species) }
            .sortedByDescending { it.priority }

    /**
     * Evaluate a dialogue condition.
     *
     * Supported conditions:
     *   always | raining | welcome | command:<label>
     *   quest:<questId>                  — Player has the quest active on any part
     *   quest:<questId>:<partIndex>      — Player has the quest active on a specific part
     *   quest_turn_in:<questId>          — Player is ready to turn in (last objective complete, NPC is turn-in NPC)
     *   quest_complete:<questId>         — Player has finished the quest
     *   quest_not_started:<questId>      — Player has made no progress on the quest
     *   shop_locked:<shopName>           — Player has NOT yet completed the required quest for this shop
     *
     * NOTE: "command:" lines always evaluate to false so they don't appear as regular chat lines.
     */
    fun evaluateCondition(
        condition: String,
        worldProperties: class_5217,
        player: class_3222,
        species: String
    ): Boolean = when {
        // Conditions match exactly and case-sensitively. Any unknown condition is false.
        condition == "always"               -> true
        condition == "raining"              -> worldProperties.method_156()
        condition == "welcome"              -> evaluateWelcome(player, species)
        condition.startsWith("command:")    -> false  // never displayed as chat
        condition.startsWith("quest_turn_in:")   -> evaluateQuestTurnIn(condition, player, species)
        condition.startsWith("quest_complete:")  -> evaluateQuestComplete(condition, player)
        condition.startsWith("quest_not_started:") -> evaluateQuestNotStarted(condition, player)
        condition.startsWith("quest:")           -> evaluateQuestActive(condition, player)
        condition.startsWith("shop_locked:")     -> evaluateShopLocked(condition, player)
        else                                -> false
    }

    /**
     * Returns the DialogueLine matching "command:<label>" from an entry.
     */
    fun getDialogueLineByCommand(entry: DialogueEntry, commandLabel: String): DialogueLine? {
        val target = "command:${commandLabel.lowercase()}"
        // Both sides are lowercased, so the label's case does not matter here.
        return entry.dialogues.firstOrNull { it.condition.lowercase() == target }
    }

    // ------------------------------------------------------------------
    // Condition evaluators
    // ------------------------------------------------------------------

    private fun evaluateWelcome(player: class_3222, species: String): Boolean {
        val pokedex = Cobblemon.playerDataManager.getPokedexData(player)
        val speciesId = species.lowercase()
        // A species name that does not resolve is never a welcome.
        val speciesObj = PokemonSpecies.getByName(speciesId) ?: return false
        // True only while the player's Pokédex holds no knowledge of the species.
        return pokedex.getKnowledgeForSpecies(speciesObj.resourceIdentifier) == PokedexEntryProgress.NONE
    }

    /**
     * "quest:<questId>" or "quest:<questId>:<partIndex>"
     * True when the player has this quest active (not completed).
     * If partIndex is specified, also requires that the player is on that exact part.
     */
    private fun evaluateQuestActive(condition: String, player: class_3222): Boolean {
        val withoutPrefix = condition.removePrefix("quest:")
        val parts = withoutPrefix.split(":")
        val questId = parts.getOrNull(0) ?: return false
        // A part index that is not a number is ignored, so "quest:x:abc" matches any part.
        val requiredPart = parts.getOrNull(1)?.toIntOrNull()

        val uuid = player.method_5667()
        val progress = QuestManager.getPlayerQuests(uuid).firstOrNull { it.questId == questId } ?: return false
        if (progress.completed) return false
        if (requiredPart != null) return progress.currentPart == requiredPart
        return true
    }

    /**
     * "quest_turn_in:<questId>"
     * True when the player is on the last objective of their current part,
     * the part's turn-in NPC is this NPC species, and that last objective
     * is a TALK_TO_NPC targeting this NPC species.
     */
    private fun evaluateQuestTurnIn(condition: String, player: class_3222, npcSpecies: String): Boolean {
        val questId = condition.removePrefix("quest_turn_in:")
        val uuid = player.method_5667()

        val playerProgress = QuestManager.getPlayerQuests(uuid).firstOrNull { it.questId == questId } ?: return false
        if (playerProgress.completed) return false

        val quest = QuestManager.getQuest(questId) ?: return false
        val questParts = quest.effectiveParts
        // A part index outside the quest's parts gives false.
        val part = questParts.getOrNull(playerProgress.currentPart) ?: return false

        // Part must have a turn-in NPC and it must be this NPC
        val turnInNpc = part.turnInNpc ?: return false
        if (!turnInNpc.equals(npcSpecies, ignoreCase = true)) return false

        // Player must be on the last objective of the part (all required objectives done)
        val lastIdx = part.objectives.size - 1
        // For example, a part with three objectives passes once two are completed.
        if (playerProgress.objectivesCompleted != lastIdx) {
            // Not yet on the final objective
            return false
        }

        // The last objective must be TALK_TO_NPC targeting this NPC
        val lastObj = part.objectives.last()
        // The type is compared by its name.
        if (lastObj.type.name == "TALK_TO_NPC" && lastObj.target.equals(npcSpecies, ignoreCase = true)) {
            return true
        }

        return false
    }

    /**
     * "quest_complete:<questId>"
     * True when the player has finished the entire quest.
     */
    private fun evaluateQuestComplete(condition: String, player: class_3222): Boolean {
        val questId = condition.removePrefix("quest_complete:")
        val uuid = player.method_5667()
        val progress = QuestManager.getPlayerQuests(uuid).firstOrNull { it.questId == questId } ?: return false
        return progress.completed
    }

    /**
     * "quest_not_started:<questId>"
     * True when the player has no progress entry for the quest, or one with no progress made yet.
     */
    private fun evaluateQuestNotStarted(condition: String, player: class_3222): Boolean {
        val questId = condition.removePrefix("quest_not_started:")
        val uuid = player.method_5667()
        val progress = QuestManager.getPlayerQuests(uuid).firstOrNull { it.questId == questId }
        // Any recorded progress count means the quest has started, even on part 0 with no
        // objective completed.
        return progress == null || (progress.currentPart == 0 && progress.objectivesCompleted == 0 && progress.progressCounts.all { it == 0 })
    }

    /**
     * "shop_locked:<shopName>"
     * True when the shop exists AND requires a quest AND the player hasn't completed that quest yet.
     */
    private fun evaluateShopLocked(condition: String, player: class_3222): Boolean {
        val shopName = condition.removePrefix("shop_locked:")
        // An unknown shop, or one with no required quest, is never locked.
        val shop = ShopLoader.getShop(shopName) ?: return false
        val reqId = shop.requiredQuest ?: return false
        val uuid = player.method_5667()
        val progress = QuestManager.getPlayerQuests(uuid).firstOrNull { it.questId == reqId }
        // A player with no progress record for the quest counts as locked.
        return progress?.completed != true
    }
}
