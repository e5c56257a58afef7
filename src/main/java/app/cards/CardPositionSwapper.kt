/*
 * Swaps the positions of the stored cards found at two given positions and saves them, doing
 * nothing when offline card data is unavailable.
 */
package app.cards

import app.secure.storage.OfflineCardsRepository

class CardPositionSwapper(private val offlineCardsRepository: OfflineCardsRepository) {

    fun swapPositions(from: Int, to: Int) {
        val offlineData = offlineCardsRepository.getOfflineCardData()
        if (!offlineData.available) {
            return
        }
        val userCards = offlineData.cards
        userCards.let { userCard ->
            val cards = userCard!!.allCards
            val fromCard = cards.find { it.position == from }
            val toCard = cards.find { it.position == to }
            // When one of the positions has no card, only the other card moves, and the cards are
            // still saved.
            toCard?.position = from
            fromCard?.position = to
            offlineCardsRepository.saveCards(userCard)
        }
    }
}
