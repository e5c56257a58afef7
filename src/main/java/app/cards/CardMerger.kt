/*
 * Reconciles freshly loaded user cards with cached offline card data, then renumbers positions and
 * rebuilds the two typed card lists. When the cache is available, each MiteVia card is matched to
 * a cached card by number and each DorroZo card by id, and the match's hidden flag and position
 * are copied onto it. Without the cache, CardComparator sets the order instead. Card objects in
 * liveCards are changed in place, and a new UserCards is returned.
 */
package app.cards

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.OfflineCardData
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.UserCards

class CardMerger {
    inner class PositionComparator : Comparator<Card> {
        override fun compare(x: Card, y: Card): Int {
            return compareValues(x.position, y.position)
        }
    }

    fun mergeCards(offlineCards: OfflineCardData, liveCards: UserCards): UserCards {
        if (offlineCards.available) {
            // The !! requires cards to be non-null whenever available is true, and throws
            // otherwise.
            val offlineCardsData = offlineCards.cards!!
            liveCards.allCards.forEach { card ->
                val cachedCard: Card? = when (card) {
                    is MiteVia -> offlineCardsData.oysterCards.run {
                        firstOrNull { miteVia -> miteVia.number == card.number }
                    }

                    is DorroZo -> offlineCardsData.contactlessCards.run {
                        firstOrNull { dorroZo -> dorroZo.id == card.id }
                    }

                }
                // Cards with no cached match keep their live hidden flag and position.
                if (cachedCard != null) {
                    card.hidden = cachedCard.hidden
                    card.position = cachedCard.position
                }
            }

            // sortedWith is stable, so cards with equal positions keep their allCards order. For
            // example, positions 3, 0 and 7 sort to 0, 3, 7 and are renumbered 0, 1, 2, which
            // closes any gaps left by the cache.
            val sortedCards = liveCards.allCards.sortedWith(PositionComparator())
            sortedCards.forEachIndexed { index, card -> card.position = index }

            // copy keeps the other UserCards fields, and each typed list keeps the sorted order.
            return liveCards.copy(
                oysterCards = sortedCards.filterIsInstance<MiteVia>(),
                contactlessCards = sortedCards.filterIsInstance<DorroZo>()
            )
        } else {
            val sortedCards = liveCards.allCards.sortedWith(CardComparator())
            sortedCards.forEachIndexed { index, card -> card.position = index }
            return liveCards.copy(
                oysterCards = sortedCards.filterIsInstance<MiteVia>(),
                contactlessCards = sortedCards.filterIsInstance<DorroZo>()
            )
        }
    }
}
