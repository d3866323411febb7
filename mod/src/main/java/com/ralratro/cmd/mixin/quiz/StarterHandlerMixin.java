/*
 * Intercepts the start of requestStarterChoice. A player who has neither completed nor skipped the
 * quiz is sent an OpenQuizScreenPacket, and the starter request is cancelled; otherwise the
 * original method runs unchanged.
 */
package com.ralratro.cmd.mixin.quiz;

import com.ralratro.cmd.quiz.network.OpenQuizScreenPacket;
import com.ralratro.cmd.quiz.network.QuizDonePacketHandler;
import com.cobblemon.mod.common.starter.CobblemonStarterHandler;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_3222;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(CobblemonStarterHandler.class)
public class StarterHandlerMixin {

    /**
     * cancellable = true is required for ci.cancel() to be allowed; without it Mixin rejects the
     * cancel call at runtime.
     */
    @Inject(method = "requestStarterChoice", at = @At("HEAD"), cancellable = true)
    private void cmd$redirectToQuiz(class_3222 player, CallbackInfo ci) {
        boolean hasCompletedQuiz = QuizDonePacketHandler.INSTANCE.hasCompletedQuiz(player);
        boolean hasSkippedQuiz = QuizDonePacketHandler.INSTANCE.hasSkippedQuiz(player);

        // Show the quiz instead of the starter selection until it is completed or skipped
        if (!hasCompletedQuiz && !hasSkippedQuiz) {
            ServerPlayNetworking.send(player, new OpenQuizScreenPacket());
            ci.cancel();
        }
    }
}
