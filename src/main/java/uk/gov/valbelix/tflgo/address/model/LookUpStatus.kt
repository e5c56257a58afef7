/*
 * Outcome of an address search; because it is sealed, an exhaustive when must cover Success,
 * Generic and NoResults.
 */
package uk.gov.valbelix.tflgo.address.model

sealed interface LookUpStatus {
    data class Success(
        val addressList: List<AddressLookupResultItem>,
    ) : LookUpStatus

    sealed class Error : LookUpStatus {
        object Generic : Error()
        object NoResults : Error()
    }
}
