/*
 * Turns a latitude and longitude into one comma-joined text value, from raw doubles, an Android
 * Location or a Coordinates value. A null input gives an empty string. Any text containing a comma
 * counts as a coordinate string.
 */
package app.journey

import android.location.Location
import uk.gov.valbelix.tflgo.entities.Coordinates
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

object CoordinateFormatter {

    fun formatLatLng(lat: Double, lng: Double): String {
        val decimalFormatSymbols = DecimalFormatSymbols(Locale.UK)
        // This keeps at most six decimals and drops trailing zeros, and the UK symbols keep the
        // decimal mark a dot, so 51.5 and -0.12345 give "51.5,-0.12345".
        val format = DecimalFormat("#.######", decimalFormatSymbols)
        return "${format.format(lat)},${format.format(lng)}"
    }

    fun formatLocation(location: Location?): String {
        if (location == null) {
            return ""
        }
        return formatLatLng(location.latitude, location.longitude)
    }

    fun formatCoordinates(coordinates: Coordinates?): String {
        if (coordinates == null) {
            return ""
        }
        return formatLatLng(coordinates.latitude, coordinates.longitude)
    }

    fun isCoordinateString(code: String) = code.contains(",")
}
