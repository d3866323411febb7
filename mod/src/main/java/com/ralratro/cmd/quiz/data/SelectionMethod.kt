/*
 * Marks how a starter was picked; StarterStats keeps a separate count for each value.
 */
package com.ralratro.cmd.quiz.data

enum class SelectionMethod {
    QUIZ,
    NORMAL
}
