/*
 * Lists the frequent line names and turns them into lowercase strings.
 */
package uk.gov.valbelix.tflgo.entities.arrivals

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

        /**
         * Picadilly is spelled with one c, so its string is set explicitly; HammersmithAndCity
         * becomes hammersmithandcity.
         */
        fun stringValues(): List<String> = Frequent.values().map {
            if (it == Picadilly) "piccadilly" else it.name.lowercase(Locale.getDefault())
        }
    }

}
