// Stand-in for Cobblemon's CustomPokemonPropertyType: a kind of property a mod adds, by its keys, read from text.
package com.cobblemon.mod.common.api.properties

interface CustomPokemonPropertyType<T : CustomPokemonProperty> {
    val keys: Set<String>
    val needsKey: Boolean

    fun examples(): Collection<String>

    fun fromString(value: String?): T?
}
