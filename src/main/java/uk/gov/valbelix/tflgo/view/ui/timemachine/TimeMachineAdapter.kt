/*
 * Shows the time machine list items in a RecyclerView and lets the user select only one of them at
 * a time. Each bind records where the selected row sits. A click unselects the previous row,
 * selects the new one, turns on `loading` and tells the listener. While `loading` is true, further
 * clicks are ignored until the owner sets it back to false. Long presses go straight to the
 * listener.
 */
package uk.gov.valbelix.tflgo.view.ui.timemachine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import logging.Logger2
import app.res.ResIdsOne
import ui.TimeMachineItemHolder
import uk.gov.valbelix.tflgo.entities.timemachine.TimeMachineListItem

class TimeMachineAdapter : RecyclerView.Adapter<TimeMachineItemHolder>() {

    interface Listener {
        fun onItemSelected(item: TimeMachineListItem)
        fun onItemLongPressed(item: TimeMachineListItem)
    }

    /**
     * This must be assigned before any row is clicked or long-pressed, otherwise the lateinit
     * access throws.
     */
    lateinit var listener: Listener

    var items = emptyList<TimeMachineListItem>()

    /**
     * The adapter only ever sets this to true, on each accepted selection, so whoever receives
     * `onItemSelected` must clear it to allow another selection.
     */
    var loading = false

    /**
     * The value -1 means no selected row is known, so there is nothing to unselect on the next
     * click.
     */
    private var oldSelectedPosition = -1

    private fun onItemClick(holder: TimeMachineItemHolder, currentItem: TimeMachineListItem, view: View) {

        if (loading) { Logger2.info("TimeMachine - Is in Loading mode, selection ignored"); return }
        // Tapping the row that is already selected does nothing, and the listener is not called
        // again.
        if (oldSelectedPosition != holder.getAdapterPosition()) {
            if (oldSelectedPosition != -1) {
                items[oldSelectedPosition].isSelected = false
                notifyItemChanged(oldSelectedPosition)
            }

            loading = true
            currentItem.isSelected = true
            notifyItemChanged(holder.getBindingAdapterPosition())
            oldSelectedPosition = holder.getBindingAdapterPosition()
            listener.onItemSelected(currentItem)
        }
    }
    private fun onItemLongClick(currentItem: TimeMachineListItem, view: View?): Boolean {
        listener.onItemLongPressed(currentItem)
        // Returning true consumes the long press, so no click is delivered for the same gesture.
        return true
    }

    fun bindItem(holder: TimeMachineItemHolder, i: Int) {

        val item = items[i]
        // Rebinding a row whose item is already marked selected, for example after `items` is
        // replaced, restores the remembered position so the next click can clear it.
        if (item.isSelected) { oldSelectedPosition = holder.getAdapterPosition() }
        holder.bind(item, item.isSelected)

        holder.itemView.setOnClickListener   { view -> onItemClick(holder, item, view) }
        holder.itemView.setOnLongClickListener { view -> onItemLongClick(item, view) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeMachineItemHolder {
        return TimeMachineItemHolder(
            LayoutInflater.from(parent.context).inflate(ResIdsOne.time_machine_item, parent, false)
        )
    }

    // Show data into each View Holders.
    override fun onBindViewHolder(holder: TimeMachineItemHolder, position: Int) { bindItem(holder, position) }
    override fun getItemCount(): Int { return items.size }

}
