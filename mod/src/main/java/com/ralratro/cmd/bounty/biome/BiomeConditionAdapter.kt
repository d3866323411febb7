/*
 * Converts BiomeCondition values to and from JSON for Gson. Deserialization picks a branch by the
 * element's JSON shape and passes the resulting string or string list to BiomeCondition's factory
 * methods. Serialization writes JSON null, a single string or an array, depending on how many tags
 * the condition holds. The two directions keep no shared state.
 */
package com.ralratro.cmd.bounty.biome

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Gson adapter for BiomeCondition.
 * Accepts:
 *  - String:  a single condition value
 *  - Array:   a list of tag strings
 *  - Object:  { "tags": [...] } or { "tags": "..." }
 * Anything else deserializes to NONE.
 */
class BiomeConditionAdapter : JsonDeserializer<BiomeCondition>, JsonSerializer<BiomeCondition> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): BiomeCondition {
        // An explicit JSON null and a missing element both yield NONE rather than throwing.
        if (json == null || json.isJsonNull) return BiomeCondition.NONE

        return when {
            // Only string primitives take this branch, so a top-level number or boolean falls
            // through to else and becomes NONE.
            json.isJsonPrimitive && json.asJsonPrimitive.isString -> {
                val value = json.asString
                BiomeCondition.fromString(value)
            }
            json.isJsonArray -> {
                val tags = json.asJsonArray.map { elem: JsonElement -> elem.asString }
                BiomeCondition.fromList(tags)
            }
            json.isJsonObject -> {
                val jsonObject = json.asJsonObject
                // Support { "tags": [...] } or a single string under "tags"
                val tags = if (jsonObject.has("tags")) {
                    // Unlike the top-level branch, any primitive under tags is read as text,
                    // including a number. A nested object or null under tags gives an empty list.
                    if (jsonObject.get("tags").isJsonArray) {
                        jsonObject.getAsJsonArray("tags").map { elem: JsonElement -> elem.asString }
                    } else if (jsonObject.get("tags").isJsonPrimitive) {
                        listOf(jsonObject.get("tags").asString)
                    } else emptyList()
                } else emptyList()
                BiomeCondition.fromList(tags)
            }
            else -> BiomeCondition.NONE
        }
    }

    override fun serialize(
        src: BiomeCondition?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Empty conditions become JSON null rather than an empty array.
        if (src == null || src.isEmpty()) return JsonNull.INSTANCE
        // A single tag is written as a bare string, so tags ["forest"] becomes "forest". Any other
        // count becomes an array.
        return if (src.tags.size == 1) {
            JsonPrimitive(src.tags.first())
        } else {
            val arr = JsonArray()
            src.tags.forEach { arr.add(it) }
            arr
        }
    }
}
