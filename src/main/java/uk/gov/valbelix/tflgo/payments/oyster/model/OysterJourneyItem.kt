/*
 * Holds one Gson-deserialised Oyster transaction with its taps. It classifies the transaction from
 * the type id of its first tap and from its transaction type. The tap id groups it checks against
 * are the top-level arrays in OysterJourneyItemKt. OysterJourneyDay uses both validity checks to
 * decide which charges it sums.
 */
package uk.gov.valbelix.tflgo.payments.oyster.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import uk.gov.valbelix.tflgo.payments.contactless.model.CorrectionType
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType

data class OysterJourneyItem(
    @SerializedName("StartTime")
    val startTime: String?,
    @SerializedName("EndTime")
    val endTime: String?,
    @SerializedName("Charge")
    val charge: Int,
    @SerializedName("TransactionType")
    val transactionType: JourneyType,
    @SerializedName("TransactionText")
    val transactionText: String,
    @SerializedName("StartLocation")
    val startLocation: String,
    @SerializedName("EndLocation")
    val endLocation: String,
    @SerializedName("JourneyStatus")
    val journeyStatus: String,
    @SerializedName("ProductDescriptionCollected")
    val productDescriptionCollected: Int,
    @SerializedName("BusRoute")
    val busRoute: String,
    @SerializedName("Capped")
    val capped: Boolean,
    @SerializedName("WeeklyCapped")
    val weeklyCapped: Boolean,
    @SerializedName("NightJourney")
    val nightJourney: Boolean,
    @SerializedName("Taps")
    val taps: List<OysterTap>
) : Serializable {

    val correctionType: Int
        get() {
            // Reads only the first tap, so an empty taps list throws NoSuchElementException; ids
            // 63 or 85 give Auto's ordinal, and any other id gives None's.
            return if (taps.first().tapTypeId in autoCompletedExitTapIds) {
                CorrectionType.Auto.ordinal
            } else {
                CorrectionType.None.ordinal
            }
        }

    /**
     * True when the first tap's id appears in any tap group; like correctionType, this throws on
     * an empty taps list.
     */
    fun isValidHistoryItem(): Boolean = taps.first().tapTypeId in journeyTapIds

    fun isValidJourney(): Boolean =
        transactionType == JourneyType.Bus || transactionType == JourneyType.Tram || transactionType == JourneyType.OriginDest
}
