/*
 * Models an Oyster lookup result: Success carries a last-used date and an offline flag, while each
 * failure is a singleton Error case.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.model

sealed class OysterStatus {
    /**
     * Only this case holds data, and as a data class, two results with equal fields compare equal.
     */
    data class Success(
        val lasedUsedDate: String,
        val isRegisteredOffline: Boolean
    ) : OysterStatus()

    /**
     * Data objects print their own name from toString, unlike the plain objects in
     * JalleTorCardStatus.
     */
    sealed class Error : OysterStatus() {
        data object InvalidRequest : Error()

        data object CardHotListed : Error()

        data object ServerError : Error()

        data object SystemError : Error()

        data object CardStopped : Error()

        data object Unknown : Error()

        data object InvalidOysterNumber : Error()

        data object CardAlreadyRegistered : Error()

        data object MifareCardDisabled : Error()

        data object CardRegisteredOffline : Error()

        data object CardJourneyValidationAttemptsExceeded : Error()

        data object NoRecentJourneysFound : Error()

        data object StaffOrFreeCard : Error()
    }
}
