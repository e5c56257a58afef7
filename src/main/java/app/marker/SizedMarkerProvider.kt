package app.marker

/**
 * A [MarkerProvider] whose style depends on a [MarkerSize] that can change after creation.
 */
interface SizedMarkerProvider : MarkerProvider {
    var size: MarkerSize
}
