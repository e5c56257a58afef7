/*
 * Outcome of an address fetch: Success carrying the Address, or Error.Generic.
 */
package uk.gov.valbelix.tflgo.address.model

sealed interface AddressStatus {
    data class Success(val address: Address) : AddressStatus

    sealed class Error : AddressStatus {
        object Generic : Error()
    }
}
