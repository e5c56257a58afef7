package location

/**
 * The state of the device location as the location tracker reports it. Travels in parcels by its
 * name, so constants keep their names.
 */
enum class LocationStatus {
    Searching,
    Found,
    FoundOutsideUK,
    SignalLost,
    GpsOff,
    PermissionNotAccepted
}
