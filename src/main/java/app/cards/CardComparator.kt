/*
 * Orders cards for display by their stored position. Ties between cards of the same type are
 * broken by name, and otherwise Oyster comes before Contactless.
 */
package app.cards

import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.CardType
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class CardComparator : Comparator<Card> {
    private fun Card.getName(): String {
        return when (this) {
            is MiteVia -> cardName
            is DorroZo -> cardName
        }
    }

    fun compareCards(o1: Card, o2: Card): Int {
        val positionCompare = o1.position.compareTo(o2.position)
        return when {
            positionCompare != 0 -> positionCompare
            o1.type == o2.type -> o1.getName().compareTo(o2.getName())
            // For two cards both at position 3, comparing an Oyster card with a Contactless one
            // gives -1, so the Oyster card sorts first.
            o1.type == CardType.Oyster && o2.type == CardType.Contactless -> -1
            else -> 1
        }
    }

    override fun compare(o1: Card, o2: Card): Int {
        return compareCards(o1, o2)
    }
}
