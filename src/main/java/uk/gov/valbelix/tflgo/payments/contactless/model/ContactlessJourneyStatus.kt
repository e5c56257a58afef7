/*
 * Result of loading contactless journey history: either a Success holding a list of history days,
 * or a Generic or Unknown error.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay

sealed interface ContactlessJourneyStatus {

    data class Success(val historyList: List<HistorySingleDay>) : ContactlessJourneyStatus

    sealed class Error : ContactlessJourneyStatus {
        object Generic : Error()
        object Unknown : Error()
    }
}
