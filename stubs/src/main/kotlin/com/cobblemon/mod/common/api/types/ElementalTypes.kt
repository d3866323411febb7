// Stand-in for Cobblemon's ElementalTypes: the eighteen types.
package com.cobblemon.mod.common.api.types

/**
 * Plain fields with no registry: unlike Cobblemon's ElementalTypes, there is no get by name or
 * all().
 */
object ElementalTypes {
    val NORMAL = ElementalType("normal")
    val FIRE = ElementalType("fire")
    val WATER = ElementalType("water")
    val GRASS = ElementalType("grass")
    val ELECTRIC = ElementalType("electric")
    val ICE = ElementalType("ice")
    val FIGHTING = ElementalType("fighting")
    val POISON = ElementalType("poison")
    val GROUND = ElementalType("ground")
    val FLYING = ElementalType("flying")
    val PSYCHIC = ElementalType("psychic")
    val BUG = ElementalType("bug")
    val ROCK = ElementalType("rock")
    val GHOST = ElementalType("ghost")
    val DRAGON = ElementalType("dragon")
    val DARK = ElementalType("dark")
    val STEEL = ElementalType("steel")
    val FAIRY = ElementalType("fairy")
}
