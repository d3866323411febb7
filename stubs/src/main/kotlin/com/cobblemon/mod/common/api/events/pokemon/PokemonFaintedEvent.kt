// Stand-in for Cobblemon's PokemonFaintedEvent: a Pokémon fainted.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon

class PokemonFaintedEvent(val pokemon: Pokemon)
