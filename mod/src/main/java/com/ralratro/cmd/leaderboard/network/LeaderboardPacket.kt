/*
 * Carries a leaderboard as three parallel lists of player names, team numbers and scores. The
 * companion's CODEC writes and reads these lists in that order and rebuilds the object through the
 * constructor, while each instance reports its type through ID, which is built from PACKET_ID.
 */
package com.ralratro.cmd.leaderboard.network

import net.minecraft.class_2960
import net.minecraft.class_8710
import net.minecraft.class_9129
import net.minecraft.class_9135
import net.minecraft.class_9139

/**
 * The lists are matched by index, so each should hold one entry per player in the same order;
 * nothing here checks that their lengths agree.
 */
class LeaderboardPacket(
    val players: List<String>,
    val playerTeams: List<Int>,
    val scores: List<Int>
) : class_8710 {

    companion object {
        val PACKET_ID: class_2960 = class_2960.method_60655("cobblemon-mythical-dungeon", "leaderboard")

        val ID = class_8710.class_9154<LeaderboardPacket>(PACKET_ID)

        // Encodes the three parallel lists: player names, team indices and scores
        val CODEC: class_9139<class_9129, LeaderboardPacket> = class_9139.method_56436(
            class_9135.field_48554.method_56433(class_9135.method_56363()), LeaderboardPacket::players,
            class_9135.field_49675.method_56433(class_9135.method_56363()), LeaderboardPacket::playerTeams,
            class_9135.field_49675.method_56433(class_9135.method_56363()), LeaderboardPacket::scores,
            ::LeaderboardPacket
        )
    }

    /**
     * Returns the single shared ID, so every instance reports the same type.
     */
    override fun method_56479(): class_8710.class_9154<out class_8710> {
        return ID
    }
}
