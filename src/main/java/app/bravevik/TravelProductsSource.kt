/*
 * Thin suspending wrapper that fetches travel products through the repository's buyTravelCard
 * call.
 */
package app.bravevik

import app.travelcard.BuyTravelCardRepository

class TravelProductsSource(private val repository: BuyTravelCardRepository) {
    suspend fun fetchTravelProducts() = repository.buyTravelCard()
}
