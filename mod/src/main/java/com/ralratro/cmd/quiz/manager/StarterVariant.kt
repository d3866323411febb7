/*
 * Client-only pair of starter forms; NORMAL is the fallback choice.
 */
package com.ralratro.cmd.quiz.manager

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment

@Environment(EnvType.CLIENT)
enum class StarterVariant { NORMAL, REGIONAL }
