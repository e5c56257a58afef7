/*
 * Renders one saved card row and turns touches on it into CardListener calls. bind fills the name,
 * number, image and status from the card's concrete type, picks icons and background colour from
 * its selected flag, and then sets the row up for one of two modes. In select mode the card lies
 * flat, a press on its edit icon can start a drag, and clicks select or remove it. In normal mode
 * the card is lifted and a click is reported through onCardAction. Listeners and styles are set
 * again on each bind, since a holder is reused for other cards.
 */
package app.mitevia.ui

import android.animation.AnimatorInflater
import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.cards.BalanceFormatter
import app.cards.CardUtils
import app.core.AccessibilityViewUtils
import app.navigation.R
import databinding.CardItemBinding
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.Card
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.DorroZo
import uk.gov.valbelix.tflgo.securestorage.mitevia.model.MiteVia

class CardItemViewHolder(
    private val binding: CardItemBinding,
    private val cardListener: CardListener
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Flag passed to the last bind, read through isSelected.
     */
    private var selected = false
    /**
     * Both colours are resolved once per holder from its context.
     */
    private val unselectedColor: Int = ContextCompat.getColor(itemView.context, R.color.card_background_unselected)
    private val selectedColor: Int = ContextCompat.getColor(itemView.context, R.color.card_background_selected)

    /**
     * Gives the adapter the edit icon so it can announce a move on it.
     */
    fun getBinding(): CardItemBinding {
        return binding
    }

    /**
     * Binds [card]. In [selectMode] the card is flat and can be toggled via [selected];
     * otherwise it is lifted and a click on it is reported as a remove request.
     */
    fun bind(card: Card, selected: Boolean, selectMode: Boolean) {
        // Stored first, so isSelected reflects this bind.
        this.selected = selected
        if (card is MiteVia) {
            bindMiteVia(card)
        } else if (card is DorroZo) {
            bindDorroZo(card)
        }
        if (!selected) {
            binding.leftIconEdit.setImageResource(R.drawable.ic_card_select_unselected)
            binding.rightIconEdit.setImageResource(R.drawable.ic_card_edit_unselected)
            binding.cardView.setCardBackgroundColor(unselectedColor)
        } else {
            binding.leftIconEdit.setImageResource(R.drawable.ic_card_select_selected)
            binding.rightIconEdit.setImageResource(R.drawable.ic_card_edit_selected)
            binding.cardView.setCardBackgroundColor(selectedColor)
        }
        if (selectMode) {
            disableLift()

            // Only an unselected card can be dragged by its edit icon; a selected one has the
            // listener removed, so a reused holder cannot start a drag.
            if (!selected) {
                setTouchListener(card)
            } else {
                clearTouchListener()
            }

            // A click on the whole card only counts while it has accessibility focus
            itemView.setOnClickListener { view: View ->
                if (view.isAccessibilityFocused) {
                    // An unselected card is reported as selected and a selected one as removed.
                    notifyCardAction(selected, card)
                }
            }
            itemView.accessibilityDelegate = AccessibilityActionDelegate(selected)
            // The left icon does the same as a focused click, without the focus check.
            binding.leftIconEdit.setOnClickListener { notifyCardAction(selected, card) }
        } else {
            enableLift()
            // No drag in normal mode, and a click on the row goes straight to onCardAction.
            clearTouchListener()
            itemView.setOnClickListener { cardListener.onCardAction(card) }

            // Accessibility role and action description for the card
            AccessibilityViewUtils.setRoleAndDescription(
                itemView,
                itemView.getContext().getString(R.string.card_accessibility_role),
                itemView.getContext().getString(R.string.card_remove_action_description)
            )
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun clearTouchListener() {
        binding.rightIconEdit.setOnTouchListener(null)
    }

    // Reports a press on the edit icon as soon as the finger goes down
    @SuppressLint("ClickableViewAccessibility")
    private fun setTouchListener(card: Card) {
        binding.rightIconEdit.setOnTouchListener { _: View?, motionEvent: MotionEvent ->
            if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                cardListener.onStartDrag(this, card)
            }
            // false leaves the event unconsumed, so the icon's own touch handling still runs after
            // the drag starts.
            false
        }
    }

    /**
     * Receives the selected value captured when the listener was created, not the current field.
     */
    private fun notifyCardAction(selected: Boolean, card: Card) {
        if (!selected) {
            cardListener.onCardSelected(card)
        } else {
            cardListener.onCardRemoved(card)
        }
    }

    private fun bindDorroZo(card: DorroZo) {
        val cardName = card.cardName
        var status: String? = null
        binding.cardName.text = cardName
        // Shown as the prefix followed by the last four digits only.
        binding.cardNumber.text =  itemView.context.getString(R.string.contactless_card_number_prefix) + card.lastFourDigits
        binding.cardImage.setImageResource(CardUtils.cardTypeIconRes(card.cardType))
        // An invalid card gets the invalid status whatever its expiry; a valid one gets valid if
        // CardUtils accepts its expiry month and year, else expired.
        if (card.isValidCard()) {
            if (CardUtils.isExpiryValid(card.expiryMonth, card.expiryYear)) {
                status = itemView.context.getString(R.string.contactless_card_valid)
                setStatusText(itemView.context.getString(R.string.contactless_card_valid))
            } else {
                status = itemView.context.getString(R.string.contactless_card_expired)
                setStatusText(itemView.context.getString(R.string.contactless_card_expired))
            }
        } else {
            status = itemView.context.getString(R.string.contactless_card_invalid)
            setStatusText(itemView.context.getString(R.string.contactless_card_invalid))
        }
        // chunked(1) turns "1234" into the list [1, 2, 3, 4], and that list's text is put into the
        // description, so the digits are given one by one.
        itemView.contentDescription = itemView.context.getString(
            R.string.contactless_card_content_description, cardName,
            card.lastFourDigits.chunked(1),
            status
        )
    }

    /**
     * Sets the text and the font together; the DorroZo path uses it for every status.
     */
    private fun setStatusText(text: String) {
        binding.cardStatus.text = text
        binding.cardStatus.typeface = ResourcesCompat.getFont(itemView.context, R.font.card_status)
    }

    private fun bindMiteVia(card: MiteVia) {
        var status: String? = null
        // Falls back to the default Oyster name when the card has none.
        val name = if ((card.name != null)) card.name else
            itemView.context.getText(R.string.oyster_card_default_name)
        binding.cardName.text = name
        // Groups the number in fours with two spaces, for example "123456789012" becomes "1234
        // 5678  9012"; a shorter last group stays as it is.
        binding.cardNumber.text = card.number.chunked(4).joinToString("  ")
        binding.cardImage.setImageResource(R.drawable.ic_oyster_card)
        // An unsupported card shows a fixed message on the default background in place of a
        // balance.
        if (card.isNotSupported()) {
            binding.cardStatus.typeface = ResourcesCompat.getFont(itemView.context, R.font.card_status)
            binding.cardStatus.text = itemView.context.getString(R.string.oyster_card_not_supported)
            binding.cardStatusBackground.setBackgroundResource(R.drawable.bg_balance_default)
            status = itemView.context.getString(R.string.oyster_card_not_supported)
        } else {
            binding.cardStatus.text = BalanceFormatter.formatBalance(card)
            // The warning background is used when either check holds; otherwise the default
            // background is used.
            if (card.isLowBalance() || card.isTravelCardToBeExpired) {
                binding.cardStatusBackground.setBackgroundResource(R.drawable.bg_balance_warning)
            } else {
                binding.cardStatusBackground.setBackgroundResource(R.drawable.bg_balance_default)
            }
            status = BalanceFormatter.formatBalance(card)
        }
        // The spoken description uses BalanceFormatter.balanceText instead of the shown status,
        // and lists the number's digits one by one.
        itemView.contentDescription = itemView.getContext()
            .getString(
                R.string.oyster_card_content_description,
                name.toString(),
                card.number.chunked(1),
                BalanceFormatter.balanceText(itemView.getContext(), card)
            )
    }

    fun isSelected(): Boolean {
        return selected
    }

    /**
     * Lifted state plus a state-list animator loaded from card_lift. The row is set in its state
     * by a transition from that state to itself: a transition runs only as the row is drawn, one
     * that a row below the fold has not run yet would swallow the next change back, and a jump
     * along the flat-to-lifted one would leave the edit icons faded out.
     */
    private fun enableLift() {
        binding.cardLayout.setTransition(R.id.state_card_lifted, R.id.state_card_lifted)
        binding.cardView.stateListAnimator =
            AnimatorInflater.loadStateListAnimator(itemView.context, R.animator.card_lift)
    }

    /**
     * Mirror of enableLift: holds the flat state by a flat-to-flat transition and removes the
     * state-list animator.
     */
    private fun disableLift() {
        binding.cardLayout.setTransition(R.id.state_card_flat, R.id.state_card_flat)
        binding.cardView.stateListAnimator = null
    }
}
