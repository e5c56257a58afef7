package arrivals

import androidx.annotation.ColorRes
import uk.gov.valbelix.tflgo.R

/**
 * Text and background colours of a bus route number chip: night routes (N...) and routes with a
 * current disruption each get their own pair.
 */
enum class RouteColorScheme(@ColorRes val textColor: Int, @ColorRes val backgroundColor: Int) {
    DEFAULT_DAY(R.color.white, R.color.defaultRouteColor),
    DEFAULT_NIGHT(R.color.white, R.color.backgroundNight),
    DISRUPTED_DAY(R.color.disrupted_text, R.color.disruptedBackground),
    DISRUPTED_NIGHT(R.color.disrupted_text, R.color.nightDisruptedBackground),
}
