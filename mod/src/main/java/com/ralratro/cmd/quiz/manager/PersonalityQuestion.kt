/*
 * A question's text paired with the answers it offers.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class PersonalityQuestion(
    val question: String,
    val answers: List<PersonalityAnswer>
)
