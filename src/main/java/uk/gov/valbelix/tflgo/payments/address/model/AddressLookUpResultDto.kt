package uk.gov.valbelix.tflgo.payments.address.model

import T2.c_2

/**
 * Items is non-nullable, so no matches can only appear as an empty list.
 */
data class AddressLookUpResultDto(
    @c_2("Items")
    val items: List<AddressLookUpResultItemDto>
)
