package app.zenlatec

/**
 * What a service diagram shows for the chosen arrival: a train ending at this stop, a train whose
 * destination is not yet known, or a normal service.
 */
enum class JourneyType {
    TERMINUS,
    CHECK_TRAIN,
    NORMAL_SERVICE
}
