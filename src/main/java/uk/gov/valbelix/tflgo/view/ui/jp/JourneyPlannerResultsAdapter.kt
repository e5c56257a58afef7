/*
 * Feeds a RecyclerView of journey results with three row kinds: banners, tiles for walking or
 * cycling journeys, and standard journey rows. getItemViewType picks the kind from each item,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the row. For journey
 * rows it also stores the journey in the view's tag, so a single shared click listener can hand it
 * to the OnJourneyClickListener. The listener has to be assigned before any journey row is
 * clicked.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.AccessibilityViewUtils
import journey.ui.JourneyTileViewHolder
import journey.ui.JourneyViewHolder
import journey.ui.TextViewHolder
import resources.R
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult

class JourneyPlannerResultsAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Replacing this list has no side effects, so callers have to notify the adapter themselves
     * after setting it.
     */
    var items: List<JourneyPlannerResultsViewStateItem> = listOf()
    /**
     * Read without a check in onItemClicked, so clicking a journey row before this is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: OnJourneyClickListener

    /**
     * One instance is shared by every journey row, which is told apart by its tag rather than by
     * its adapter position.
     */
    private val itemClickListener = View.OnClickListener { view -> onItemClicked(view) }

    private fun onItemClicked(view: View) {
        // The tag is set in onBindViewHolder, and only journey rows get this listener, so the cast
        // only sees journey views.
        val result = view.tag as UiJourneyResult
        listener.onJourneyClick(result)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * 0 for banners; 1 for walking or cycling journeys, shown as tiles; 2 for every other item.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        // For example, a Journey whose result is a cycling request gives 1 and so uses the tile
        // layout, while any Banner gives 0.
        return when (item) {
            is JourneyPlannerResultsViewStateItem.Journey -> when {
                item.journey.isWalkingRequest ||
                        item.journey.isCyclingRequest -> 1

                else -> 2
            }

            else -> 0
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class follows from the view type, so each cast of items[position] matches the
        // item that chose that type.
        when (holder) {
            is TextViewHolder -> holder.bind(items[position] as JourneyPlannerResultsViewStateItem.Banner)
            is JourneyTileViewHolder -> {
                val item = (items[position] as JourneyPlannerResultsViewStateItem.Journey)
                holder.bind(item)
                with(holder.itemView) {
                    // onItemClicked reads this tag back to pass the journey to the listener.
                    tag = item.journey
                    setOnClickListener(itemClickListener)
                    AccessibilityViewUtils.setRole(this, context.getString(R.string.journey_result_role))
                }
            }

            is JourneyViewHolder -> {
                val item = (items[position] as JourneyPlannerResultsViewStateItem.Journey)
                holder.bind(item)
                with(holder.itemView) {
                    tag = item.journey
                    setOnClickListener(itemClickListener)
                    AccessibilityViewUtils.setRole(this, context.getString(R.string.journey_result_role))
                }
            }
        }
        // Runs for every row, banners included, so all rows get the same journey result
        // description.
        with(holder.itemView) {
            AccessibilityViewUtils.setContentDescription(this, context.getString(R.string.journey_result_content_description))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than 0 or 1 falls through to the standard journey row.
        return when (viewType) {
            0 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_journey_banner, parent, false)
                TextViewHolder(view)
            }

            1 -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_journey_tile, parent, false)
                JourneyTileViewHolder(view)
            }

            else -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = inflater.inflate(R.layout.item_journey_result, parent, false)
                JourneyViewHolder(view)
            }
        }
    }

    interface OnJourneyClickListener {
        fun onJourneyClick(result: UiJourneyResult)
    }

    companion object {
        const val SPAN_COUNT = 8
    }
}
