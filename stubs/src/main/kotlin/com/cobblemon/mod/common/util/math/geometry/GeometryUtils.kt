// Stand-in for Cobblemon's geometry extensions the mod imports.
package com.cobblemon.mod.common.util.math.geometry

fun Number.toRadians(): Double = Math.toRadians(toDouble())
