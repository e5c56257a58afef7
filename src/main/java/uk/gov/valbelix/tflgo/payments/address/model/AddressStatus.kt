/*
 * Either Success holding an Address, or the single Generic error.
 */
package uk.gov.valbelix.tflgo.payments.address.model

sealed interface AddressStatus {
    data class Success(val address: Address) : AddressStatus

    sealed class Error : AddressStatus {
        object Generic : Error()
    }
}
