package com.ralratro.cmd.quiz.manager

import com.google.gson.Gson
import java.io.InputStreamReader
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2960
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object QuizManager {
    private val gson = Gson()
    private var quiz: PersonalityQuiz? = null
    private var currentQuestionIndex = 0
    private val selectedAnswers = mutableListOf<Int>()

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
        "Rash" to listOf("Scorbunny", "Tinkatin"),
        "Relaxed" to listOf("Froakie", "Vulpix"),
        "Sassy" to listOf("Totodile", "Riolu"),
        "Timid" to listOf("Cyndaquil", "Turtwig")
    )

    fun startQuiz() {
        if (quiz == null) loadQuizData()
        if (quiz == null || quiz!!.questions.isEmpty()) {
            println("[CMD] No quiz loaded or empty questions, cannot start quiz.")
            return
        }
        currentQuestionIndex = 0
        selectedAnswers.clear()
        showCurrentQuestion()
    }

    private fun loadQuizData() {
        try {
            val client = class_310.method_1551()
            val resourceManager = client.method_1478()
            val resourceId = class_2960.method_60655("cobblemon-mythical-dungeon", "quiz/questions.json")
            val optionalResource = resourceManager.method_14486(resourceId)

            if (optionalResource.isPresent) {
                optionalResource.get().method_14482().use { stream ->
                    InputStreamReader(stream).use { reader ->
                        quiz = gson.fromJson(reader, PersonalityQuiz::class.java)
                        println("[CMD] Loaded quiz with ${quiz?.questions?.size} questions.")
                    }
                }
            } else {
                println("[CMD] Quiz JSON not found at $resourceId")
            }
        } catch (e: Exception) {
            println("[CMD] Failed to load quiz: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun showCurrentQuestion() {
        val q = quiz ?: return
        if (currentQuestionIndex >= q.questions.size) {
            showResult()
            return
        }
        val current = q.questions[currentQuestionIndex]
        ScreenManager.showQuizScreen(
            question = current.question,
            answers = current.answers
        ) { selectedIndex ->
            selectedAnswers.add(selectedIndex)
            currentQuestionIndex++
            if (currentQuestionIndex < q.questions.size) {
                showCurrentQuestion()
            } else {
                showResult()
            }
        }
    }

    private fun showResult() {
        val q = quiz ?: run {
            println("[CMD] Quiz data not found at result stage!")
            ScreenManager.goToStarterSelection()
            return
        }
        val totalScores = mutableMapOf<String, Int>()
        selectedAnswers.forEachIndexed { i, answerIndex ->
            val selectedAnswer = q.questions[i].answers.getOrNull(answerIndex)
            selectedAnswer?.natureScores?.forEach { (nature, score) ->
                totalScores[nature] = (totalScores[nature] ?: 0) + score
            }
        }

        val maxScore = totalScores.values.maxOrNull() ?: 0
        val tiedNatures = totalScores.filter { it.value == maxScore }.keys.toList()
        if (tiedNatures.size > 1) {
            println("[CMD] Tie detected between: ${tiedNatures.joinToString(", ")}")
            ScreenManager.showTiebreakerScreen(tiedNatures) { chosenNature ->
                proceedWithNature(chosenNature)
            }
            return
        }

        val winningNature = tiedNatures.firstOrNull() ?: "Calm"
        proceedWithNature(winningNature)
    }

    private fun proceedWithNature(winningNature: String) {
        val pokemon = NATURE_TO_POKEMON[winningNature] ?: emptyList()
        ScreenManager.showResultScreen(winningNature, pokemon) {
            class_310.method_1551().method_1507(null)
        }
    }
}
