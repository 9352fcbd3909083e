/*
 * Turns an illusts JSON value into one of the two IllustsData shapes, so either wire format can be
 * read. An array becomes an IllustsList of its primitive elements as strings. An object becomes an
 * IllustsMap whose object-valued entries are parsed as NovelIllustItem. Any other value, including
 * null, yields an empty list.
 */
package com.welmelio.home.client.novel.model

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class IllustsDataDeserializer : JsonDeserializer<IllustsData> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): IllustsData {
        return when {
            // If it's an array
            json?.isJsonArray == true -> {
                val array = json.asJsonArray
                IllustsData.IllustsList(
                    array.mapNotNull { 
                        // Objects, arrays and JSON null are dropped, and numbers become text, so
                        // ["a", {}, 3] gives ["a", "3"].
                        if (it.isJsonPrimitive) it.asString else null 
                    }
                )
            }
            // If it's an object (map)
            json?.isJsonObject == true -> {
                val obj = json.asJsonObject
                val resultMap = mutableMapOf<String, NovelIllustItem>()
                
                obj.entrySet().forEach { (key, value) ->
                    if (value.isJsonObject) {
                        try {
                            // A fresh Gson is used and context is ignored, so adapters registered
                            // on the calling Gson do not apply; entries that fail to parse are
                            // left out.
                            val item = Gson().fromJson(value, NovelIllustItem::class.java)
                            resultMap[key] = item
                        } catch (e: Exception) {
                            // Skip invalid entries
                        }
                    }
                }
                IllustsData.IllustsMap(resultMap)
            }
            // Default case - empty list
            else -> IllustsData.IllustsList(emptyList())
        }
    }
}
