/*
 * Holds a class_5481 text value together with an integer color.
 */
package com.ralratro.cmd.util

import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_5481

@Environment(EnvType.CLIENT)
internal data class TooltipLine(val text: class_5481, val color: Int)
