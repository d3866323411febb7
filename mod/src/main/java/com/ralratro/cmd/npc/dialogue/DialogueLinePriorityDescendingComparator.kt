/*
 * Sorts dialogue lines highest priority first by comparing b's priority against a's.
 */
package com.ralratro.cmd.npc.dialogue

class DialogueLinePriorityDescendingComparator : Comparator<DialogueLine> {
    override fun compare(a: DialogueLine, b: DialogueLine): Int = compareValues(b.priority, a.priority)
}
