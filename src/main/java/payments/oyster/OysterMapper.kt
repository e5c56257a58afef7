/*
 * Converts Oyster API DTOs into the app's storage and display models. toJourneyStatus turns each
 * journey day into a HistorySingleDay, drops journeys that fail isValidHistoryItem, and derives
 * tap types, charge type and formatted times for the rest. toMiteViaStatus builds its card list by
 * passing every card DTO through toMiteVia, which uses toTravelCardDetails for the card's
 * products, and every payment card DTO through toPaymentCard. The class holds no state, and every
 * mapping keeps the order of its input lists.
 */
package payments.oyster

import app.cards.BalanceFormatter
import app.cards.CardNumberHelper
import app.dates.DateFormatter
import app.payments.card.PaymentCard
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import uk.gov.valbelix.tflgo.payments.contactless.model.CorrectionType
import uk.gov.valbelix.tflgo.payments.history.model.HistorySingleDay
import uk.gov.valbelix.tflgo.payments.history.model.JourneyDetails
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaDTO
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaJourneyStatus
import uk.gov.valbelix.tflgo.payments.oyster.model.MiteViaResponseDTO
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterJourneyDay
import uk.gov.valbelix.tflgo.payments.oyster.model.OysterPaymentCardDTO
import uk.gov.valbelix.tflgo.securestorage.history.model.ChargeType
import uk.gov.valbelix.tflgo.securestorage.history.model.TapJourneyType
import uk.gov.valbelix.tflgo.securestorage.model.MiteViaStatus
import uk.gov.valbelix.tflgo.securestorage.model.ProductDTO
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.TravelCardDetail

class OysterMapper {

    fun toJourneyStatus(
        travelDayList: List<OysterJourneyDay>,
    ): MiteViaJourneyStatus {
        // The result is always Success. A timestamp that will not parse throws out of this method
        // instead of producing a failure status.
        return MiteViaJourneyStatus.Success(
            travelDayList.map { oysterJourneyDay ->
                HistorySingleDay(
                    travelDate = oysterJourneyDay.travelDate.parseTimestamp(),
                    totalSpent = oysterJourneyDay.totalSpent(),
                    journeyDetailsList = oysterJourneyDay.journeys.filter {
                        it.isValidHistoryItem()
                    }.map {
                        // Entry type comes from the first tap and exit type from the last, so a
                        // single tap gives both the same type and no taps give NotRecognised for
                        // both. isComplete is true only for the exact, case-sensitive status text
                        // Complete.
                        JourneyDetails(
                            journeyType = it.transactionType,
                            entryTapJourneyType = if(it.taps.isEmpty()) TapJourneyType.NotRecognised else parseTapJourneyType(it.taps.first().locationType),
                            exitTapJourneyType = if(it.taps.isEmpty()) TapJourneyType.NotRecognised else parseTapJourneyType(it.taps.last().locationType),
                            // Capped journeys win; otherwise auto-corrected, then night journeys
                            chargeType = if (!it.capped && !it.weeklyCapped) {
                                // correctionType is compared with the position of
                                // CorrectionType.Auto in its enum, so reordering that enum changes
                                // which journeys count as adjusted. For example, capped false,
                                // weeklyCapped true and nightJourney true gives CAPPED. Both caps
                                // false, no auto correction and nightJourney true gives NIGHT.
                                if (it.correctionType == CorrectionType.Auto.ordinal) ChargeType.ADJUSTED
                                else if (it.nightJourney) ChargeType.NIGHT else null
                            } else ChargeType.CAPPED,
                            origin = it.startLocation,
                            destination = it.endLocation,
                            startTime = DateFormatter.formatTime(it.startTime),
                            endTime = DateFormatter.formatTime(it.endTime),
                            displayStartTime = DateFormatter.formatDayDate(it.startTime),
                            displayEndTime = DateFormatter.formatDayDate(it.endTime),
                            moneySpent = BalanceFormatter.formatPence(it.charge),
                            correctionType = it.correctionType,
                            isComplete = it.journeyStatus == "Complete",
                            busRoute = "Bus ${it.busRoute}"
                        )
                    }
                )
            }
        )
    }

    /**
     * A new SimpleDateFormat is built on every call. The pattern carries no zone, so the text is
     * read as local time in the device's default time zone, and input that does not match throws
     * ParseException.
     */
    private fun String.parseTimestamp(): Date =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(this)

    private fun parseTapJourneyType(locationType: String): TapJourneyType {
        // Matching is exact and case-sensitive. None maps to Tube, and both Boat and RiverBus map
        // to RiverBus. Any other text, including a known name cased differently, gives
        // NotRecognised.
        return when (locationType) {
            "None" -> TapJourneyType.Tube
            "Bus" -> TapJourneyType.Bus
            "Tram" -> TapJourneyType.Tram
            "Boat" -> TapJourneyType.RiverBus
            "Tube" -> TapJourneyType.Tube
            "Dlr" -> TapJourneyType.DLR
            "Rail" -> TapJourneyType.Rail
            "HeathrowExpress" -> TapJourneyType.Hex
            "CableCar" ->  TapJourneyType.CableCar
            "RiverBus" -> TapJourneyType.RiverBus
            else -> TapJourneyType.NotRecognised
        }
    }


    private fun toTravelCardDetails(productDTOS: List<ProductDTO>): List<TravelCardDetail> {
        return productDTOS.map {
            // The arguments are positional, so their order must follow TravelCardDetail's
            // constructor. A null ticketType gives a null last argument rather than failing.
            TravelCardDetail(
                it.name,
                it.startDate,
                it.expiryDate,
                it.duration,
                it.startZone,
                it.endZone,
                it.ticketType?.name
            )
        }
    }

    /**
     * The DTO's balance is copied unchanged into balanceInPence, so no unit conversion happens
     * here.
     */
    fun toMiteVia(miteViaDto: MiteViaDTO): MiteVia =
        MiteVia(
            number = miteViaDto.number,
            name = miteViaDto.name,
            balanceInPence = miteViaDto.balance,
            autoTopUp = miteViaDto.autoTopUp,
            autoTopUpAmount = miteViaDto.autoTopUpAmount,
            lastBalanceTxnTime = miteViaDto.lastBalanceTxnTime,
            cardEnabledType = miteViaDto.cardEnabledType,
            travelCards = toTravelCardDetails(miteViaDto.products),
        )


    fun toMiteViaStatus(miteViaResponseDTO: MiteViaResponseDTO): MiteViaStatus.Success {
        return MiteViaStatus.Success(
            miteViaResponseDTO.oysterCards.map { toMiteVia(it) },
            miteViaResponseDTO.oysterPaymentCards.map { toPaymentCard(it) })
    }

    fun toPaymentCard(oysterPaymentCard: OysterPaymentCardDTO): PaymentCard {
        // The last three arguments follow named ones positionally, so they fill the sixth to
        // eighth constructor parameters in order. Only the card brand is transformed, through
        // CardNumberHelper.displayCardBrand.
        return PaymentCard(
            cardType = CardNumberHelper.displayCardBrand(oysterPaymentCard.cardType),
            expiryMonth = oysterPaymentCard.expiryMonth,
            expiryYear = oysterPaymentCard.expiryYear,
            maskedCardNumber = oysterPaymentCard.maskedCardNumber,
            paymentToken = oysterPaymentCard.paymentToken,
            oysterPaymentCard.issueNumber,
            oysterPaymentCard.validMonth,
            oysterPaymentCard.validYear
        )
    }
}
