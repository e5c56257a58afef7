/*
 * Flag-based search result: error marks a failure, and errorMessage is optional, defaulting to
 * null.
 */
package uk.gov.valbelix.tflgo.address.model

data class LookupResult(
    val addresses: List<AddressLookupResultItem>,
    val error: Boolean,
    val errorMessage: String? = null,
)
