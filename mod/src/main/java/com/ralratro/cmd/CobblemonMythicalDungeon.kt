/*
 * Serves as the mod's server-side entry point: Fabric calls onInitialize once at load, and it runs
 * one private register method per feature area in a fixed sequence. Each method declares the
 * network payload types its feature sends or receives, then hooks packet handlers, commands and
 * server events (ticks, player join and disconnect, shutdown) to that feature's managers. Within
 * each module, payload types are registered before the handlers for them are set up. The companion
 * object holds shared constants, the logger and a concurrent set of UUIDs.
 */
package com.ralratro.cmd

import com.ralratro.cmd.bounty.battle.BountyBattleHandler
import com.ralratro.cmd.bounty.command.BountyCommand
import com.ralratro.cmd.bounty.manager.BountyBoardManager
import com.ralratro.cmd.bounty.manager.BountyDisconnectHandler
import com.ralratro.cmd.bounty.network.BountyPacketHandler
import com.ralratro.cmd.bounty.network.ClaimBountyPacket
import com.ralratro.cmd.bounty.network.OpenBountyScreenPacket
import com.ralratro.cmd.config.ReloadCommand
import com.ralratro.cmd.cutscene.command.CutsceneCommand
import com.ralratro.cmd.cutscene.network.OpenCreditsPacket
import com.ralratro.cmd.cutscene.network.OpenCutscenePacket
import com.ralratro.cmd.items.CmdItems
import com.ralratro.cmd.leaderboard.command.OpenLeaderboardCommand
import com.ralratro.cmd.leaderboard.network.LeaderboardPacket
import com.ralratro.cmd.lobby.command.LobbyCommand
import com.ralratro.cmd.lobby.network.BungeeCordPayload
import com.ralratro.cmd.lobby.network.LobbyLoader
import com.ralratro.cmd.lobby.network.OpenLobbyScreenPacket
import com.ralratro.cmd.lobby.network.SelectLobbyPacket
import com.ralratro.cmd.morph.command.MorphCommand
import com.ralratro.cmd.morph.effects.MorphPassiveEffects
import com.ralratro.cmd.morph.manager.MorphManager
import com.ralratro.cmd.morph.network.packet.ClearMorphPacket
import com.ralratro.cmd.morph.network.packet.MorphPacketHandler
import com.ralratro.cmd.morph.network.packet.MorphSyncPacket
import com.ralratro.cmd.morph.network.packet.SyncPoseS2CPacket
import com.ralratro.cmd.morph.network.packet.UpdatePoseC2SPacket
import com.ralratro.cmd.npc.command.NPCCommand
import com.ralratro.cmd.npc.dialogue.DialogueManager
import com.ralratro.cmd.npc.music.NPCProximityTheme
import com.ralratro.cmd.npc.network.ExecuteNPCCommandHandler
import com.ralratro.cmd.npc.network.ExecuteNPCCommandPacket
import com.ralratro.cmd.npc.network.NPCMusicPacket
import com.ralratro.cmd.npc.network.OpenDialoguePacket
import com.ralratro.cmd.npc.network.SelectShopPacket
import com.ralratro.cmd.npc.sound.SoundEvents
import com.ralratro.cmd.quest.QuestTriggers
import com.ralratro.cmd.quest.command.QuestCommand
import com.ralratro.cmd.quest.command.QuestCompleteCommand
import com.ralratro.cmd.quest.event.QuestEventHandler
import com.ralratro.cmd.quest.manager.QuestManager
import com.ralratro.cmd.quest.network.ClaimQuestRewardPacket
import com.ralratro.cmd.quest.network.ClaimQuestRewardPacketHandler
import com.ralratro.cmd.quest.network.OpenQuestScreenPacket
import com.ralratro.cmd.quiz.command.QuizDebugCommand
import com.ralratro.cmd.quiz.manager.CMDStarterHandler
import com.ralratro.cmd.quiz.network.OpenQuizScreenPacket
import com.ralratro.cmd.quiz.network.QuizDonePacket
import com.ralratro.cmd.quiz.network.QuizDonePacketHandler
import com.ralratro.cmd.shop.ShopLoader
import com.ralratro.cmd.shop.network.OpenShopScreenPacket
import com.ralratro.cmd.shop.network.SelectShopPacketHandler
import com.ralratro.cmd.shop.network.TransactionPacketHandler
import com.ralratro.cmd.shop.network.TransactionPackets
import com.cobblemon.mod.common.Cobblemon
import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.fabricmc.loader.api.FabricLoader
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class CobblemonMythicalDungeon : ModInitializer {
    companion object {
        /**
         * Compile-time constant, so it can be used in annotations and other constant expressions.
         */
        const val MOD_ID = "cobblemon-mythical-dungeon"

        /**
         * Compile-time false, so any code guarded by this flag elsewhere is statically dead unless
         * the constant is changed and the mod rebuilt.
         */
        const val CMD_DEBUG_DEV = false

        val LOGGER: Logger = LoggerFactory.getLogger("CobblemonMythicalDungeon")
        /**
         * Built from ConcurrentHashMap.newKeySet, so several threads can add, remove and check
         * UUIDs without external locking; it starts empty and nothing in this class fills it.
         */
        val npcPokemons: MutableSet<UUID> =
            java.util.concurrent.ConcurrentHashMap.newKeySet()
    }

    /**
     * Runs once, before any server exists, so everything here only registers types, listeners and
     * commands or loads files from disk; the registered callbacks fire later, when the server
     * starts, ticks, or players connect.
     */
    override fun onInitialize() {
        LOGGER.info("Cobblemon Mythical Dungeon initialized.")
        registerItemsModule()
        registerLeaderboardModule()
        registerNpcModule()
        registerShopModule()
        registerQuestModule()
        registerQuizModule()
        registerMorphModule()
        registerCutsceneModule()
        registerBountyModule()
        registerCommandsModule()
        registerConfigModule()
    }

    private fun registerConfigModule() {
        ReloadCommand.register()
    }

    private fun registerItemsModule() {
        CmdItems.register()
        CmdItems.registerFuels()
    }

    private fun registerNpcModule() {
        SoundEvents.register()
        // Dialogue data is read from disk at mod init, not when a world loads.
        DialogueManager.loadFromDisk()

        PayloadTypeRegistry.playS2C().register(
            OpenDialoguePacket.ID,
            OpenDialoguePacket.CODEC
        )

        PayloadTypeRegistry.playC2S().register(
            SelectShopPacket.ID,
            SelectShopPacket.CODEC
        )

        PayloadTypeRegistry.playC2S().register(
            ExecuteNPCCommandPacket.ID,
            ExecuteNPCCommandPacket.CODEC
        )

        // Fabric refuses a receiver for a client-to-server payload whose type is not registered
        // yet, so the two C2S registrations above must come before these handler calls.
        SelectShopPacketHandler.register()
        ExecuteNPCCommandHandler.register()

        // The lambda runs each time the server builds its command tree, not just once here.
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            NPCCommand().register(dispatcher)
        }

        PayloadTypeRegistry.playS2C().register(
            NPCMusicPacket.ID,
            NPCMusicPacket.CODEC
        )

        // Fires at the end of every server tick (normally 20 per second), so
        // NPCProximityTheme.tick should stay cheap.
        ServerTickEvents.END_SERVER_TICK.register { server ->
            NPCProximityTheme.tick(server)
        }

        // This is one of two independent DISCONNECT listeners in this class; the morph module adds
        // another, and both run for each disconnect.
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            NPCProximityTheme.onPlayerDisconnect(handler.field_14140.method_5667())
        }
    }

    private fun registerShopModule() {
        // Shop definitions are loaded before any shop packet type or handler is registered.
        ShopLoader.loadAll()

        PayloadTypeRegistry.playS2C()
            .register(OpenShopScreenPacket.ID, OpenShopScreenPacket.CODEC)

        PayloadTypeRegistry.playC2S()
            .register(TransactionPackets.RequestBalancePacket.ID, TransactionPackets.RequestBalancePacket.CODEC)

        PayloadTypeRegistry.playC2S()
            .register(TransactionPackets.ConfirmTransactionPacket.ID, TransactionPackets.ConfirmTransactionPacket.CODEC)

        PayloadTypeRegistry.playS2C()
            .register(TransactionPackets.BalanceUpdatePacket.ID, TransactionPackets.BalanceUpdatePacket.CODEC)

        PayloadTypeRegistry.playS2C()
            .register(TransactionPackets.TransactionResultPacket.ID, TransactionPackets.TransactionResultPacket.CODEC)

        TransactionPacketHandler.register()
    }

    private fun registerQuestModule() {
        QuestCommand.register()

        PayloadTypeRegistry.playS2C()
            .register(OpenQuestScreenPacket.ID, OpenQuestScreenPacket.CODEC)

        PayloadTypeRegistry.playC2S()
            .register(ClaimQuestRewardPacket.ID, ClaimQuestRewardPacket.CODEC)

        ClaimQuestRewardPacketHandler.register()

        // Quests are initialized before QuestTriggers and QuestEventHandler register, so those
        // hooks can find the quest set.
        QuestManager.initializeQuests()
        QuestTriggers.register()

        QuestCompleteCommand.register()
        QuestEventHandler.register()
    }

    private fun registerQuizModule() {
        // Replaces Cobblemon's global starter handler for the whole server, so every starter
        // selection goes through CMDStarterHandler.
        Cobblemon.starterHandler = CMDStarterHandler()
        PayloadTypeRegistry.playS2C()
            .register(OpenQuizScreenPacket.ID, OpenQuizScreenPacket.CODEC)
        PayloadTypeRegistry.playC2S()
            .register(QuizDonePacket.ID, QuizDonePacket.CODEC)
        QuizDonePacketHandler.register()
        QuizDebugCommand.register()
    }

    private fun registerMorphModule() {
        PayloadTypeRegistry.playS2C()
            .register(MorphSyncPacket.ID, MorphSyncPacket.CODEC)
        PayloadTypeRegistry.playS2C()
            .register(SyncPoseS2CPacket.ID, SyncPoseS2CPacket.CODEC)
        PayloadTypeRegistry.playC2S()
            .register(ClearMorphPacket.ID, ClearMorphPacket.CODEC)
        PayloadTypeRegistry.playC2S()
            .register(UpdatePoseC2SPacket.ID, UpdatePoseC2SPacket.CODEC)

        MorphPacketHandler.register()

        // Logout and login hooks form a pair so MorphManager can handle a player's morph state
        // around reconnects.
        ServerPlayConnectionEvents.DISCONNECT.register { handler, _ ->
            MorphManager.onPlayerLogout(handler.field_14140)
        }
        ServerPlayConnectionEvents.JOIN.register { handler, _, _ ->
            MorphManager.onPlayerLogin(handler.field_14140)
        }

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            MorphCommand.register(dispatcher)
        }

        MorphPassiveEffects.register()
    }

    private fun registerBountyModule() {
        PayloadTypeRegistry.playS2C().register(
            OpenBountyScreenPacket.ID,
            OpenBountyScreenPacket.CODEC
        )

        PayloadTypeRegistry.playC2S().register(
            ClaimBountyPacket.ID,
            ClaimBountyPacket.CODEC
        )

        BountyPacketHandler.register()

        BountyBattleHandler.registerEvents()
        // The board is initialized here, before the per-tick listener below starts calling tick.
        BountyBoardManager.initialize()
        BountyDisconnectHandler.register()

        ServerTickEvents.END_SERVER_TICK.register {
            BountyBoardManager.tick()
        }

        // Gives the bounty manager a chance to run its shutdown before the server finishes
        // stopping.
        ServerLifecycleEvents.SERVER_STOPPING.register {
            BountyBoardManager.shutdown()
        }

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            BountyCommand.register(dispatcher)
        }
    }

    private fun registerLeaderboardModule() {
        PayloadTypeRegistry.playS2C()
            .register(LeaderboardPacket.ID, LeaderboardPacket.CODEC)
    }

    private fun registerCommandsModule() {
        // Lobby entries are loaded once here; the receiver below reads LobbyLoader.entries by
        // index, so the list order defines what each index means.
        LobbyLoader.loadFromDisk()
        LobbyCommand.register()
        OpenLeaderboardCommand.register()

        PayloadTypeRegistry.playS2C()
            .register(OpenLobbyScreenPacket.ID, OpenLobbyScreenPacket.CODEC)

        PayloadTypeRegistry.playC2S()
            .register(SelectLobbyPacket.ID, SelectLobbyPacket.CODEC)

        // Fabric's payload registry rejects a second registration of the same ID, and here the
        // BungeeCord channel is registered only when the fabricpluginmessaging mod is not loaded.
        if (!FabricLoader.getInstance().isModLoaded("fabricpluginmessaging")) {
            PayloadTypeRegistry.playS2C()
                .register(BungeeCordPayload.ID, BungeeCordPayload.CODEC)
        }

        // Lobby selection: either transfer to another server or run the entry's command at permission level 4
        ServerPlayNetworking.registerGlobalReceiver(SelectLobbyPacket.ID) { payload, context ->
            val player = context.player()
            // The lookup and the action are queued as a task on the server instead of run inline
            // in the receiver callback.
            context.server().execute {
                // A negative or out-of-range index yields null and the request is dropped; with
                // three entries, index 5 does nothing.
                val entry = LobbyLoader.entries.getOrNull(payload.index) ?: return@execute
                // Branches are tried in order, so a non-blank server wins over a command; if both
                // are blank, nothing happens.
                when {
                    // Sends the player a BungeeCord connect message for the named server; the
                    // transfer itself is carried out by whatever sits in front of this server.
                    entry.server.isNotBlank() ->
                        ServerPlayNetworking.send(player, BungeeCordPayload.connect(entry.server))

                    // removePrefix strips one leading slash, so "/spawn" runs as "spawn"; the
                    // command source is the player's own, raised to level 4.
                    entry.command.isNotBlank() ->
                        player.field_13995.method_3734().method_44252(
                            player.method_5671().method_9206(4), entry.command.removePrefix("/")
                        )
                }
            }
        }
    }

    // ---------------- CUTSCENE ----------------

    private fun registerCutsceneModule() {
        // Cutscene and credits are server-to-client only; no client-to-server type or handler is
        // registered for this module.
        PayloadTypeRegistry.playS2C().register(OpenCutscenePacket.ID, OpenCutscenePacket.CODEC)
        PayloadTypeRegistry.playS2C().register(OpenCreditsPacket.ID, OpenCreditsPacket.CODEC)

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            CutsceneCommand.register(dispatcher)
        }
    }
}
