/*
 * Sets up the mod's client side: at startup it registers payload codecs with PayloadTypeRegistry
 * and installs global receivers that turn incoming packets into screens, music changes or morph
 * handling. Most receivers follow one path. The payload arrives and the work is queued through the
 * client's execute. The handler returns early if field_1687 of class_310.method_1551() is null.
 * Otherwise it builds a screen from the payload fields and passes it to method_1507. The class
 * keeps no state of its own; everything it installs lives in Fabric's registries and event lists.
 */
package com.ralratro.cmd

import com.ralratro.cmd.bounty.gui.BountyScreen
import com.ralratro.cmd.bounty.network.ClaimBountyPacket
import com.ralratro.cmd.bounty.network.OpenBountyScreenPacket
import com.ralratro.cmd.cutscene.gui.CreditsScreen
import com.ralratro.cmd.cutscene.gui.CutsceneScreen
import com.ralratro.cmd.cutscene.network.OpenCreditsPacket
import com.ralratro.cmd.cutscene.network.OpenCutscenePacket
import com.ralratro.cmd.leaderboard.gui.LeaderboardScreen
import com.ralratro.cmd.leaderboard.network.LeaderboardPacket
import com.ralratro.cmd.lobby.gui.LobbyScreen
import com.ralratro.cmd.lobby.network.OpenLobbyScreenPacket
import com.ralratro.cmd.morph.event.ClientTickHandler
import com.ralratro.cmd.morph.network.MorphClientPacketHandler
import com.ralratro.cmd.morph.network.packet.ClearMorphPacket
import com.ralratro.cmd.morph.network.packet.MorphSyncPacket
import com.ralratro.cmd.morph.network.packet.SyncPoseS2CPacket
import com.ralratro.cmd.morph.network.packet.UpdatePoseC2SPacket
import com.ralratro.cmd.npc.gui.DialogueScreen
import com.ralratro.cmd.npc.music.NPCMusicManager
import com.ralratro.cmd.npc.network.ExecuteNPCCommandPacket
import com.ralratro.cmd.npc.network.NPCMusicPacket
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
    /**
     * Each helper registers one feature's payload types, receivers or tick hooks, and this list
     * has to run once at startup, since a receiver registered later would miss packets that arrive
     * before it.
     */
    override fun onInitializeClient() {
        registerNpcModule()
        registerShopModule()
        registerQuestModule()
        registerQuizModule()
        registerMorphModule()
        registerCutsceneModule()
        registerBountyModule()
        registerLeaderboardModule()
        registerCommandsModule()
    }

    private fun registerNpcModule() {
        PayloadTypeRegistry.playC2S().register(OpenDialoguePacket.ID, OpenDialoguePacket.CODEC)
        PayloadTypeRegistry.playS2C().register(SelectShopPacket.ID, SelectShopPacket.CODEC)
        PayloadTypeRegistry.playS2C().register(ExecuteNPCCommandPacket.ID, ExecuteNPCCommandPacket.CODEC)

        // Payload fields are passed positionally, so their order here must match the
        // DialogueScreen constructor's parameters.
        ClientPlayNetworking.registerGlobalReceiver(OpenDialoguePacket.ID) { payload, context ->
            context.client().execute {
                val minecraftClient = class_310.method_1551()
                // While field_1687 is null the packet is simply dropped: nothing is opened and
                // nothing is kept for later.
                if (minecraftClient.field_1687 == null) return@execute

                minecraftClient.method_1507(
                    DialogueScreen(
                        payload.message,
                        payload.portraitId,
                        payload.uuid,
                        payload.shopName,
                        payload.commands,
                    )
                )
            }
        }

        // Unlike the screen receivers, this one has no field_1687 check and only hands
        // payload.sound to NPCMusicManager.setSound.
        ClientPlayNetworking.registerGlobalReceiver(NPCMusicPacket.ID) { payload, context ->
            context.client().execute {
                NPCMusicManager.setSound(payload.sound)
            }
        }
    }

    private fun registerShopModule() {
        PayloadTypeRegistry.playC2S().register(OpenShopScreenPacket.ID, OpenShopScreenPacket.CODEC)

        // ShopScreen is opened from payload.shopName and payload.items after the same null check
        // used by the other screen receivers.
        ClientPlayNetworking.registerGlobalReceiver(OpenShopScreenPacket.ID) { payload, context ->
            context.client().execute {
                val minecraftClient = class_310.method_1551()
                if (minecraftClient.field_1687 == null) return@execute

                minecraftClient.method_1507(
                    ShopScreen(
                        payload.shopName,
                        payload.items,
                    ),
                )
            }
        }
        
        // Transaction packet handling is set up by TransactionClientPacketHandler.register rather
        // than in this helper.
        TransactionClientPacketHandler.register()
    }

    private fun registerQuestModule() {
        // The three quest collections go straight to QuestScreen in constructor order, with no
        // filtering or copying here.
        ClientPlayNetworking.registerGlobalReceiver(OpenQuestScreenPacket.ID) { packet: OpenQuestScreenPacket, context: ClientPlayNetworking.Context ->
            context.client().execute {
                val minecraftClient = class_310.method_1551()

                if (minecraftClient.field_1687 == null) return@execute

                minecraftClient.method_1507(
                    QuestScreen(
                        packet.categoryNames,
                        packet.questsGrouped,
                        packet.questData
                    )
                )
            }
        }
    }

    private fun registerQuizModule() {
        PayloadTypeRegistry.playC2S().register(OpenQuizScreenPacket.ID, OpenQuizScreenPacket.CODEC)
        
        // The payload's contents are ignored; receiving it only triggers
        // ScreenManager.showIntroScreen, and only when field_1687 is non-null.
        ClientPlayNetworking.registerGlobalReceiver(OpenQuizScreenPacket.ID) { _, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                ScreenManager.showIntroScreen()
            }
        }
    }

    private fun registerMorphModule() {
        // Four morph payload codecs are registered here, two with playC2S and two with playS2C,
        // before MorphClientPacketHandler.register runs.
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

        // ClientTickHandler.onClientTick runs at the end of every client tick whether or not
        // field_1687 is set, so any null handling has to happen inside it.
        ClientTickEvents.END_CLIENT_TICK.register { client ->
            ClientTickHandler.onClientTick(client)
        }
    }

    private fun registerBountyModule() {
        PayloadTypeRegistry.playS2C().register(
            ClaimBountyPacket.ID,
            ClaimBountyPacket.CODEC,
        )

        // BountyScreen receives the bounty list together with payload.playerTicket, both taken
        // unchanged from the payload.
        ClientPlayNetworking.registerGlobalReceiver(
            OpenBountyScreenPacket.ID,
        ) { payload, context ->
            context.client().execute {
                val minecraftClient = class_310.method_1551()
                if (minecraftClient.field_1687 == null) return@execute

                minecraftClient.method_1507(
                    BountyScreen(
                        payload.bounties,
                        payload.playerTicket,
                    ),
                )
            }
        }
    }

    private fun registerLeaderboardModule() {
        PayloadTypeRegistry.playC2S().register(LeaderboardPacket.ID, LeaderboardPacket.CODEC)

        // Players, playerTeams and scores are forwarded positionally to LeaderboardScreen, so the
        // three must line up with its constructor parameters.
        ClientPlayNetworking.registerGlobalReceiver(LeaderboardPacket.ID) { packet, context ->
            context.client().execute {
                val minecraftClient = class_310.method_1551()
                if (minecraftClient.field_1687 == null) return@execute

                minecraftClient.method_1507(
                    LeaderboardScreen(
                        packet.players,
                        packet.playerTeams,
                        packet.scores,
                    )
                )
            }
        }
    }

    private fun registerCommandsModule() {
        // Despite the helper's name, only OpenLobbyScreenPacket is handled here, opening
        // LobbyScreen with packet.serverNames.
        ClientPlayNetworking.registerGlobalReceiver(OpenLobbyScreenPacket.ID) { packet: OpenLobbyScreenPacket, context: ClientPlayNetworking.Context ->
            context.client().execute {
                val minecraftClient = class_310.method_1551()

                if (minecraftClient.field_1687 == null) return@execute

                minecraftClient.method_1507(LobbyScreen(packet.serverNames))
            }
        }
    }

    // ---------------- CUTSCENE ----------------

    private fun registerCutsceneModule() {
        // CutsceneScreen is opened with packet.text once field_1687 is non-null, replacing
        // whatever screen method_1507 last received.
        ClientPlayNetworking.registerGlobalReceiver(OpenCutscenePacket.ID) { packet, context ->
            context.client().execute {
                val client = class_310.method_1551()
                if (client.field_1687 == null) return@execute
                client.method_1507(CutsceneScreen(packet.text))
            }
        }

        // This receiver ignores both payload and context and schedules through
        // class_310.method_1551().execute directly. It opens a CreditsScreen with no arguments and
        // skips the field_1687 check that the other screen receivers make.
        ClientPlayNetworking.registerGlobalReceiver(OpenCreditsPacket.ID) { _, _ ->
            class_310.method_1551().execute {
                class_310.method_1551().method_1507(CreditsScreen())
            }
        }
    }
}
