// Stand-in for Cobblemon's MoveSet: the up to four moves a Pokémon knows.
package com.cobblemon.mod.common.api.moves

class MoveSet {
    private val moves = mutableListOf<Move>()

    fun clear() {
        moves.clear()
    }

    fun add(move: Move) {
        if (moves.size < 4) moves.add(move)
    }
}
