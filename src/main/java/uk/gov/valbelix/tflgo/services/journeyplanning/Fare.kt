/*
 * Prices for one charge level; chargeLevel is mutable so fare mapping can relabel it.
 */
package uk.gov.valbelix.tflgo.services.journeyplanning

data class Fare(
    var chargeLevel: String?,
    val peak: Int?,
    val offPeak: Int?
)
