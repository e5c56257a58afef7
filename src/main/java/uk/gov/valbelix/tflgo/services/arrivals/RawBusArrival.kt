/*
 * Holds one bus arrival: its stop, destination and expected time, as a Date.
 */
package uk.gov.valbelix.tflgo.services.arrivals

import java.util.Date

data class RawBusArrival(
        val stopId: String,
        val destinationName: String,
        val expected: Date,
        val stopNaptanId: String?,
        val vehicleId: String?,
        val direction: String?,
        val tripId: String?
)
