/*
 * Registers an operator-only /cmdreload chat command that reloads shop, quest, dialogue and bounty
 * definitions from disk and reports the outcome to the command source. A bare invocation or the
 * argument "all" goes to reloadAll, "list" goes to listConfigs, and any other word is lowercased
 * and passed to reloadSpecific. Each reload calls the matching loader, then reads a count back
 * from that loader to report how many items were loaded. The configTypes map is shared by all of
 * these paths: its keys are the accepted type words, and its values are the folder names checked
 * under config/cobblemonmythicaldungeon, which also decide which folders are reported as lacking
 * reload support.
 */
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
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.minecraft.class_124
import net.minecraft.class_2168
import net.minecraft.class_2170
import net.minecraft.class_2561
import java.io.File

object ReloadCommand {
    // Config mapping - type to folder path
    private val configTypes: Map<String, String> = mapOf(
        "shops" to "shops",
        "quests" to "quests",
        "dialogues" to "dialogues",
        "bounties" to "bounties"
    )

    /**
     * Offers "all" and "list" ahead of the four type keys; those two words are intercepted in
     * register before reloadSpecific, so they never reach its unknown-type check.
     */
    private val configTypeSuggestions = SuggestionProvider<class_2168> { _, builder ->
        builder.suggest("all")
        builder.suggest("list")
        configTypes.keys.forEach { builder.suggest(it) }
        builder.buildFuture()
    }

