/*
 * Result for one day's history: Success carries a single HistorySingleDay, otherwise a Generic or
 * Unknown error.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay

sealed class InterDayStatus {

    data class Success(val historySingleDay: HistorySingleDay) : InterDayStatus()

    sealed class Error : InterDayStatus() {
        object Generic : Error()
        object Unknown : Error()
    }
}
