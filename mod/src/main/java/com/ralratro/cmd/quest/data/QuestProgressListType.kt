/*
 * Gson TypeToken capturing MutableList<QuestProgress>, so deserialization keeps the element type.
 */
package com.ralratro.cmd.quest.data

import com.ralratro.cmd.quest.QuestProgress
import com.google.gson.reflect.TypeToken

class QuestProgressListType : TypeToken<MutableList<QuestProgress>>()
