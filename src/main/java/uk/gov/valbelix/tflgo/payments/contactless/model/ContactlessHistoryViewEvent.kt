/*
 * Models the events a contactless history view reacts to: loading, two failure kinds each carrying
 * a message, a received list of days with the time it was loaded, and a confirmed new name.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import java.util.Date
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay

sealed class ContactlessHistoryViewEvent {
    object Loading : ContactlessHistoryViewEvent()

    sealed class Error : ContactlessHistoryViewEvent() {
        abstract val errorMessage: String

        data class OnRecentHistoryError(override val errorMessage: String) : Error()

        data class OnUpdateNameError(override val errorMessage: String) : Error()
    }

    data class OnRecentJourneyReceived(
        val historyList: List<HistorySingleDay>,
        val dateLastLoaded: Date
    ) : ContactlessHistoryViewEvent()

    data class OnNameUpdated(val newName: String) : ContactlessHistoryViewEvent()
}
