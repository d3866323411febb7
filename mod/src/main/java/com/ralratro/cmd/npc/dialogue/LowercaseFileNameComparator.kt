/*
 * Orders files by name regardless of case by comparing their lowercased names.
 */
package com.ralratro.cmd.npc.dialogue

import java.io.File

class LowercaseFileNameComparator : Comparator<File> {
    override fun compare(a: File, b: File): Int = compareValues(a.name.lowercase(), b.name.lowercase())
}
