/*
 * Holds one contactless journey as Gson reads it from JSON, with each property bound to a
 * PascalCase key through SerializedName, imported here under the alias JsonField. Fares, cap, mode
 * and status codes arrive as plain Ints, times as strings, and the taps that make up the journey
 * as a nested list. The class only carries data and does no parsing or checking of its own.
 */
package uk.gov.valbelix.tflgo.payments.contactless.model

import com.google.gson.annotations.SerializedName as JsonField
import java.io.Serializable

/**
 * Gson fills these properties by reflection rather than through this constructor, so a key missing
 * from the JSON can leave a non-null String or List property null and an Int at zero. The
 * Any-typed text fields take whatever shape the JSON value has. Implementing Serializable lets an
 * item be passed through Java serialization.
 */
data class ContactlessJourneyItem(
    @JsonField("FinalFare")
    val finalFare: Int,
    @JsonField("Origin")
    val origin: String?,
    @JsonField("Destination")
    val destination: String?,
    @JsonField("AutoFillType")
    val autoFillType: Int,
    @JsonField("BaseFare")
    val baseFare: Int,
    @JsonField("CapType")
    val capType: Int,
    @JsonField("CappingText")
    val cappingText: uk.gov.valbelix.tflgo.payments.contactless.model.CappingText?,
    @JsonField("CorrectedJourneyText")
    val correctedJourneyText: Any,
    @JsonField("EndTime")
    val endTime: String?,
    @JsonField("FormattedJourneyTime")
    val formattedJourneyTime: String,
    @JsonField("HasPreviousJourneyFareAlteration")
    val hasPreviousJourneyFareAlteration: Boolean,
    @JsonField("HasSseLeniencyApplied")
    val hasSseLeniencyApplied: Boolean,
    @JsonField("HopperJourneyText")
    val hopperJourneyText: Any,
    @JsonField("IncompleteType")
    val incompleteType: Int,
    @JsonField("IsAutoCompleted")
    val isAutoCompleted: Boolean,
    @JsonField("IsCableCarJourney")
    val isCableCarJourney: Boolean,
    @JsonField("IsDisrupted")
    val isDisrupted: Boolean,
    @JsonField("IsHopperJourney")
    val isHopperJourney: Boolean,
    @JsonField("IsManualCorrection")
    val isManualCorrection: Boolean,
    @JsonField("IsNightTravel")
    val isNightTravel: Boolean,
    @JsonField("IsStosi")
    val isStosi: Boolean,
    @JsonField("JourneyId")
    val journeyId: String,
    @JsonField("ModeType")
    val modeType: Int,
    @JsonField("RevenueInspectionText")
    val revenueInspectionText: Any,
    @JsonField("RevenueInspectionType")
    val revenueInspectionType: Int,
    @JsonField("StartTime")
    val startTime: String?,
    @JsonField("SuppressedFareDueToRevenueInspectionJourneyText")
    val suppressedFareDueToRevenueInspectionJourneyText: Any,
    @JsonField("Taps")
    val taps: List<uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessTap>,
    @JsonField("UnfinishedCableCarJourneyDescription")
    val unfinishedCableCarJourneyDescription: String,
    @JsonField("UnstartedCableCarJourneyDescription")
    val unstartedCableCarJourneyDescription: String
) : Serializable
