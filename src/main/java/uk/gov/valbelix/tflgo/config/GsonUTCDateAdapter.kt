/*
 * Converts java.util.Date to and from JSON strings for Gson. Reading tries utcFormat first and
 * falls back to localFormat only when that yields null. Writing always uses utcFormat, so output
 * always carries the literal Z.
 */
package uk.gov.valbelix.tflgo.config

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import app.config.parseDateOrNull

class GsonUTCDateAdapter : JsonSerializer<Date>, JsonDeserializer<Date> {
    private val utcFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
        timeZone = TimeZone.getTimeZone("europe/uk")
    }
    private val localFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    /**
     * Synchronized because SimpleDateFormat keeps mutable state and both formatters are shared by
     * every call on this instance.
     */
    @Synchronized
    override fun deserialize(
        jsonElement: JsonElement, type: Type, jsonDeserializationContext: JsonDeserializationContext,
    ): Date {
        return try {
            // Only a ParseException from localFormat reaches the catch below, where it is wrapped
            // so Gson reports a JsonParseException.
            utcFormat.parseDateOrNull(jsonElement.asString) ?: localFormat.parse(jsonElement.asString)
        } catch (e: ParseException) {
            throw JsonParseException(e)
        }
    }

    @Synchronized
    override fun serialize(date: Date?, type: Type, jsonSerializationContext: JsonSerializationContext): JsonElement {
        // Null dates become JSON null instead of text.
        if (date == null)
            return JsonNull.INSTANCE

        return JsonPrimitive(utcFormat.format(date))
    }
}
