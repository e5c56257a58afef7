package app.journey

/**
 * Why the journey planner could not use the user's location or reach the planner.
 */
enum class ErrorType {
    OutsideUK, PermissionNotAccepted, GpsOff, GPSLost, Network
}
