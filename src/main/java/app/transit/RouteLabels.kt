package app.transit

/**
 * Which end of a journey is the user's current location, if either; passed to the cycling map as
 * an intent extra.
 */
enum class RouteLabels {
    FROM,
    TO
}
