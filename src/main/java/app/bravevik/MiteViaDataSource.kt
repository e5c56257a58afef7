package app.bravevik

import app.travelcard.BuyTravelCardRepository
import java.util.Date
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class MiteViaDataSource(private val repository: BuyTravelCardRepository) {
    /**
     * Only the card number is taken from the card. cardNumber must stay the first parameter of
     * fetchHistory, because the positional arguments after it depend on that order.
     */
    suspend fun fetchCardHistory(
        miteVia: MiteVia,
        days: String,
        isChip: String,
        date: Date,
        startingAt: String,
        endingAt: String
    ) =
        repository.buyTravelCardProduct(
            productCode = miteVia.number,
            days,
            isChip,
            date,
            startingAt,
            endingAt
        )
}
