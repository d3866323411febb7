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
import com.ralratro.cmd.morph.command.MorphCommand
import com.ralratro.cmd.morph.network.packet.ClearMorphPacket
import com.ralratro.cmd.morph.network.packet.MorphPacketHandler
import com.ralratro.cmd.morph.network.packet.MorphSyncPacket
import com.ralratro.cmd.morph.network.packet.SyncPoseS2CPacket
import com.ralratro.cmd.morph.network.packet.UpdatePoseC2SPacket
import com.ralratro.cmd.npc.command.NPCCommand
import com.ralratro.cmd.npc.dialogue.DialogueManager
import com.ralratro.cmd.npc.network.ExecuteNPCCommandHandler
import com.ralratro.cmd.npc.network.ExecuteNPCCommandPacket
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

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry

import org.slf4j.LoggerFactory

class CobblemonMythicalDungeon : ModInitializer {

    private val logger = LoggerFactory.getLogger(MOD_ID)

    companion object {
        const val MOD_ID = "cobblemon-mythical-dungeon"

        val npcPokemons: MutableSet<UUID> = ConcurrentHashMap.newKeySet()
    }

    override fun onInitialize() {
        logger.info("Cobblemon Mythical Dungeon initialized.")

        registerNpcModule()
        registerShopModule()
        registerQuestModule()
        registerQuizModule()
        registerMorphModule()
        registerCutsceneModule()
        registerBountyModule()

        registerConfigReloadSystem()
    }

    /**
     * Register config reload command
     */
    private fun registerConfigReloadSystem() {
        ReloadCommand.register()
    }

    // ---------------- NPC ----------------

    private fun registerNpcModule() {
        SoundEvents.register()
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

        SelectShopPacketHandler.register()
        ExecuteNPCCommandHandler.register()

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            NPCCommand().register(dispatcher)
        }
    }

    // ---------------- SHOP ----------------

    private fun registerShopModule() {
        ShopLoader.loadAll()

        PayloadTypeRegistry.playS2C().register(
            OpenShopScreenPacket.ID,
            OpenShopScreenPacket.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            TransactionPackets.RequestBalancePacket.ID,
            TransactionPackets.RequestBalancePacket.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            TransactionPackets.ConfirmTransactionPacket.ID,
            TransactionPackets.ConfirmTransactionPacket.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            TransactionPackets.BalanceUpdatePacket.ID,
            TransactionPackets.BalanceUpdatePacket.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            TransactionPackets.TransactionResultPacket.ID,
            TransactionPackets.TransactionResultPacket.CODEC
        )

        TransactionPacketHandler.register()
    }

    // ---------------- QUEST ----------------

    private fun registerQuestModule() {
        QuestCommand.register()

        PayloadTypeRegistry.playS2C().register(
            OpenQuestScreenPacket.ID,
            OpenQuestScreenPacket.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            ClaimQuestRewardPacket.ID,
            ClaimQuestRewardPacket.CODEC
        )

        ClaimQuestRewardPacketHandler.register()

        QuestManager.initializeQuests()
        QuestTriggers.register()

        QuestCompleteCommand.register()
        QuestEventHandler.register()
    }

    // ---------------- QUIZ ----------------

    private fun registerQuizModule() {
        Cobblemon.starterHandler = CMDStarterHandler()

        PayloadTypeRegistry.playS2C().register(
            OpenQuizScreenPacket.ID,
            OpenQuizScreenPacket.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            QuizDonePacket.ID,
            QuizDonePacket.CODEC
        )

        QuizDonePacketHandler.register()
        QuizDebugCommand.register()

    }

    // ---------------- MORPH ----------------

    private fun registerMorphModule() {
        PayloadTypeRegistry.playS2C().register(
            MorphSyncPacket.ID,
            MorphSyncPacket.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            SyncPoseS2CPacket.ID,
            SyncPoseS2CPacket.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            ClearMorphPacket.ID,
            ClearMorphPacket.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            UpdatePoseC2SPacket.ID,
            UpdatePoseC2SPacket.CODEC
        )

        MorphPacketHandler.register()
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            MorphCommand.register(dispatcher)
        }
    }

    // ---------------- BOUNTY ----------------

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

        BountyBoardManager.initialize()

        BountyDisconnectHandler.register()

        ServerTickEvents.END_SERVER_TICK.register { server ->
            BountyBoardManager.tick()
        }

        ServerLifecycleEvents.SERVER_STOPPING.register { server ->
            BountyBoardManager.shutdown()
        }

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            BountyCommand.register(dispatcher)
        }
    }


    // ---------------- CUTSCENE ----------------

    private fun registerCutsceneModule() {
        PayloadTypeRegistry.playC2S().register(OpenCutscenePacket.ID, OpenCutscenePacket.CODEC)
        PayloadTypeRegistry.playC2S().register(OpenCreditsPacket.ID, OpenCreditsPacket.CODEC)

        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            CutsceneCommand.register(dispatcher)
        }

    }
}
