/*
 * Holds one platform's raw accessibility data as plain strings, flags and lists, including lift
 * notes and accessible interchanges.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

/**
 * Number, direction, lift count, naptanId and groupName may be null, while gap, step,
 * boardingMethod and streetAccess are never null.
 */
data class RawStationPlatform(
    val number: String?,
    val cardinalDirection: String?,
    val gap: String,
    val step: String,
    val boardingMethod: String,
    val vehicleAccess: Boolean,
    val streetAccess: String,
    val obdeVioAccess: String,
    val hasObdeVioInfo: Boolean,
    val hasInterchangeViaStreet: Boolean,
    val liftsRequiredForStreetAccess: Int?,
    val additionalAccessibilityInformation: String?,
    val liftNotes: List<String>,
    val accessibleEntranceName: String?,
    val accessibleInterchanges: List<RawAccessibleInterchange>,
    val naptanId: String?,
    val groupName: String?,
)
