/*
 * Registers the "leaderboard" command, which reads every entry of the "GG_Points" objective, sorts
 * them highest value first and sends them to the calling player as a LeaderboardPacket. The packet
 * carries three parallel lists (names, team colors, values) built in one pass, so index i in each
 * list describes the same entry. If the objective is missing, the lists stay empty and the packet
 * is still sent.
 */
package com.ralratro.cmd.leaderboard.command

import com.ralratro.cmd.leaderboard.network.LeaderboardPacket

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking
import net.minecraft.class_2170
import net.minecraft.class_9011

object OpenLeaderboardCommand {
    private const val COMMAND_NAME = "leaderboard"
    private const val SCOREBOARD_OBJECTIVE = "GG_Points"

    fun register() {
        CommandRegistrationCallback.EVENT.register { dispatcher, _, _ ->
            dispatcher.register(
                class_2170.method_9247(COMMAND_NAME)
                    .executes { context ->
                        val player = context.source.method_44023() ?: return@executes 0
                        val scoreboard = player.method_7327()
                        // These three lists must always be appended together so their indices stay
                        // aligned.
                        val players = mutableListOf<String>()
                        val playerTeams = mutableListOf<Int>()
                        val scores = mutableListOf<Int>()

                        // Fetch scoreboard only if the objective exists
                        val objective = scoreboard.method_1151().find { it.method_1113() == SCOREBOARD_OBJECTIVE }
                        if (objective != null) {
                            // ScoreboardComparator orders entries by comp_2128 descending, e.g. 5,
                            // 12, 8 becomes 12, 8, 5.
                            val scoreboardEntries = scoreboard.method_1184(scoreboard.method_1151().find { it.method_1113() == SCOREBOARD_OBJECTIVE })
                                .stream()
                                .sorted(ScoreboardComparator)
                                .toArray()

                            // Populate lists
                            for (scoreboardPlayerScore in scoreboardEntries) {
                                // toArray() returns an untyped array, so each element is cast back
                                // before use.
                                scoreboardPlayerScore as class_9011
                                players.add(scoreboardPlayerScore.method_55387().string)

                                val scoreboardEntryTeam = scoreboard.method_1164(scoreboardPlayerScore.method_55387().string)
                                // Entries with no team, or whose team yields no color, fall back
                                // to 0xFFFFFF.
                                val teamColor = scoreboardEntryTeam?.method_1202()?.method_532() ?: 0xFFFFFF
                                playerTeams.add(teamColor)

                                scores.add(scoreboardPlayerScore.comp_2128())
                            }
                        }

                        ServerPlayNetworking.send(player, LeaderboardPacket(players, playerTeams, scores))
                        // Returns 1 on success; the earlier return of 0 covers a source that is
                        // not a player.
                        1
                    }
            )
        }
    }

    // Comparator using class_9011, highest score first
    private val ScoreboardComparator: java.util.Comparator<class_9011> =
        compareBy<class_9011> { entry: class_9011 -> entry.comp_2128() }.reversed()
}
