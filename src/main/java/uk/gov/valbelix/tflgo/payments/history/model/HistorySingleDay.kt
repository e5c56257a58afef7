/*
 * Serializable record of one travel day's spend and journeys; intraday days always count as
 * pending.
 */
package uk.gov.valbelix.tflgo.payments.history.model

import java.io.Serializable
import java.util.Date

data class HistorySingleDay(
    val travelDate: Date,
    val totalSpent: String,
    val journeyDetailsList: List<JourneyDetails>,
    val isIntraday: Boolean = false,
) : Serializable {

    fun isPending(): Boolean {
        if (isIntraday) return true
        // Otherwise pending if any journey is incomplete; an empty list gives false.
        return journeyDetailsList.any { !it.isComplete }
    }
}
