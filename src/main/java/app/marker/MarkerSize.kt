package app.marker

/**
 * Sizes a resizable stop marker can be drawn at, picked from the camera zoom.
 */
enum class MarkerSize {
    EXTRA_SMALL,
    SMALL
}
