package journey.planning

/**
 * Why the results screen shows a message instead of journeys.
 */
enum class FailureReason {
    GPSUnavailable, ApiResponseError, ApiReturnedNoResults, NotEnoughTime
}