    /**
     * Register this command with Fabric's CommandRegistrationCallback.
     * PERMISSION: Operator level 3.
     *
     * 用法:
     *   /cmdreload        - 重载所有配置
     *   /cmdreload <type> - 重载指定配置类型 (shops, quests, dialogues, bounties)
     *   /cmdreload list   - 列出所有可用配置类型
     */
    fun register() {
        // The callback's other two parameters are ignored, so the command tree is added on every
        // registration event without any further condition.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            register(dispatcher)
        }
    }

    /**
     * Register with an existing dispatcher.
     */
    fun register(dispatcher: CommandDispatcher<class_2168>) {
        dispatcher.register(
            class_2170.method_9247("cmdreload")
                // PERMISSION: OP Level 3 required to use
                .requires { it.method_9259(3) }
                .executes { ctx -> reloadAll(ctx) }
                .then(
                    class_2170.method_9244("type", StringArgumentType.word())
                        .suggests(configTypeSuggestions)
                        .executes { ctx ->
                            val type = StringArgumentType.getString(ctx, "type")
                            // Lowercasing here makes "Shops" or "ALL" behave like their lowercase
                            // forms, and reloadSpecific only ever receives the lowercased word.
                            when (type.lowercase()) {
                                "all" -> reloadAll(ctx)
                                "list" -> listConfigs(ctx)
                                else -> reloadSpecific(ctx, type.lowercase())
                            }
                        }
                )
        )
    }

    /**
     * Runs the four reloads in a fixed order, each in its own try block, so an exception in one
     * type is reported and counted without skipping the types after it. An exception thrown while
     * reading the count after a successful load also counts as a failure for that type.
     */
    private fun reloadAll(ctx: CommandContext<class_2168>): Int {
        val source = ctx.source

        // Send message at start
        source.method_9226({
            class_2561.method_43470("Reloading all configurations...")
                .method_27692(class_124.field_1054)
        }, false)

        var successCount = 0
        var failCount = 0

        // Reload shops
        try {
            ShopLoader.loadAll()
            val shopCount = ShopLoader.loadedShops.size
            source.method_9226({
                class_2561.method_43470("  Shops: ")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470("${shopCount} items loaded")
                        .method_27692(class_124.field_1068))
            }, false)
            successCount++
        } catch (e: Exception) {
            failCount++
            source.method_9226({
                class_2561.method_43470("  Shops: ")
                    .method_27692(class_124.field_1061)
                    .method_10852(class_2561.method_43470("Failed - ${e.message}")
                        .method_27692(class_124.field_1068))
            }, false)
        }

        // Reload quests
        try {
            QuestManager.initializeQuests()
            val questCount = QuestManager.categories.sumOf { it.quests.size }
            source.method_9226({
                class_2561.method_43470("  Quests: ")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470("${questCount} items loaded")
                        .method_27692(class_124.field_1068))
            }, false)
            successCount++
        } catch (e: Exception) {
            failCount++
            source.method_9226({
                class_2561.method_43470("  Quests: ")
                    .method_27692(class_124.field_1061)
                    .method_10852(class_2561.method_43470("Failed - ${e.message}")
                        .method_27692(class_124.field_1068))
            }, false)
        }

        // Reload dialogues
        try {
            DialogueManager.loadFromDisk()
            val dialogueCount = DialogueManager.loadedCount
            source.method_9226({
                class_2561.method_43470("  Dialogues: ")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470("${dialogueCount} items loaded")
                        .method_27692(class_124.field_1068))
            }, false)
            successCount++
        } catch (e: Exception) {
            failCount++
            source.method_9226({
                class_2561.method_43470("  Dialogues: ")
                    .method_27692(class_124.field_1061)
                    .method_10852(class_2561.method_43470("Failed - ${e.message}")
                        .method_27692(class_124.field_1068))
            }, false)
        }

        // Reload bounties
        try {
            // If BountyConfig.reload throws, BountyLoader.reload is skipped and bounties count as
            // a single failure.
            BountyConfig.reload()
            BountyLoader.reload()
            val bountyCount = BountyLoader.getAllDefinitions().size
            source.method_9226({
                class_2561.method_43470("  Bounties: ")
                    .method_27692(class_124.field_1060)
                    .method_10852(class_2561.method_43470("${bountyCount} items loaded")
                        .method_27692(class_124.field_1068))
            }, false)
            successCount++
        } catch (e: Exception) {
            failCount++
            source.method_9226({
                class_2561.method_43470("  Bounties: ")
                    .method_27692(class_124.field_1061)
                    .method_10852(class_2561.method_43470("Failed - ${e.message}")
                        .method_27692(class_124.field_1068))
            }, false)
        }

        // Check for unknown directories
        val unknownDirs = getUnknownConfigDirs()
        // This note is informational only: unknown folders never change successCount or failCount.
        if (unknownDirs.isNotEmpty()) {
            source.method_9226({
                class_2561.method_43470("  Note: Directories without reload support: ${unknownDirs.joinToString(", ")}")
                    .method_27692(class_124.field_1080)
            }, false)
        }

        // Send final result
        val finalMessage = if (failCount == 0) {
            class_2561.method_43470("All $successCount configurations reloaded successfully!")
                .method_27692(class_124.field_1060)
        } else if (successCount == 0) {
            class_2561.method_43470("All $failCount configurations failed to reload!")
                .method_27692(class_124.field_1061)
        } else {
            class_2561.method_43470("${successCount} succeeded, $failCount failed")
                .method_27692(class_124.field_1054)
        }

        // Example: shops, quests and bounties succeed and dialogues throws, giving successCount 3
        // and failCount 1, so the mixed "3 succeeded, 1 failed" branch is chosen. This summary is
        // sent with true, unlike the per-type lines, which pass false.
        source.method_9226({ finalMessage }, true)

        // Returns 1 only when all four types loaded; a single failure yields 0 even if the other
        // three succeeded.
        return if (failCount == 0) 1 else 0
    }

    /**
     * Checks type against the configTypes keys before anything else is sent, so an unknown word
     * produces only the error line and returns 0 without calling any loader.
     */
    private fun reloadSpecific(ctx: CommandContext<class_2168>, type: String): Int {
        val source = ctx.source

        if (type !in configTypes) {
            source.method_9226({
                class_2561.method_43470("Unknown config type: $type. Use '/cmdreload list' to see available types.")
                    .method_27692(class_124.field_1061)
            }, false)
            return 0
        }

        // Send loading message
        source.method_9226({
            class_2561.method_43470("Reloading $type...")
                .method_27692(class_124.field_1054)
        }, false)

        // The success message is sent with true, matching reloadAll's summary, while the failure
        // message uses false. The exception's message is inserted as-is, and a null message prints
        // as "null".
        return try {
            val count = when (type) {
                "shops" -> {
                    ShopLoader.loadAll()
                    ShopLoader.loadedShops.size
                }
                "quests" -> {
                    QuestManager.initializeQuests()
                    QuestManager.categories.sumOf { it.quests.size }
                }
                "dialogues" -> {
                    DialogueManager.loadFromDisk()
                    DialogueManager.loadedCount
                }
                "bounties" -> {
                    BountyConfig.reload()
                    BountyLoader.reload()
                    BountyLoader.getAllDefinitions().size
                }
                else -> 0
            }

            // Send success message
            source.method_9226({
                // replaceFirstChar capitalizes only the first letter for display, for example
                // turning "quests" into "Quests reloaded: 12 items loaded".
                class_2561.method_43470("${type.replaceFirstChar { it.uppercase() }} reloaded: $count items loaded")
                    .method_27692(class_124.field_1060)
            }, true)

            1
        } catch (e: Exception) {
            // Send error message
            source.method_9226({
                class_2561.method_43470("Failed to reload $type: ${e.message}")
                    .method_27692(class_124.field_1061)
            }, false)
            0
        }
    }

    private fun listConfigs(ctx: CommandContext<class_2168>): Int {
        val source = ctx.source

        source.method_9226({
            class_2561.method_43470("Available config types:")
                .method_27692(class_124.field_1065)
        }, false)

        // Status depends only on whether the path exists relative to the process's working
        // directory. A regular file with that name also reports "(found)", and no config contents
        // are read.
        configTypes.forEach { (type, folder) ->
            val configDir = File("config/cobblemonmythicaldungeon/$folder")
            val status = if (configDir.exists()) {
                class_2561.method_43470("(found)").method_27692(class_124.field_1060)
            } else {
                class_2561.method_43470("(not found)").method_27692(class_124.field_1080)
            }
            source.method_9226({
                class_2561.method_43470("  - $type ").method_27692(class_124.field_1068)
                    .method_10852(status)
            }, false)
        }

        val unknownDirs = getUnknownConfigDirs()
        if (unknownDirs.isNotEmpty()) {
            source.method_9226({
                class_2561.method_43470("Directories without reload support: ${unknownDirs.joinToString(", ")}")
                    .method_27692(class_124.field_1080)
            }, false)
        }

        // Always returns 1, even when every folder is missing.
        return 1
    }

    /**
     * Collects subfolders of the config root that match neither a configTypes value nor "data".
     * Example: folders shops, data and maps give existingDirs {shops, data, maps}; removing
     * {shops, quests, dialogues, bounties, data} leaves [maps].
     */
    private fun getUnknownConfigDirs(): List<String> {
        val configRoot = File("config/cobblemonmythicaldungeon")
        if (!configRoot.exists()) return emptyList()

        // listFiles returns null when the path cannot be listed as a directory, so the elvis
        // operator falls back to an empty set instead of throwing. The filter drops regular files
        // in the root.
        val existingDirs = configRoot.listFiles { it -> it.isDirectory }
            ?.map { it.name }
            ?.toSet() ?: emptySet()

        // "data" is a known directory that has no reload handler
        val knownDirs = configTypes.values.toSet() + "data"
        // The order of the result follows the set built from listFiles, which guarantees no
        // sorting.
        return (existingDirs - knownDirs).toList()
    }
}
