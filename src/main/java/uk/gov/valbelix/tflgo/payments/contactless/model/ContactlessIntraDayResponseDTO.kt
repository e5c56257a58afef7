/*
 * Holds intraday journeys read through Gson and derives from them a calendar date and a formatted
 * spending total.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import app.cards.BalanceFormatter
import java.io.Serializable
import java.util.Calendar
import java.util.Date

data class ContactlessIntraDayResponseDTO(
    @SerializedName("IntradayJourneys")
    val intradayJourneys: List<IntradayJourney>
) : Serializable {
    // Travel day keys count days from 1 January 1980
    fun getDate(): Date {
        // With no journeys there is no day key, so the current moment is returned instead.
        return if (intradayJourneys.isNotEmpty()) {
            val date = Calendar.getInstance()
            date.set(1980, 0, 1, 0, 0, 0)
            // Only the first journey's key is used, so key 1 gives 2 January 1980.
            date.add(Calendar.DATE, intradayJourneys[0].travelDayKey)
            date.time
        } else
            Date()
    }

    fun getTotalSpent(): String =
        BalanceFormatter.formatPence(intradayJourneys.map { it.finalFare }.sum())
}
