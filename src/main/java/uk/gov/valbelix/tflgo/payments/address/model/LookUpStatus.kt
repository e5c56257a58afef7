/*
 * Either Success holding the list of matches, or one of two errors, NoResults and Generic; sealed,
 * so an exhaustive when must handle all three.
 */
package uk.gov.valbelix.tflgo.payments.address.model

sealed interface LookUpStatus {
    data class Success(val addressList: List<AddressLookupResultItem>) : LookUpStatus

    sealed class Error : LookUpStatus {
        object NoResults : Error()

        object Generic : Error()
    }
}
