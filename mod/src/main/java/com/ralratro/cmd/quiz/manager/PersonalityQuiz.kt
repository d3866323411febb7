/*
 * The quiz itself, held as its list of questions.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class PersonalityQuiz(
    val questions: List<PersonalityQuestion>
)
