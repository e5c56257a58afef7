/*
 * Describes one platform's compass direction, boarding method and step-free access details,
 * keeping most values as raw strings.
 */
package uk.gov.valbelix.tflgo.stationinformation

import uk.gov.valbelix.tflgo.entities.arrivals.CardinalDirection

/**
 * Only the platform number and the lift count are nullable; all other fields must be present.
 */
data class RawStationPlatform(
    val number: String?,
    val cardinalDirection: CardinalDirection,
    val gap: String,
    val step: String,
    val boardingMethod: String,
    val vehicleAccess: Boolean,
    val streetAccess: String,
    val obdeVioAccess: String,
    val hasInterchangeViaStreet: Boolean,
    val liftsRequiredForStreetAccess: Int?
)
