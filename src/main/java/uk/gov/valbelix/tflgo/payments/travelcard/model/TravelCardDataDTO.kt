package uk.gov.valbelix.tflgo.payments.travelcard.model

import T2.c_2

/**
 * Each entry pairs a name with a value, both declared as non-null strings.
 */
data class TravelCardDataDTO(
    @c_2("Name")
    val name: String,
    @c_2("Value")
    val value: String
)
