// Stand-in for Cobblemon's FormPokemonBehaviour and its moving part: whether a species walks and flies.
package com.cobblemon.mod.common.pokemon.ai

class FormPokemonBehaviour(val moving: MoveBehaviour = MoveBehaviour())

class MoveBehaviour(val walk: WalkBehaviour = WalkBehaviour(), val fly: FlyBehaviour = FlyBehaviour())

class WalkBehaviour(val canWalk: Boolean = true)

class FlyBehaviour(val canFly: Boolean = false)
