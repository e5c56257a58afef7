/*
 * Hides or shows one card in the stored offline cards, then renumbers positions from zero and
 * saves them. Both public methods share one private routine.
 */
package app.cards

import app.secure.storage.OfflineCardsRepository
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class CardVisibilityManager(private val offlineCardsRepository: OfflineCardsRepository) {
    private fun updateCardVisibility(card: Card, hidden: Boolean) {
        val offlineData = offlineCardsRepository.getOfflineCardData()
        if (!offlineData.available) {
            return
        }
        val userCards = offlineData.cards!!

        // The stored copy, matched by number or id, is the one edited, not the card passed in.
        val cardToUpdate: Card? = when (card) {
            is MiteVia -> userCards.oysterCards.find { it.number == card.number }
            is DorroZo -> userCards.contactlessCards.find { it.id == card.id }
        }

        cardToUpdate?.let {
            it.hidden = hidden
            if (hidden) {
                // The hidden card moves to the end, after all other cards
                val visibleCards =
                    userCards.allCards.filterNot { userCard -> userCard == it }
                        .sortedBy { userCard -> userCard.position }.toMutableList()
                // Example: with A at 0, B at 1 and C at 2, hiding B renumbers A to 0 and C to 1,
                // and then B takes 2.
                visibleCards.forEachIndexed { index, visibleCard -> visibleCard.position = index }
                it.position = visibleCards.size
                visibleCards.add(card)
            } else {
                // Showing renumbers cards by their old position, with visible cards first and
                // hidden cards after, so the shown card rejoins the visible ones in its old order.
                val (visibleCards, hiddenCards) = userCards.allCards
                    .sortedBy { userCard -> userCard.position }
                    .partition { userCard -> !userCard.hidden }

                (visibleCards + hiddenCards).forEachIndexed { index, visibleCard ->
                    visibleCard.position = index
                }
            }
        }

        // This is also reached when no stored card matches, so the cards are saved unchanged.
        offlineCardsRepository.saveCards(userCards)
    }

    fun hideCard(card: Card) {
        updateCardVisibility(card, true)
    }

    fun showCard(card: Card) {
        updateCardVisibility(card, false)
    }
}
