/*
 * Runs a client-side personality quiz: it loads the questions once from a JSON resource, shows
 * them one at a time through ScreenManager callbacks, adds up each chosen answer's per-nature
 * scores, and maps the winning nature to two starter names. The quiz, the current index and the
 * chosen answers are shared singleton state, and only startQuiz resets them, so it must be called
 * first. Each answer callback advances the index and shows the next question until none are left.
 * showResult then either asks for a tiebreaker or goes straight to the result screen.
 */
package com.ralratro.cmd.quiz.manager

import com.ralratro.cmd.CobblemonMythicalDungeon
import com.google.gson.Gson
import java.io.InputStreamReader
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object QuizManager {

    private val gson = Gson()
    /**
     * Cached after the first successful load. It stays null if loading fails, so the next
     * startQuiz call tries to load again.
     */
    private var quiz: PersonalityQuiz? = null
    private var currentQuestionIndex = 0
    /**
     * Answer indices stored in question order. Position i belongs to question i, and showResult
     * relies on that pairing.
     */
    private val selectedAnswers = mutableListOf<Int>()

    // Mapping des natures vers les Pokémon de départ
    private val NATURE_TO_POKEMON = mapOf(
        "Adamant" to listOf("Tepig", "Axew"),
        "Bold" to listOf("Squirtle", "Rookidee"),
        "Brave" to listOf("Charmander", "Sneasel"),
        "Calm" to listOf("Bulbasaur", "Munchlax"),
        "Docile" to listOf("Chikorita", "Zorua"),
        "Gentle" to listOf("Chespin", "Ralts"),
        "Hardy" to listOf("Torchic", "Pikachu"),
        "Hasty" to listOf("Oshawott", "Shinx"),
        "Impish" to listOf("Piplup", "Fuecoco"),
        "Jolly" to listOf("Litten", "Grookey"),
        "Lonely" to listOf("Mudkip", "Cubone"),
        "Modest" to listOf("Fennekin", "Rowlet"),
        "Naive" to listOf("Chimchar", "Eevee"),
        "Naughty" to listOf("Snivy", "Quaxly"),
        "Quiet" to listOf("Treecko", "Sobble"),
        "Quirky" to listOf("Popplio", "Sprigatito"),
        "Rash" to listOf("Scorbunny", "Tinkatink"),
        "Relaxed" to listOf("Froakie", "Vulpix"),
        "Sassy" to listOf("Totodile", "Riolu"),
        "Timid" to listOf("Cyndaquil", "Turtwig")
    )

    fun startQuiz() {
        if (quiz == null) {
            loadQuizData()
        }
        // An empty question list would otherwise go straight to showResult with no scores.
        if (quiz != null && quiz?.questions?.isNotEmpty() == true) {
            currentQuestionIndex = 0
            selectedAnswers.clear()
            showCurrentQuestion()
        } else {
            CobblemonMythicalDungeon.LOGGER.warn("No quiz loaded or empty questions, cannot start quiz")
        }
    }

    private fun loadQuizData() {
        try {
            val resourceManager = class_310.method_1551().method_1478()
            val resourceId = class_2960.method_60655("cobblemon-mythical-dungeon", "quiz/questions.json")
            val resource = resourceManager.method_14486(resourceId).orElse(null)

            // If the resource lookup finds nothing, orElse(null) makes resource null and the ?:
            // run branch logs the missing file. Both the stream and the reader are closed by use.
            resource?.method_14482()?.use { stream ->
                InputStreamReader(stream).use { reader ->
                    quiz = gson.fromJson(reader, PersonalityQuiz::class.java)
                    CobblemonMythicalDungeon.LOGGER.debug("Loaded quiz with {} questions", quiz?.questions?.size)
                }
            } ?: run {
                CobblemonMythicalDungeon.LOGGER.warn("Quiz JSON not found at {}", resourceId)
            }
        } catch (e: Exception) {
            CobblemonMythicalDungeon.LOGGER.error("Failed to load quiz", e)
        }
    }

    private fun showCurrentQuestion() {
        val currentQuiz = quiz ?: return
        // Guards against being called after the last question has already been answered.
        if (currentQuestionIndex >= currentQuiz.questions.size) {
            showResult()
            return
        }

        val question = currentQuiz.questions[currentQuestionIndex]
        // The callback calls this method again, so the quiz moves forward one screen per answer,
        // and answers are recorded in order.
        ScreenManager.showQuizScreen(question.question, question.answers) { answerIndex: Int ->
            selectedAnswers.add(answerIndex)
            currentQuestionIndex++
            if (currentQuestionIndex < currentQuiz.questions.size) {
                showCurrentQuestion()
            } else {
                showResult()
            }
        }
    }

    private fun showResult() {
        val currentQuiz = quiz ?: run {
            CobblemonMythicalDungeon.LOGGER.warn("Quiz data not found at result stage")
            ScreenManager.goToStarterSelection()
            return
        }

        // 1. Calcul des scores par nature
        val totalScores = mutableMapOf<String, Int>()
        selectedAnswers.forEachIndexed { questionIndex, answerIndex ->
            val answer = currentQuiz.questions[questionIndex].answers.getOrNull(answerIndex)
            answer?.natureScores?.forEach { (nature, score) ->
                totalScores[nature] = (totalScores[nature] ?: 0) + score
            }
        }

        // 2. Détection des égalités
        val maxScore = totalScores.values.maxOrNull() ?: 0
        // Example: Bold 3, Calm 3 and Hardy 1 give a maximum of 3 and ties [Bold, Calm], which
        // opens the tiebreaker screen.
        val tiedNatures = totalScores.filter { it.value == maxScore }.keys.toList()

        // 3. Gestion du départage si nécessaire
        if (tiedNatures.size > 1) {
            CobblemonMythicalDungeon.LOGGER.debug("Tie detected between: {}", tiedNatures.joinToString(", "))
            ScreenManager.showTiebreakerScreen(tiedNatures) { chosenNature ->
                proceedWithNature(chosenNature)
            }
        } else {
            // The list is empty only when no answer carried any nature score, and then Calm is
            // used as the default.
            val winningNature = tiedNatures.firstOrNull() ?: "Calm"
            proceedWithNature(winningNature)
        }
    }

    private fun proceedWithNature(winningNature: String) {
        // A nature missing from the map gives an empty starter list rather than an error.
        val starters = NATURE_TO_POKEMON[winningNature] ?: emptyList()
        // The quiz state is not cleared here and stays as it is until the next startQuiz resets
        // it.
        ScreenManager.showResultScreen(winningNature, starters) {
            class_310.method_1551().method_1507(null)
        }
    }
}
