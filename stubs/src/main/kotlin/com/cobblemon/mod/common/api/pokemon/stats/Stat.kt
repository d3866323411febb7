// Stand-in for Cobblemon's Stat: a stat a Pokémon has a value for.
package com.cobblemon.mod.common.api.pokemon.stats

interface Stat
