/*
 * Client-only pairing of a text label with a StarterVariant.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
data class StarterVariantChoice(
    val label: String,
    val variant: StarterVariant
)
