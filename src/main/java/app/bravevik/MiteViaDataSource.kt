package app.bravevik

import app.travelcard.BuyTravelCardRepository
import java.util.Date
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class MiteViaDataSource(private val repository: BuyTravelCardRepository) {
    /**
     * Only the card number is taken from the card. cardNumber must stay the first parameter of
     * buyTravelCardProduct, because the positional arguments after it depend on that order.
     */
    suspend fun fetchProductPrice(
        miteVia: MiteVia,
        ticketType: String,
        duration: String,
        startDate: Date,
        fromZone: String,
        toZone: String
    ) =
        repository.buyTravelCardProduct(
            cardNumber = miteVia.number,
            ticketType,
            duration,
            startDate,
            fromZone,
            toZone
        )
}
