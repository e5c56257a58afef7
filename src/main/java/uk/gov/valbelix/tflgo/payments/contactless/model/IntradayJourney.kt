/*
 * Holds one contactless journey from a travel day, read by Gson from JSON keys such as
 * "FinalFare", and derives display values from its strings. The start and end times come from
 * splitting the formatted journey time at its hyphen. The mode at each end and the journey type
 * come from matching text in the origin or destination name.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.history.model.TapJourneyType
import java.io.Serializable

data class IntradayJourney(
        @SerializedName("FinalFare")
        val finalFare: Int,
        @SerializedName("Status")
        val status: Int,
        @SerializedName("TravelDayKey")
        val travelDayKey: Int,
        @SerializedName("Origin")
        val origin: String?,
        @SerializedName("Destination")
        val destination: String?,
        @SerializedName("OriginStatus")
        val originStatus: Int,
        @SerializedName("DestinationStatus")
        val destinationStatus: Int,
        @SerializedName("FormattedJourneyTime")
        val formattedJourneyTime: String,
        @SerializedName("CappedType")
        val cappedType: Int,
        @SerializedName("CappingDescription")
        val cappingDescription: String?,
        @SerializedName("IsAutoCompletedJourney")
        val isAutoCompletedJourney: Boolean,
        @SerializedName("AutoComletedJourneyDescription")
        val autoComletedJourneyDescription: String?,
        @SerializedName("IsIncompleteJourney")
        val isInCompleteJourney: Boolean,
        @SerializedName("IncompleteJourneyDescription")
        val incompleteJourneyDescription: String?,
        @SerializedName("IsRevenueInspection")
        val isRevenueInspection: Boolean,
        @SerializedName("IsHopperJourney")
        val isHopperJourney: Boolean,
        @SerializedName("HopperJourneyDescription")
        val HopperJourneyDescription: String
) : Serializable {

    /**
     * Whitespace is removed before the split, so "10:15 - 10:40" gives "10:15". With no hyphen,
     * the whole text is returned.
     */
    val startTime: String
        get() = formattedJourneyTime.filterNot { it.isWhitespace() }.split("-")[0]

    /**
     * Takes the piece after the first hyphen, for example "10:40". It is empty when there is no
     * hyphen, and any third piece is ignored.
     */
    val endTime: String
        get() = formattedJourneyTime.filterNot { it.isWhitespace() }.split("-").run { if (size > 1) get(1) else "" }

    /**
     * Checks run in order and ignore case, so the first match wins. "Bus Journey to Pier" gives
     * Bus, not RiverBus. A null or unmatched origin falls back to Tube.
     */
    val originMode: TapJourneyType
        get() = when {
            origin?.endsWith("Air Line", true) == true -> TapJourneyType.CableCar
            origin?.startsWith("Bus Journey", true) == true -> TapJourneyType.Bus
            origin?.startsWith("Tram Stop", true) == true -> TapJourneyType.Tram
            origin?.contains("pier", true) == true -> TapJourneyType.RiverBus
            else -> TapJourneyType.Tube
        }

    /**
     * Uses the same ordered, case-blind rules as originMode, applied to the destination.
     */
    val destinationMode: TapJourneyType
        get() = when {
            destination?.endsWith("Air Line", true) == true -> TapJourneyType.CableCar
            destination?.startsWith("Bus Journey", true) == true -> TapJourneyType.Bus
            destination?.startsWith("Tram Stop", true) == true -> TapJourneyType.Tram
            destination?.contains("pier", true) == true -> TapJourneyType.RiverBus
            else -> TapJourneyType.Tube
        }

    /**
     * Decided from the origin alone. Cable car, pier, null and all other origins give OriginDest.
     */
    val journeyType: JourneyType
        get() = when {
            origin?.startsWith("Bus Journey", true) == true -> JourneyType.Bus
            origin?.startsWith("Tram Stop", true) == true -> JourneyType.Tram
            else -> JourneyType.OriginDest
        }
}
