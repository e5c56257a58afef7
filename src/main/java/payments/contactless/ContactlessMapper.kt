/*
 * Turns contactless DTO lists into the Success variants of the card and journey status types;
 * neither method returns any other variant. The API sends mode, transport, cap, correction and
 * incomplete codes as plain Ints, and the code compares them with local enum ordinals. Reordering
 * any of those enums therefore changes how incoming codes are read. An empty input list gives a
 * Success holding an empty list.
 */
package payments.contactless

import app.cards.BalanceFormatter
import app.cards.CardNumberHelper
import app.dates.DateFormatter
import uk.gov.valbelix.tflgo.payments.contactless.model.DorroZoDTO
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneyDay
import uk.gov.valbelix.tflgo.payments.contactless.model.ContactlessJourneyStatus
import uk.gov.valbelix.tflgo.payments.contactless.model.CorrectionType
import uk.gov.valbelix.tflgo.payments.contactless.model.TransportType
import uk.gov.valbelix.tflgo.payments.history.model.CapType
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.IncompleteType
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.history.model.ModeType
import uk.gov.valbelix.tflgo.securestorage.history.model.ChargeType
import uk.gov.valbelix.tflgo.securestorage.history.model.JourneyType
import uk.gov.valbelix.tflgo.securestorage.history.model.TapJourneyType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZoStatus

// Map the contactless dto model into the contactless ui model.
class ContactlessMapper {

    /**
     * The expiry is split into its first two and last two characters, so a four-character value
     * such as "0927" becomes "09" and "27".
     */
    fun toDorroZoStatus(dorroZoDTOList: List<DorroZoDTO>): DorroZoStatus {
        return DorroZoStatus.Success(dorroZoDTOList.map {
            DorroZo(
                it.id,
                it.cardNickName,
                it.lastFourDigits,
                CardNumberHelper.displayCardBrand(it.cardType),
                it.expiryDate.take(2),
                it.expiryDate.takeLast(2),
                it.cardStatus,
                it.cardStatusDescription
            )
        })
    }

    /**
     * Each journey item needs at least one tap, because first() and last() throw on an empty list;
     * with a single tap, start and end use the same transport type. The correction type passed on
     * comes from the last tap. The journey counts as complete only when incompleteType equals
     * IncompleteType.None's ordinal.
     */
    fun toContactlessJourneyStatus(contactlessJourneyDayList: List<ContactlessJourneyDay>): ContactlessJourneyStatus {
        return ContactlessJourneyStatus.Success(
            contactlessJourneyDayList.map { contactlessItem ->
                HistorySingleDay(
                    contactlessItem.date,
                    BalanceFormatter.formatPence(contactlessItem.charge),
                    contactlessItem.journeyItems.map { journeyItem ->
                        JourneyDetails(
                            toJourneyType(journeyItem.modeType),
                            toTapJourneyType(journeyItem.taps.first().transportType),
                            toTapJourneyType(journeyItem.taps.last().transportType),
                            when {
                                // check if capped
                                journeyItem.capType != CapType.None.ordinal -> ChargeType.CAPPED
                                // Branches are tried in order, so a journey that is both capped
                                // and auto-corrected shows CAPPED. A hopper night journey shows
                                // HOPPER, and a journey matching none of them gets a null charge
                                // type.
                                journeyItem.taps.last().correctionType == CorrectionType.Auto.ordinal -> ChargeType.ADJUSTED
                                journeyItem.isHopperJourney -> ChargeType.HOPPER
                                journeyItem.isNightTravel -> ChargeType.NIGHT
                                else -> null
                            },
                            journeyItem.origin,
                            journeyItem.destination,
                            DateFormatter.formatTime(journeyItem.startTime),
                            DateFormatter.formatTime(journeyItem.endTime),

                            DateFormatter.formatDayDate(journeyItem.startTime),
                            DateFormatter.formatDayDate(journeyItem.endTime),
                            BalanceFormatter.formatPence(journeyItem.finalFare),
                            journeyItem.taps.last().correctionType,
                            journeyItem.incompleteType == IncompleteType.None.ordinal,
                            if (journeyItem.modeType == ModeType.Bus.ordinal && !journeyItem.origin.isNullOrEmpty()) {
                                // Every occurrence of the prefix is removed, so a bus origin of
                                // "Journey, Route 25" gives "25"; any other mode, or an empty or
                                // null origin, gives "".
                                val routePrefix = "Journey, Route "
                                journeyItem.origin.replace(routePrefix, "")
                            } else ""
                        )
                    }
                )
            }
        )
    }


    // Maps the ModeType ordinal sent by the api to a journey type.
    private fun toJourneyType(i: Int): JourneyType {
        // None, Rail, RiverBus and CableCar all map to OriginDest. Any code outside the listed
        // ordinals gives NotRecognised instead of throwing.
        return when (i) {
            ModeType.None.ordinal -> JourneyType.OriginDest
            ModeType.Rail.ordinal -> JourneyType.OriginDest
            ModeType.RiverBus.ordinal -> JourneyType.OriginDest
            ModeType.CableCar.ordinal -> JourneyType.OriginDest
            ModeType.Bus.ordinal -> JourneyType.Bus
            ModeType.Tram.ordinal -> JourneyType.Tram
            else -> JourneyType.NotRecognised
        }
    }

    /**
     * Maps each tap's transport code; None is shown as Tube, the same as Tube itself. Any code
     * outside the listed ordinals gives NotRecognised.
     */
    private fun toTapJourneyType(i: Int): TapJourneyType {
        return when (i) {
            TransportType.None.ordinal -> TapJourneyType.Tube
            TransportType.Tube.ordinal -> TapJourneyType.Tube
            TransportType.Rail.ordinal -> TapJourneyType.Rail
            TransportType.Dlr.ordinal -> TapJourneyType.DLR
            TransportType.Bus.ordinal -> TapJourneyType.Bus
            TransportType.Tram.ordinal -> TapJourneyType.Tram
            TransportType.RiverBus.ordinal -> TapJourneyType.RiverBus
            TransportType.CableCar.ordinal -> TapJourneyType.CableCar
            TransportType.HeathrowExpress.ordinal -> TapJourneyType.Hex
            else -> TapJourneyType.NotRecognised
        }
    }
}
