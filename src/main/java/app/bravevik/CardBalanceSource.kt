package app.bravevik

import app.travelcard.BuyTravelCardRepository

class CardBalanceSource(private val repository: BuyTravelCardRepository) {
    /**
     * Delegates straight to the repository; no card is passed from here.
     */
    suspend fun fetchBalance() = repository.buyTravelCard()
}
