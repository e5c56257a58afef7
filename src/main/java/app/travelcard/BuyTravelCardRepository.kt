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
        cardNumber: String,
        ticketType: String,
        duration: String,
        startDate: Date,
        fromZone: String,
        toZone: String
    ): TravelCardProduct
}
