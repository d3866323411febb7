// Stand-in for Cobblemon's Stat: a stat IVs and EVs are given for.
package com.cobblemon.mod.common.api.pokemon.stats

interface Stat
