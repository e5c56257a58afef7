/*
 * Defines the events an Oyster history view can receive: a loading marker, a new card name, a list
 * of history days, or one of two error objects.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay

sealed class OysterHistoryViewEvent {

    object Loading : OysterHistoryViewEvent()

    data class OnNameUpdated(
        val newName: String
    ) : OysterHistoryViewEvent()

    data class OnRecentJourneyReceived(val historyList: List<HistorySingleDay>) :
        OysterHistoryViewEvent()

    sealed class Error : OysterHistoryViewEvent() {
        object ErrorGeneric : Error()
        object ErrorNameUpdateFailed : Error()
    }
}
