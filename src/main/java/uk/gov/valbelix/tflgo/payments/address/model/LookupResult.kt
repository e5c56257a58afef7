/*
 * Holds the address list and an error flag; errorMessage is null unless given.
 */
package uk.gov.valbelix.tflgo.payments.address.model

data class LookupResult(
    val addresses: List<AddressLookupResultItem>,
    val error: Boolean,
    val errorMessage: String? = null
)
