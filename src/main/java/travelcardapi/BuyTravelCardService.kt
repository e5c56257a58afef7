package travelcardapi

import api.result.SafeApiCall
import app.requests.RequestDateFormatter
import java.util.Date

class BuyTravelCardService(
    private val buyTravelCardApi: BuyTravelCardApi
) : SafeApiCall() {

    /**
     * Results come back in whatever form SafeApiCall.callApi produces.
     */
    suspend fun buyTravelCard() = callApi {
        buyTravelCardApi.getTravelCardOptions()
    }

    /**
     * The arguments arrive in the order the purchase form gives them (MiteViaDataSource): the
     * card number, then the ticket type, duration, start date and the two zones.
     */
    suspend fun buyTravelCardProduct(
        ocNumber: String,
        ticketType: String,
        duration: String,
        startDate: Date,
        fromZone: String,
        toZone: String
    ) = callApi {
        buyTravelCardApi.getTravelCardProduct(
            ocNumber = ocNumber,
            ticketType = ticketType,
            duration = duration,
            startDate = RequestDateFormatter.instance.formatter().format(startDate),
            fromZone = fromZone,
            toZone = toZone
        )
    }
}
