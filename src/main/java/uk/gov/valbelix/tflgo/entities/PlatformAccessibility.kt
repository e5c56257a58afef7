/*
 * Holds one platform's accessibility details, such as step-free access level, boarding method,
 * street access, gap and step text and lift notes, all read-only in a Serializable class.
 */
package uk.gov.valbelix.tflgo.entities

import java.io.Serializable

data class PlatformAccessibility(
    val vehicleAccess: Boolean,
    val obdeVioAccess: ObdeVioAccess,
    val boardingMethod: AccessibilityBoardingMethod,
    val hasObdeVioInfo: Boolean,
    val streetAccess: StreetAccess,
    val hasInterchangeViaStreet: Boolean,
    val liftsToStreet: Int?,
    val gap: String,
    val step: String,
    val additionalAccessInfo: String?,
    val liftNotes: List<String>,
    val entranceName: String?
) : Serializable {

}
