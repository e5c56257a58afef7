/*
 * Backs a RecyclerView of saved cards with two layouts, chosen by isEditing. Outside editing it
 * shows the oysterCards followed by one add-card footer. In editing it shows the oysterCards, then
 * a title row at index oysterCards.size when contactlessCards is non-empty, then the
 * contactlessCards. getItemCount, getItemViewType and getCardAt all assume that same index layout,
 * so a change to one must be matched in the others. Card rows are drawn by CardItemViewHolder,
 * user actions go out through the CardListener, and drags arrive through onCardMoved, which
 * reorders oysterCards only.
 */
package app.mitevia.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import app.navigation.R
import databinding.CardItemBinding
import ui.touch.announceContentDescription
import app.payments.card.PaymentCard
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia
import java.util.Collections

class CardAdapter(private val cardAdapterListener: CardListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var oysterCards: MutableList<Card> = ArrayList()
    var contactlessCards: MutableList<Card> = ArrayList()
    /**
     * Emptied by clearAll, but no row of this adapter is built from it.
     */
    var otherCards: MutableList<PaymentCard> = ArrayList()
    /**
     * Set by the first applied drag move and never cleared here.
     */
    var isReordered = false
    var isEditing: Boolean = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Example in editing mode with 2 oyster and 3 contactless cards: index 1 gives oysterCards[1],
     * index 2 is the title and must not be passed in, and index 3 gives contactlessCards[3 - 1 -
     * 2], the first contactless card.
     */
    private fun getCardAt(index: Int): Card {
        return if (index < oysterCards.size) {
            oysterCards[index]
        } else {
            // skip the title row that sits between the two lists
            contactlessCards[index - 1 - oysterCards.size]
        }
    }

    init {
        // Lets RecyclerView match rows across changes by the values from getItemId.
        setHasStableIds(true)
    }

    fun onCardMoved(from: Int, to: Int, holder: CardItemViewHolder) {
        // only moves within the first list are applied
        if (to >= oysterCards.size) {
            return
        }
        // Swapping exchanges only the two entries; for adjacent positions this is the same as
        // moving the card one step.
        Collections.swap(oysterCards, from, to)
        notifyItemMoved(from, to)
        // The card now at to is the dragged one; it falls back to the default Oyster name when it
        // has none.
        val cardName = oysterCards[to].name ?: holder.itemView.getContext().getString(R.string.oyster_card_default_name)
        // to is zero-based, so a card dropped at index 2 is announced as position 3.
        val contentDescription = holder.itemView.getContext()
            .getString(R.string.card_moved_announcement, cardName, to + 1)
        // The announcement is made on both the row and its edit icon.
        holder.itemView.announceContentDescription(contentDescription)
        holder.getBinding().rightIconEdit.announceContentDescription(contentDescription)
        cardAdapterListener.onCardMoved(from, to)
        isReordered = true
    }

    fun clearAll() {
        oysterCards.clear()
        otherCards.clear()
        contactlessCards.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // if the edit view is active, don't show the footer
        return if (!isEditing) {
            // The extra row is the add-card footer at index oysterCards.size.
            oysterCards.size + 1
        } else {
            // include the title and flatten the list
            oysterCards.size + contactlessCards.size + if (contactlessCards.isNotEmpty()) 1 else 0
        }
    }

    override fun getItemId(i: Int): Long {
        return if (getItemViewType(i) == 0) {
            // Card rows hash the MiteVia number or the DorroZo id; footer and title rows get
            // NO_ID.
            when (val card = getCardAt(i)) {
                is MiteVia -> card.number.hashCode()
                is DorroZo -> card.id.hashCode()
            }.toLong()
        } else {
            RecyclerView.NO_ID
        }
    }

    // view types: 0 = card, 1 = footer, 3 = title
    override fun getItemViewType(i: Int): Int {
        return if (!isEditing) {
            if (i < oysterCards.size) 0 else 1
        } else {
            // Example with 2 oyster cards: indices 0 and 1 are cards, index 2 is the title, and
            // later indices are contactless cards.
            if (i == oysterCards.size) 3 else 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        if (holder is CardItemViewHolder) {
            val card = getCardAt(i)
            // True only for rows after the title, the contactless cards; bind takes it as its
            // selected flag, which chooses the selected icons and colour and makes a click report
            // a removal.
            val isContactless = i > oysterCards.size
            holder.bind(card, isContactless , isEditing)

        } else if (holder is ItemViewHolder) {
            with(holder) {
                // The footer's click asks the listener to show the add-card options.
                itemView.setOnClickListener { cardAdapterListener.showAddCardOptions() }

                // Accessibility role and action description for the footer
                AccessibilityViewUtils.setRoleAndDescription(
                    itemView,
                    itemView.context.getString(R.string.card_accessibility_role),
                    itemView.context.getString(R.string.add_card_action_description)
                )
            }
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Card rows get the binding and the listener; view type 3, the title, falls to the
            // else branch.
            0 -> CardItemViewHolder(
                        CardItemBinding.inflate(inflater, parent, false), cardAdapterListener
                )
            1 -> ItemViewHolder(
                inflater.inflate(R.layout.view_add_card_inline, parent, false)
            )

            else -> CardViewHolder(
                inflater.inflate(R.layout.view_manage_card_header, parent, false)
            )
        }
    }

    companion object {
        const val GRID_SPAN_COUNT = 8
    }
}
