/*
 * Gson TypeToken carrying List<DialogueEntry>, so a JSON array deserializes into typed entries.
 */
package com.ralratro.cmd.npc.dialogue

import com.google.gson.reflect.TypeToken

class DialogueEntryListType : TypeToken<List<DialogueEntry>>()
