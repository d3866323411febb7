package com.ralratro.cmd.config

import com.ralratro.cmd.bounty.config.BountyConfig
import com.ralratro.cmd.bounty.manager.BountyLoader
import com.ralratro.cmd.npc.dialogue.DialogueManager
import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.shop.ShopLoader
import com.mojang.brigadier.CommandDispatcher
import com.mojang.brigadier.arguments.StringArgumentType
import com.mojang.brigadier.context.CommandContext
import com.mojang.brigadier.suggestion.SuggestionProvider
import java.io.File
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561

/**
 * Unified command for config reloading.
 *
 * Usage:
 *   /cmdreload              - Reload ALL configurations
 *   /cmdreload all          - Reload ALL configurations
 *   /cmdreload list         - List available config types
 *   /cmdreload shops        - Reload shops only
 *   /cmdreload quests       - Reload quests only
 *   /cmdreload dialogues    - Reload dialogues only
 *   /cmdreload bounties     - Reload bounties only
 */
object ReloadCommand {

    private val configRoot = File("config/cobblemonmythicaldungeon")

    /**
     * Known config types and their directories.
     */
    private val configTypes = mapOf(
        "shops" to "shops",
        "quests" to "quests",
        "dialogues" to "dialogues",
        "bounties" to "bounties"
    )

    /**
     * Tab-completion suggestions.
     */
    private val configTypeSuggestions = SuggestionProvider<class_2168> { _, builder ->
        builder.suggest("all")
        builder.suggest("list")
        configTypes.keys.forEach { builder.suggest(it) }
        builder.buildFuture()
    }

    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            register(dispatcher)
        }
    }

    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("cmdreload")
                .requires { it.method_9259(3) }
                .executes { ctx -> reloadAll(ctx) }
                .then(
                    class_2170.method_9244("type", StringArgumentType.word())
                        .suggests(configTypeSuggestions)
                        .executes { ctx ->
                            val type = StringArgumentType.getString(ctx, "type")
                            when (type.lowercase()) {
                                "all" -> reloadAll(ctx)
                                "list" -> listConfigs(ctx)
                                else -> reloadSpecific(ctx, type)
                            }
                        }
                )
        )
    }

    /**
     * Reloads ALL registered configuration types.
     */
    private fun reloadAll(ctx: CommandContext<class_2168>): Int {
        val source = ctx.source
        source.method_9226({ class_2561.method_43470("§eReloading all configurations...") }, false)

        var successCount = 0
        var failCount = 0

        try {
            ShopLoader.loadAll()
            val count = ShopLoader.loadedShops.size
            source.method_9226({ class_2561.method_43470("§a  Shops: §f$count items loaded") }, false)
            successCount++
        } catch (e: Exception) {
            source.method_9226({ class_2561.method_43470("§c  Shops: §fFailed - ${e.message}") }, false)
            failCount++
        }

        try {
            QuestManager.initializeQuests()
            val count = QuestManager.getCategories().sumOf { it.quests.size }
            source.method_9226({ class_2561.method_43470("§a  Quests: §f$count items loaded") }, false)
            successCount++
        } catch (e: Exception) {
            source.method_9226({ class_2561.method_43470("§c  Quests: §fFailed - ${e.message}") }, false)
            failCount++
        }

        try {
            DialogueManager.loadFromDisk()
            val count = DialogueManager.getLoadedCount()
            source.method_9226({ class_2561.method_43470("§a  Dialogues: §f$count items loaded") }, false)
            successCount++
        } catch (e: Exception) {
            source.method_9226({ class_2561.method_43470("§c  Dialogues: §fFailed - ${e.message}") }, false)
            failCount++
        }

        try {
            BountyConfig.reload()
            BountyLoader.reload()
            val count = BountyLoader.getAllDefinitions().size
            source.method_9226({ class_2561.method_43470("§a  Bounties: §f$count items loaded") }, false)
            successCount++
        } catch (e: Exception) {
            source.method_9226({ class_2561.method_43470("§c  Bounties: §fFailed - ${e.message}") }, false)
            failCount++
        }

        // Check for any config directories not in our known types
        val unknownDirs = getUnknownConfigDirs()
        if (unknownDirs.isNotEmpty()) {
            source.method_9226({ class_2561.method_43470("§7  Note: Directories without reload support: ${unknownDirs.joinToString(", ")}") }, false)
        }

        val summary = when {
            failCount == 0 -> "§aAll $successCount configurations reloaded successfully!"
            successCount == 0 -> "§cAll $failCount configurations failed to reload!"
            else -> "§e$successCount succeeded, $failCount failed"
        }
        source.method_9226({ class_2561.method_43470(summary) }, true)

        return if (failCount == 0) 1 else 0
    }

    /**
     * Reloads a specific configuration type.
     */
    private fun reloadSpecific(ctx: CommandContext<class_2168>, type: String): Int {
        val source = ctx.source

        if (!configTypes.containsKey(type)) {
            source.method_9226({ class_2561.method_43470("§cUnknown config type: $type. Use '/cmdreload list' to see available types.") }, false)
            return 0
        }

        source.method_9226({ class_2561.method_43470("§eReloading $type...") }, false)

        return try {
            val count = when (type) {
                "shops" -> {
                    ShopLoader.loadAll()
                    ShopLoader.loadedShops.size
                }
                "quests" -> {
                    QuestManager.initializeQuests()
                    QuestManager.getCategories().sumOf { it.quests.size }
                }
                "dialogues" -> {
                    DialogueManager.loadFromDisk()
                    DialogueManager.getLoadedCount()
                }
                "bounties" -> {
                    BountyConfig.reload()
                    BountyLoader.reload()
                    BountyLoader.getAllDefinitions().size
                }
                else -> 0
            }

            source.method_9226({ class_2561.method_43470("§a${type.replaceFirstChar { it.uppercase() }} reloaded: $count items loaded") }, true)
            1
        } catch (e: Exception) {
            source.method_9226({ class_2561.method_43470("§cFailed to reload $type: ${e.message}") }, false)
            0
        }
    }

    /**
     * Lists all available config types and their status.
     */
    private fun listConfigs(ctx: CommandContext<class_2168>): Int {
        val source = ctx.source
        source.method_9226({ class_2561.method_43470("§6Available config types:") }, false)

        for ((type, dirName) in configTypes) {
            val dir = File(configRoot, dirName)
            val status = if (dir.exists()) "§a(found)" else "§7(not found)"
            source.method_9226({ class_2561.method_43470("§f  - $type $status") }, false)
        }

        val unknownDirs = getUnknownConfigDirs()
        if (unknownDirs.isNotEmpty()) {
            source.method_9226({ class_2561.method_43470("§7Directories without reload support: ${unknownDirs.joinToString(", ")}") }, false)
        }

        return 1
    }

    /**
     * Gets any config directories that aren't in our known types list.
     */
    private fun getUnknownConfigDirs(): List<String> {
        if (!configRoot.exists()) return emptyList()

        val existingDirs = configRoot.listFiles { f -> f.isDirectory }
            ?.map { it.name }
            ?.toSet() ?: emptySet()

        val knownDirs = configTypes.values.toSet() + "data"
        return (existingDirs - knownDirs).toList()
    }
}
