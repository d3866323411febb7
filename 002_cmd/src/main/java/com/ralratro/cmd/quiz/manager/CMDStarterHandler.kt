package com.ralratro.cmd.quiz.manager

import com.ralratro.cmd.quiz.network.OpenQuizScreenPacket
import com.ralratro.cmd.quiz.network.QuizDonePacketHandler
import com.cobblemon.mod.common.starter.CobblemonStarterHandler
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_3222

/**
 * Cobblemon's starter handler with the personality quiz in front.
 *
 * A player who has neither completed nor skipped the quiz gets the quiz instead of the starter selection;
 * otherwise the normal starter choice goes on.
 */
class CMDStarterHandler : CobblemonStarterHandler() {

    override fun requestStarterChoice(player: class_3222) {
        if (!QuizDonePacketHandler.hasCompletedQuiz(player) && !QuizDonePacketHandler.hasSkippedQuiz(player)) {
            ServerPlayNetworking.send(player, OpenQuizScreenPacket())
            return
        }
        super.requestStarterChoice(player)
    }
}
