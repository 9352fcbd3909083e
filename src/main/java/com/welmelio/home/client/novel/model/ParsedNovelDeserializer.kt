/*
 * Gson deserializer that maps a JSON object onto ParsedNovel through an inner Gson whose only
 * addition is a custom IllustsData adapter.
 */
package com.welmelio.home.client.novel.model

import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException

import java.lang.reflect.Type

class ParsedNovelDeserializer : JsonDeserializer<ParsedNovel> {
    override fun deserialize(
            json: JsonElement?,
            typeOfT: Type?,
            context: JsonDeserializationContext?
    ): ParsedNovel {
        // asJsonObject throws IllegalStateException on non-object input, so only a null json
        // reaches the else branch.
        return if (json?.asJsonObject != null) {
            // The inner Gson must not register this class for ParsedNovel, or fromJson would
            // recurse back into it.
            GsonBuilder()
                    .registerTypeAdapter(IllustsData::class.java, IllustsDataDeserializer())
                    .create()
                    .fromJson(json, ParsedNovel::class.java)
        } else {
            throw JsonParseException("Invalid JSON")
        }
    }
}
