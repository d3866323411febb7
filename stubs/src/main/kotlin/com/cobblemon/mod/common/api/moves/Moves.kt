// Stand-in for Cobblemon's Moves: the move templates by name (any name is a move here; no move data is loaded).
package com.cobblemon.mod.common.api.moves

object Moves {
    fun getByName(name: String): MoveTemplate? = MoveTemplate(name.lowercase())
}
