/*
 * Gson adapter that reads and writes ZonedDateTime as ISO zoned text: an offset plus an optional
 * bracketed zone id.
 */
package uk.gov.valbelix.tflgo.core_network.config

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ZonedDateTimeTypeAdapter : TypeAdapter<ZonedDateTime>() {
    override fun read(input: JsonReader): ZonedDateTime? {
        // A JSON null must be consumed with nextNull before returning null, or the reader stays
        // stuck on that token.
        return if (input.peek() == JsonToken.NULL) {
            input.nextNull()
            null
        } else ZonedDateTime.parse(input.nextString(), DateTimeFormatter.ISO_ZONED_DATE_TIME)
    }

    override fun write(out: JsonWriter, value: ZonedDateTime?) {
        if (value == null) {
            out.nullValue()
        } else {
            // Writes the zone id in brackets whenever the value has one.
            out.value(DateTimeFormatter.ISO_ZONED_DATE_TIME.format(value))
        }
    }
}
