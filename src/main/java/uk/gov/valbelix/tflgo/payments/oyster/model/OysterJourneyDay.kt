/*
 * Models one Gson-deserialised Oyster travel day and turns the charges of its counted journeys
 * into a formatted pence string.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import app.cards.BalanceFormatter
import com.google.gson.annotations.SerializedName

data class OysterJourneyDay(
    @SerializedName("TravelDate")
    val travelDate: String,
    @SerializedName("TravelDayStartBalance")
    val travelDayStartBalance: Int,
    @SerializedName("Journeys")
    val journeys: List<OysterJourneyItem>
) {

    fun totalSpent(): String {
        // Only bus, tram or origin-destination items whose first tap is a journey tap are counted;
        // an empty or fully filtered list sums to 0.
        val spent = journeys.filter { journeyItem ->
            journeyItem.isValidJourney() && journeyItem.isValidHistoryItem()
        }.sumOf { it.charge }

        return BalanceFormatter.formatPence(spent)
    }
}
