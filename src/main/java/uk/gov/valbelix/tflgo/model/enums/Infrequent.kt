/*
 * Lists overground and TfL Rail line constants and returns their names lowercased in the default
 * locale, in declaration order.
 */
package uk.gov.valbelix.tflgo.model.enums

import java.util.Locale

enum class Infrequent {
    Overground,
    LondonOverground,
    TflRail;

    companion object {
        fun stringValues() = values().map {
            it.name.lowercase(Locale.getDefault())
        }
    }
}
