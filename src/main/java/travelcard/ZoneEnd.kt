package travelcard

/**
 * The zone of the purchase flow that a zone picked in the zone list fills: From or To.
 */
enum class ZoneEnd {
    From,
    To
}
