/*
 * Converts metres to miles shown with at most one decimal, e.g. 2500 m gives "1.6".
 */
package app.ui

import android.icu.text.DecimalFormat

fun formatDistanceMiles(distanceMetres: Double): String {
    val distanceMiles = (distanceMetres * 0.0006213712f)

    val pattern = "#.#"

    val decimalFormat =
        DecimalFormat(pattern)

    return decimalFormat.format(distanceMiles)
}
