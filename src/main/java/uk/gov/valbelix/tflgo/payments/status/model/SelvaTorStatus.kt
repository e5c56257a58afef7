/*
 * Either a list of status messages or one of two error kinds.
 */
package uk.gov.valbelix.tflgo.payments.status.model

sealed interface SelvaTorStatus {

    data class Success(val selvaTor: List<PaymentsStatusMessage>) : SelvaTorStatus

    sealed class Error : SelvaTorStatus {
        object Network : Error()
        object Generic : Error()
    }

}
