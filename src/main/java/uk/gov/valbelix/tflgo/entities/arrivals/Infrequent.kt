/*
 * Lists three infrequent modes; stringValues gives lowercase names such as tflrail, in declaration
 * order.
 */
package uk.gov.valbelix.tflgo.entities.arrivals

import java.util.Locale

enum class Infrequent {
    Overground,
    LondonOverground,
    TflRail;

    companion object {
        fun stringValues(): List<String> = Infrequent.values().map {infrequent -> infrequent.name.lowercase(Locale.getDefault()) }
    }
}
