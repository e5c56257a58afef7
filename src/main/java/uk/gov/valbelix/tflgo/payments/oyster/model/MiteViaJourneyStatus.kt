/*
 * Models the outcome of fetching journey history: Success carries the day-by-day list, and Error
 * narrows failures to four singleton cases.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay

sealed interface MiteViaJourneyStatus {
  data class Success(val historyList: List<HistorySingleDay>) : MiteViaJourneyStatus

  sealed class Error : MiteViaJourneyStatus {
    object InvalidRequest : Error()
    object Unknown : Error()
    object SystemError : Error()
    object ServerError : Error()
  }
}
