package com.ralratro.cmd.quiz.manager

import com.cobblemon.mod.common.starter.CobblemonStarterHandler

/**
 * Cobblemon's starter handler with the personality quiz in front.
 *
 * A player who has neither completed nor skipped the quiz gets the quiz instead of the starter selection
 * (StarterHandlerMixin, at the head of the inherited requestStarterChoice); otherwise the normal starter choice goes on.
 */
class CMDStarterHandler : CobblemonStarterHandler()
