package app.journey

import androidx.annotation.StringRes
import resources.R
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference

/**
 * The route options of the journey planner options, in the order they are listed.
 */
enum class RouteOption(@StringRes val titleRes: Int, val preferenceValue: String) {
    FASTEST_ROUTES(R.string.route_option_fastest_routes, RoutePreference.LEAST_TIME.value),
    FEWEST_CHANGES(R.string.route_option_fewest_changes, RoutePreference.LEAST_INTERCHANGE.value),
    LEAST_WALKING(R.string.route_option_least_walking, RoutePreference.LEAST_WALKING.value),
}
