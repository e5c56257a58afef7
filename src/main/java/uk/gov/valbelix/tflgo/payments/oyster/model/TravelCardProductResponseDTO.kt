package uk.gov.valbelix.tflgo.payments.oyster.model

import T2.c_2

/**
 * The Expiry key fills end; price is a Double, so sums may round.
 */
data class TravelCardProductResponseDTO (
    @c_2("Name")
    val name: String,
    @c_2("Price")
    val price: Double,
    @c_2("ProductCode")
    val productCode: Int,
    @c_2("Start")
    val start: String,
    @c_2("Expiry")
    val end: String
)
