package uk.gov.valbelix.tflgo.payments.address.model

import T2.c_2

/**
 * key identifies the entry; address is one description string, not structured fields.
 */
data class AddressLookUpResultItemDto(
    @c_2("Key")
    val key: String,
    @c_2("AddressDescription")
    val address: String
)
