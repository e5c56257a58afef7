package app.travelcard

import java.util.Date
import uk.gov.valbelix.tflgo.payments.oyster.model.TravelCardProduct
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription

/**
 * What can be bought as a travelcard (ticket types, durations, zones), and the product and price
 * of one choice for a card.
 */
interface BuyTravelCardRepository {

    suspend fun buyTravelCard(): BuyTravelCardDescription

    suspend fun buyTravelCardProduct(
        productCode: String,
        zoneCode: String,
        ticketTypeCode: String,
        startDate: Date,
        durationCode: String,
        cardType: String
    ): TravelCardProduct
}
