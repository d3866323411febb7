// Stand-in for Cobblemon's Move: a move a Pokémon knows.
package com.cobblemon.mod.common.api.moves

class Move(val template: MoveTemplate)
