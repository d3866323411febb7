// Stand-in for Cobblemon's ElementalType: a Pokemon type, by name.
package com.cobblemon.mod.common.api.types

class ElementalType(val name: String)
