/*
 * Renames one stored offline contactless card. It reads the offline card data, finds the card by
 * id, changes its name in place and saves the whole card set only when the name actually differs.
 */
package app.payments

import app.secure.storage.OfflineCardsRepository

class OfflineCardNameUpdater(
    private val offlineCardsRepository: OfflineCardsRepository,
) {

    fun updateCardName(cardId: String, cardName: String) {
        val data = offlineCardsRepository.getOfflineCardData()
        if (!data.available) {
            return
        }

        // This relies on cards being set whenever available is true, and the !! throws otherwise.
        val cards = data.cards!!
        val card = cards.contactlessCards.firstOrNull { it.id == cardId }
        // An unknown id or an unchanged name skips the save.
        if (card?.name != cardName && card != null) {
            card.name = cardName
            offlineCardsRepository.saveCards(cards)
        }
    }
}
