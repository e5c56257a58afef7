/*
 * Describes one toilet: its type, location and flags for access, baby changing, fees and gate
 * line.
 */
package uk.gov.valbelix.tflgo.entities

data class Toilet(
    val type: String,
    val isAccessible: Boolean,
    val hasBabyChanging: Boolean,
    val isInsideGateLine: Boolean,
    val location: String,
    val isFeeCharged: Boolean,
    val isManagedByTfL: Boolean
)
