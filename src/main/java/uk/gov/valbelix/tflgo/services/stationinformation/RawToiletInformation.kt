/*
 * Holds one toilet record read from station data; location is the only optional field.
 */
package uk.gov.valbelix.tflgo.services.stationinformation

data class RawToiletInformation(
    val type: String,
    val isAccessible: Boolean,
    val hasBabyChanging: Boolean,
    val isInsideGateLine: Boolean,
    val location: String?,
    val isFeeCharged: Boolean,
    val isManagedByTfL: Boolean,
)
