/*
 * Describes one toilet's type and whether it is accessible, has baby changing, or is inside the
 * gate line.
 */
package uk.gov.valbelix.tflgo.stationinformation

data class RawToiletInformation(
    val type: String,
    val isAccessible: Boolean,
    val hasBabyChanging: Boolean,
    val isInsideGateLine: Boolean
)
