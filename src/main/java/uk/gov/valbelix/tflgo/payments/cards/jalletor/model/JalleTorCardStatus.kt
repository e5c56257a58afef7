/*
 * Models a card check result as singletons: one Success, or one Error object per failure kind.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.model

sealed class JalleTorCardStatus {
    object Success : JalleTorCardStatus()

    /**
     * Both classes are sealed, so a when over these cases is exhaustive without an else branch.
     */
    sealed class Error : JalleTorCardStatus() {
        object InvalidRequest : Error()

        object CardPasswordMismatch : Error()

        object CardJourneyMismatch : Error()

        object CardSecurityPasswordAttemptsExceeded : Error()

        object CardJourneyValidationAttemptsExceeded : Error()

        object ServerError : Error()

        object SystemError : Error()

        object Unknown : Error()
    }
}
