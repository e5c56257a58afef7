/*
 * An authorisation result is either Success or one of a closed set of Error objects, so a when
 * expression can cover every case.
 */
package uk.gov.valbelix.tflgo.payments.checkout.model

sealed class AuthResponseResponse {

    object Success : AuthResponseResponse()

    sealed class Error : AuthResponseResponse() {

        object Generic : Error()

        object AuthResponsePaygTopUpExceedsMaximumBalance : Error()

        object AuthResponseDeclined : Error()

        object AuthResponseErrorDecision : Error()

        object AuthResponseMissingField : Error()
    }
}
