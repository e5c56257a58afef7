package app.mitevia.ui

import androidx.recyclerview.widget.RecyclerView
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card

/**
 * What the card list's rows report to the screen that holds them.
 */
interface CardListener {
    /** The add-card row under the cards was tapped. */
    fun showAddCardOptions()

    /** A shown card was marked to be hidden (edit mode). */
    fun onCardSelected(card: Card)

    /** A hidden card was marked to be shown again (edit mode). */
    fun onCardRemoved(card: Card)

    /** The drag handle of a card was pressed (edit mode). */
    fun onStartDrag(viewHolder: RecyclerView.ViewHolder, card: Card)

    /** A card was dragged from one position to another (edit mode). */
    fun onCardMoved(oldPosition: Int, newPosition: Int)

    /** A card was tapped outside edit mode: open its detail. */
    fun onCardAction(card: Card)
}
