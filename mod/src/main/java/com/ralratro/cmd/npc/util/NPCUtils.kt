package com.ralratro.cmd.npc.util

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.cobblemon.mod.common.pokemon.Pokemon

/**
 * Utility functions for working with CMD NPCs
 */

// Key for storing dialogue index in Pokemon's persistent data
private const val DIALOGUE_INDEX_KEY = "cobblemonmythicaldungeon.dialogueIndex"

/**
 * Check if a PokemonEntity is a CMD NPC
 */
fun PokemonEntity.isCmdNpc(): Boolean {
    // Only the first key of NPCProperty.keys marks an NPC, and first() throws if keys is empty.
    return this.aspects.contains(NPCProperty.keys.first())
}

/**
 * Get the dialogue index for a Pokemon NPC
 */
fun Pokemon.getDialogueIndex(): Int {
    return this.persistentData.method_10550(DIALOGUE_INDEX_KEY)
}

/**
 * Increment the dialogue index for a Pokemon NPC
 */
fun Pokemon.incrementDialogueIndex() {
    // Read and write are separate steps, so each call raises the stored index by exactly one.
    val currentIndex = getDialogueIndex()
    this.persistentData.method_10569(DIALOGUE_INDEX_KEY, currentIndex + 1)
}
