// Stand-in for Cobblemon's MoveTemplate: a move, by name, that Pokémon can learn.
package com.cobblemon.mod.common.api.moves

class MoveTemplate(val name: String) {
    fun create(): Move = Move(this)
}
