package com.ralratro.cmd

import com.ralratro.cmd.bounty.gui.BountyScreen
import com.ralratro.cmd.bounty.network.ClaimBountyPacket
import com.ralratro.cmd.bounty.network.OpenBountyScreenPacket
import com.ralratro.cmd.cutscene.gui.CreditsScreen
import com.ralratro.cmd.cutscene.gui.CutsceneScreen
import com.ralratro.cmd.cutscene.network.OpenCreditsPacket
import com.ralratro.cmd.cutscene.network.OpenCutscenePacket
import com.ralratro.cmd.morph.event.ClientTickHandler
import com.ralratro.cmd.morph.network.MorphClientPacketHandler
import com.ralratro.cmd.morph.network.packet.ClearMorphPacket
import com.ralratro.cmd.morph.network.packet.MorphSyncPacket
import com.ralratro.cmd.morph.network.packet.SyncPoseS2CPacket
import com.ralratro.cmd.morph.network.packet.UpdatePoseC2SPacket
import com.ralratro.cmd.npc.gui.DialogueScreen
import com.ralratro.cmd.npc.network.ExecuteNPCCommandPacket
import com.ralratro.cmd.npc.network.OpenDialoguePacket
import com.ralratro.cmd.npc.network.SelectShopPacket
import com.ralratro.cmd.quest.gui.QuestScreen
import com.ralratro.cmd.quest.network.OpenQuestScreenPacket
import com.ralratro.cmd.quiz.manager.ScreenManager
import com.ralratro.cmd.quiz.network.OpenQuizScreenPacket
import com.ralratro.cmd.shop.gui.ShopScreen
import com.ralratro.cmd.shop.network.OpenShopScreenPacket
import com.ralratro.cmd.shop.network.TransactionClientPacketHandler

import net.fabricmc.api.ClientModInitializer
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
class CobblemonMythicalDungeonClient : ClientModInitializer {

    override fun onInitializeClient() {
        registerNpcModule()
        registerShopModule()
        registerQuestModule()
        registerQuizModule()
        registerMorphModule()
        registerCutsceneModule()
        registerBountyModule()
    }

    // ---------------- NPC ----------------

    private fun registerNpcModule() {
        PayloadTypeRegistry.playC2S().register(
            OpenDialoguePacket.ID,
            OpenDialoguePacket.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            SelectShopPacket.ID,
            SelectShopPacket.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            ExecuteNPCCommandPacket.ID,
            ExecuteNPCCommandPacket.CODEC
        )

        ClientPlayNetworking.registerGlobalReceiver(OpenDialoguePacket.ID) { packet, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                client.method_1507(
                    DialogueScreen(
                        packet.message,
                        packet.portraitId,
                        packet.uuid,
                        packet.shopName,   // ✅ dikirim ke screen
                        packet.commands
                    )
                )
            }
        }
    }

    // ---------------- SHOP ----------------

    private fun registerShopModule() {
        PayloadTypeRegistry.playC2S().register(
            OpenShopScreenPacket.ID,
            OpenShopScreenPacket.CODEC
        )

        ClientPlayNetworking.registerGlobalReceiver(OpenShopScreenPacket.ID) { packet, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                client.method_1507(ShopScreen(packet.shopName, packet.items))
            }
        }

        TransactionClientPacketHandler.register()
    }

    // ---------------- QUEST ----------------

    private fun registerQuestModule() {
        ClientPlayNetworking.registerGlobalReceiver(OpenQuestScreenPacket.ID) { packet, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                client.method_1507(
                    QuestScreen(
                        categories = packet.categoryNames,
                        questsByCat = packet.questsGrouped,
                        playerDataMap = packet.questData
                    )
                )
            }
        }
    }

    // ---------------- QUIZ ----------------

    private fun registerQuizModule() {
        PayloadTypeRegistry.playC2S().register(
            OpenQuizScreenPacket.ID,
            OpenQuizScreenPacket.CODEC
        )

        ClientPlayNetworking.registerGlobalReceiver(OpenQuizScreenPacket.ID) { _, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                ScreenManager.showIntroScreen()
            }
        }
    }

    // ---------------- MORPH ----------------

    private fun registerMorphModule() {
        PayloadTypeRegistry.playC2S().register(
            MorphSyncPacket.ID,
            MorphSyncPacket.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            ClearMorphPacket.ID,
            ClearMorphPacket.CODEC
        )
        PayloadTypeRegistry.playS2C().register(
            UpdatePoseC2SPacket.ID,
            UpdatePoseC2SPacket.CODEC
        )
        PayloadTypeRegistry.playC2S().register(
            SyncPoseS2CPacket.ID,
            SyncPoseS2CPacket.CODEC
        )

        MorphClientPacketHandler.register()
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            ClientTickHandler.onClientTick(client)
        }
    }

    // ---------------- BOUNTY ----------------

    private fun registerBountyModule() {
        PayloadTypeRegistry.playS2C().register(
            ClaimBountyPacket.ID,
            ClaimBountyPacket.CODEC
        )

        ClientPlayNetworking.registerGlobalReceiver(OpenBountyScreenPacket.ID) { packet, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                client.method_1507(BountyScreen(packet.bounties, packet.playerTicket))
            }
        }
    }

    // ---------------- CUTSCENE ----------------

    private fun registerCutsceneModule() {
        PayloadTypeRegistry.playS2C().register(OpenCutscenePacket.ID, OpenCutscenePacket.CODEC)
        PayloadTypeRegistry.playS2C().register(OpenCreditsPacket.ID, OpenCreditsPacket.CODEC)

        ClientPlayNetworking.registerGlobalReceiver(OpenCutscenePacket.ID) { packet, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                client.method_1507(CutsceneScreen(packet.text))
            }
        }

        ClientPlayNetworking.registerGlobalReceiver(OpenCreditsPacket.ID) { _, _ ->
            class_310.method_1551().execute {
                class_310.method_1551().method_1507(CreditsScreen())
            }
        }
    }
}
