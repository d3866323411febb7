/*
 * Client-only singleton that opens each stage of the personality quiz and hands the player's
 * choices back through caller-supplied callbacks. Each show method builds one screen from its
 * arguments and passes it to method_1507 on the class_310.method_1551() instance. The intro
 * screen's callback starts QuizManager.startQuiz. openFormSelection looks up a species' variants
 * and skips its screen when there are none. The skip path sends QuizDonePacket, passes null to
 * method_1507, then requests the starter screen, in that order.
 */
package com.ralratro.cmd.quiz.manager

import com.ralratro.cmd.quiz.gui.FormSelectionScreen
import com.ralratro.cmd.quiz.gui.IntroScreen
import com.ralratro.cmd.quiz.gui.QuizScreen
import com.ralratro.cmd.quiz.gui.ResultScreen
import com.ralratro.cmd.quiz.gui.TiebreakerScreen
import com.ralratro.cmd.quiz.network.QuizDonePacket
import com.cobblemon.mod.common.net.messages.server.starter.RequestStarterScreenPacket
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object ScreenManager {
    
    fun showIntroScreen() {
        val mc = class_310.method_1551()
        mc.method_1507(IntroScreen { QuizManager.startQuiz() })
    }

    fun showQuizScreen(
        question: String,
        answers: List<PersonalityAnswer>,
        onAnswerSelected: (Int) -> Unit
    ) {
        // QuizScreen receives only each answer's text, so any other PersonalityAnswer data stays
        // with the caller.
        val answerTexts = answers.map { it.text }
        class_310.method_1551().method_1507(
            QuizScreen(question, answerTexts, onAnswerSelected)
        )
    }

    fun showTiebreakerScreen(
        tiedNatures: List<String>,
        onNatureSelected: (String) -> Unit
    ) {
        class_310.method_1551().method_1507(
            TiebreakerScreen(tiedNatures, onNatureSelected)
        )
    }

    fun showResultScreen(
        nature: String,
        pokemon: List<String>,
        onConfirm: (String) -> Unit
    ) {
        class_310.method_1551().method_1507(
            ResultScreen(nature, pokemon, onConfirm)
        )
    }

    fun goToStarterSelection() {
        // Only sends the request packet; no screen is opened locally here.
        ClientPlayNetworking.send(RequestStarterScreenPacket())
    }

    fun openFormSelection(
        species: String,
        onChosen: (StarterVariant) -> Unit
    ) {
        val variants = StarterVariants.CHOICES[species]
        // A species with no CHOICES entry (null) or an empty list calls onChosen(NORMAL) at once
        // and opens no screen.
        if (variants.isNullOrEmpty()) {
            onChosen(StarterVariant.NORMAL)
            return
        }

        class_310.method_1551().method_1507(
            FormSelectionScreen(species, variants, onChosen)
        )
    }

    /** Call when you want to go to starter without doing the quiz */
    fun confirmSkipQuizAndGoToStarterSelection() {
        // The quiz-done packet is sent before the starter request.
        ClientPlayNetworking.send(QuizDonePacket("_", null))
        class_310.method_1551().method_1507(null)
        goToStarterSelection()
    }
}
