/*
 * Lists tube, tram and DLR line constants and returns their names lowercased in the default
 * locale, with the Picadilly constant given as "piccadilly".
 */
package uk.gov.valbelix.tflgo.model.enums

import java.util.Locale

enum class Frequent {
    Victoria,
    Central,
    Northern,
    Bakerloo,
    Jubilee,
    Circle,
    District,
    HammersmithAndCity,
    Metropolitan,
    Picadilly,
    WaterlooAndCity,
    Tram,
    DLR;

    companion object {
        fun stringValues() = values().map {
            if (it == Picadilly) "piccadilly" else it.name.lowercase(Locale.getDefault())
        }
    }
}
