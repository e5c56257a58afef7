/*
 * Gson fills one arrival entry from this class. Only isAwaitingPlatform and destinationName have
 * non-null types, yet Gson can still leave them unset when keys are missing.
 */
package uk.gov.valbelix.tflgo.services.arrivals

import java.util.Date

data class RawArrival(
    val platformNumber: String?,
    val cardinalDirection: String?,
    val isAwaitingPlatform: Boolean,
    val destinationName: String,
    val destinationNaptanId: String?,
    val expected: Date?,
    val scheduled: Date?,
    val departureStatus: String?,
    val direction: String?,
    val stopNaptanId: String?,
    val vehicleId: String?,
    val towards: String?
)
