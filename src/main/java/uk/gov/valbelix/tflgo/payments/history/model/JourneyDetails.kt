/*
 * Turns one journey-history record into the text a journey detail screen shows. Each display
 * method returns a JourneyDisplayItem, which holds either a string resource id or literal text,
 * and picks it through an ordered when/if chain over completion, correction type, journey type and
 * charge type. canApplyForRefund combines the private heading logic with isWithin24Hours, which
 * rebuilds the journey end moment from two display strings.
 */
package uk.gov.valbelix.tflgo.payments.history.model

import app.navigation.ResourceIds
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import uk.gov.valbelix.tflgo.payments.contactless.model.CorrectionType
import uk.gov.valbelix.tflgo.securestorage.history.model.ChargeType
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.history.model.TapJourneyType

data class JourneyDetails(
    val journeyType: JourneyType,
    val entryTapJourneyType: TapJourneyType,
    val exitTapJourneyType: TapJourneyType,
    val chargeType: ChargeType?,
    val origin: String?,
    val destination: String?,
    val startTime: String,
    val endTime: String,
    val displayStartTime: String,
    val displayEndTime: String,
    val moneySpent: String,
    val correctionType: Int,
    val isComplete: Boolean,
    val busRoute: String,
    val isIntraDay: Boolean = false
) : Serializable {

    /**
     * Order matters here: an incomplete journey gets the incomplete heading even if it was
     * corrected, and any correction outranks the journey type. correctionType is compared to
     * CorrectionType ordinals, so reordering that enum changes which heading matches.
     */
    private fun getJourneyHeading(): Int {
        return when {
            !isComplete -> ResourceIds.journey_heading_incomplete
            correctionType == CorrectionType.Manual.ordinal -> ResourceIds.journey_heading_manual_correction
            correctionType == CorrectionType.Auto.ordinal -> ResourceIds.journey_heading_default
            journeyType == JourneyType.AddPAYG -> ResourceIds.journey_heading_add_payg
            journeyType == JourneyType.AutoLoadPerformed -> ResourceIds.journey_heading_auto_load
            journeyType == JourneyType.IssueTKT -> ResourceIds.journey_heading_issue_ticket
            journeyType == JourneyType.OysterHelplineRefund || journeyType == JourneyType.AutomatedRefund -> ResourceIds.journey_heading_refund
            else -> ResourceIds.journey_heading_default
        }
    }

    private fun isModeOriginDest(): Boolean = journeyType == JourneyType.OriginDest

    /**
     * Because the incomplete branch comes first in getJourneyHeading, the heading check is true
     * exactly when isComplete is false. moneySpent is compared as text, so only the exact string
     * "0.00" counts as free. If the end time cannot be parsed, isWithin24Hours returns false and
     * does not block the refund.
     */
    fun canApplyForRefund(): Boolean {
        return getJourneyHeading() == ResourceIds.journey_heading_incomplete && moneySpent != "0.00" && !isIntraDay && !isWithin24Hours()
    }

    /**
     * A missing destination wins first. After that, only origin-destination journeys show a
     * station name, and any casing of "Unknown" shows as blank.
     */
    fun destinationSubTitle(): JourneyDisplayItem {
        return if (isDestinationMissing()) {
            JourneyDisplayItem.StringResource(ResourceIds.station_missing_subtitle)
        } else if (isModeOriginDest() && !destination.isNullOrBlank() && !destination.equals("Unknown", ignoreCase = true)) {
            JourneyDisplayItem.StringValue(destination)
        } else {
            JourneyDisplayItem.StringValue("")
        }
    }

    /**
     * The title carries endTime and the station name goes in destinationSubTitle. Journeys that
     * are not origin-destination get an empty title.
     */
    fun destinationTitle(): JourneyDisplayItem {
        return if (isModeOriginDest()) {
            if (isDestinationMissing()) {
                JourneyDisplayItem.StringResource(ResourceIds.destination_missing_title)
            } else {
                JourneyDisplayItem.StringValue(endTime)
            }
        } else {
            JourneyDisplayItem.StringValue("")
        }
    }

    /**
     * A null chargeType or any type not listed falls to else. That branch shows the incomplete
     * text only for incomplete journeys.
     */
    fun getFareDescription(): JourneyDisplayItem {
        return when (chargeType) {
            ChargeType.PENDING -> JourneyDisplayItem.StringResource(ResourceIds.fare_description_pending)
            ChargeType.CAPPED -> JourneyDisplayItem.StringResource(ResourceIds.fare_description_capped)
            ChargeType.HOPPER -> JourneyDisplayItem.StringResource(ResourceIds.fare_description_hopper)
            ChargeType.NIGHT -> JourneyDisplayItem.StringResource(ResourceIds.fare_description_night)
            ChargeType.ADJUSTED -> JourneyDisplayItem.StringResource(ResourceIds.fare_description_adjusted)
            else -> {
                if (!isComplete) JourneyDisplayItem.StringResource(ResourceIds.fare_description_incomplete) else JourneyDisplayItem.StringValue("")
            }
        }
    }

    /**
     * This when has no else, so a new JourneyType constant must get a branch here. For example,
     * CAPPED with "0.00" gives the free-fare resource, while "1.50" gives "£1.50".
     */
    fun getMoneyString(): JourneyDisplayItem {
        return when (journeyType) {
            JourneyType.AddPAYG,
            JourneyType.AutoLoadPerformed,
            JourneyType.AutomatedRefund,
            JourneyType.OysterHelplineRefund,
            JourneyType.Bus,
            JourneyType.Tram,
            JourneyType.OriginDest,
            JourneyType.NotRecognised -> {
                if ((chargeType == ChargeType.CAPPED || chargeType == ChargeType.HOPPER) && moneySpent == "0.00") {
                    JourneyDisplayItem.StringResource(ResourceIds.money_free_fare)
                } else {
                    JourneyDisplayItem.StringValue("£$moneySpent")
                }
            }
            JourneyType.IssueTKT -> JourneyDisplayItem.StringValue("")
        }
    }

    fun heading(): JourneyDisplayItem {
        // Only a complete journey can show the same-station heading. For example, origin "Bank"
        // and destination "bank" match because case is ignored.
        return if (isComplete && isSameStationExit()) {
            JourneyDisplayItem.StringResource(ResourceIds.journey_heading_same_station_exit)
        } else {
            JourneyDisplayItem.StringResource(getJourneyHeading())
        }
    }

    fun isDestinationMissing(): Boolean {
        return isModeOriginDest() && endTime.isEmpty()
    }

    fun isDestinationUnknown(): Boolean {
        return journeyType != JourneyType.Bus && (isDestinationMissing() || isSameStationExit())
    }

    fun isModeBusOrTram(): Boolean = journeyType == JourneyType.Bus || journeyType == JourneyType.Tram

    fun isModeNationalRail(): Boolean {
        return journeyType == JourneyType.OriginDest && exitTapJourneyType == TapJourneyType.Rail && entryTapJourneyType == TapJourneyType.Rail
    }

    /**
     * Missing is decided by an empty startTime, not by origin. isOriginUnknown returns the same
     * value.
     */
    fun isOriginMissing(): Boolean = startTime.isEmpty()

    fun isOriginUnknown(): Boolean = isOriginMissing()

    fun isPendingFare(): Boolean = chargeType == ChargeType.PENDING

    fun isSameStationExit(): Boolean {
        // Kotlin's nullable equals treats two nulls as equal, so an unset or empty origin is ruled
        // out first and never counts as a same-station exit.
        return !origin.isNullOrEmpty() && origin.equals(destination, ignoreCase = true) && !origin.equals("Unknown", ignoreCase = true)
    }

    // Combines the display date with the end time and checks whether now is less than 24 hours after it
    fun isWithin24Hours(): Boolean {
        // Any parse failure or exception gives false.
        return try {
            // Parsing a weekday, day, month name and year in the device locale yields midnight of
            // that day.
            val dateFormat = SimpleDateFormat("EEEE d MMMM yyyy", Locale.getDefault())
            val displayEndDateTime = dateFormat.parse(displayEndTime) ?: return false

            val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
            val endTimeDate = timeFormat.parse(endTime) ?: return false

            val displayCal = Calendar.getInstance().apply { time = displayEndDateTime }
            val endCal = Calendar.getInstance().apply { time = endTimeDate }

            // This moves the end time's hour and minute onto that date. Seconds stay zero.
            displayCal.set(Calendar.HOUR_OF_DAY, endCal.get(Calendar.HOUR_OF_DAY))
            displayCal.set(Calendar.MINUTE, endCal.get(Calendar.MINUTE))

            // 'Z' is a quoted literal, so no time-zone shift happens. Both sides use the default
            // zone, so the round trip returns the same instant.
            val journeyEndTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).format(displayCal.time)
            val journeyEndTimeMillis = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).parse(journeyEndTime)?.time ?: return false

            val currentTimeMillis = Date().time
            // 86,400,000 fits in an Int and widens to Long when added to the millis.
            val twentyFourHoursInMillis = 24 * 60 * 60 * 1000
            val endTimePlus24Hours = journeyEndTimeMillis + twentyFourHoursInMillis

            // The comparison is strict. With an end at 18:30, this is true until 18:30 the next
            // day, then false.
            Date(currentTimeMillis).before(Date(endTimePlus24Hours))
        } catch (e: Exception) {
            false
        }
    }

    /**
     * The order is: missing origin first, then a bus shows its route instead of a station, then a
     * known station name. The tram placeholder appears only when there is no usable origin.
     */
    fun originSubTitle(): JourneyDisplayItem {
        return when {
            isOriginMissing() -> {
                JourneyDisplayItem.StringResource(ResourceIds.station_missing_subtitle)
            }
            journeyType == JourneyType.Bus -> {
                JourneyDisplayItem.StringValue(busRoute)
            }
            !origin.isNullOrEmpty() && !origin.equals("Unknown", ignoreCase = true) -> {
                JourneyDisplayItem.StringValue(origin)
            }
            journeyType == JourneyType.Tram -> {
                JourneyDisplayItem.StringResource(ResourceIds.tram_origin_subtitle)
            }
            else -> {
                JourneyDisplayItem.StringValue("")
            }
        }
    }

    /**
     * The title shows startTime, or the missing-origin text when it is empty.
     */
    fun originTitle(): JourneyDisplayItem {
        return if (isOriginMissing()) {
            JourneyDisplayItem.StringResource(ResourceIds.origin_missing_title)
        } else {
            JourneyDisplayItem.StringValue(startTime)
        }
    }
}
