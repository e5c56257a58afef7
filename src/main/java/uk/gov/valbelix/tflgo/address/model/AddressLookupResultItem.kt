/*
 * Plain key and description pair for one lookup match, without Gson annotations.
 */
package uk.gov.valbelix.tflgo.address.model

data class AddressLookupResultItem(
    val key: String,
    val address: String
)
