/*
 * Swaps the line id "emirates-air-line" for "london-cable-car" in both directions. Neither
 * direction maps it back, so a round trip keeps the new id.
 */
package uk.gov.valbelix.tflgo.core_network.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Replaces the line id "emirates-air-line" with "london-cable-car" when reading and writing.
 */
class LineIdTypeReplaceAdapter : JsonDeserializer<String>, JsonSerializer<String> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?,
    ): String {
        val replacement = "london-cable-car"
        val lineId = json.asString
        // Any other id, including one that is already "london-cable-car", passes through
        // unchanged.
        return if (lineId == "emirates-air-line") replacement else lineId
    }

    override fun serialize(
        src: String?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?,
    ): JsonElement {
        val replacement = "london-cable-car"
        // Serialisation repeats the same swap, so an old id stored in memory is written out under
        // its new name.
        return JsonPrimitive(if (src == "emirates-air-line") replacement else src)
    }
}
