// Stand-in for Cobblemon's FormData: a form of a species, by name.
package com.cobblemon.mod.common.pokemon

class FormData(val name: String = "Normal")
