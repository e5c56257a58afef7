/*
 * Names a small set of map colours as int values, with Default holding white converted to ARGB.
 */
package uk.gov.valbelix.tflgo.model.ui.mapdecoration

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import app.res.ColorRes

enum class UiMapProperties(
    val colour: Int,
) {
    Default(Color.White.toArgb()),
    Grey50(ColorRes.grey50),
    JohnstonBlack(ColorRes.johnstonBlack),
    ;

    companion object {
        /**
         * Matches entry names ignoring case, so "grey50" gives Grey50; unknown or empty text gives
         * Default.
         */
        fun fromValue(value: String): UiMapProperties =
            entries.firstOrNull { it.name.equals(value, ignoreCase = true) } ?: Default
    }
}
