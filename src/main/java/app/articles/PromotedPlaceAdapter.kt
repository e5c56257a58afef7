/*
 * Shows a list of PromotedPlace items as inflated rows and reports clicks and scroll visibility
 * through one PlaceSelectionListener. When the adapter is attached to a RecyclerView that uses a
 * LinearLayoutManager, it adds a scroll listener. On each scroll event that listener slices out
 * the visible items and reports whether the final item is on screen. Clicks report the adapter
 * position. The listener must be set before the first scroll or tap.
 */
package app.articles

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.R
import kotlin.math.min
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace

class PromotedPlaceAdapter :
    RecyclerView.Adapter<PromotedPlaceViewHolder>() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, so both
     * scroll and click callbacks depend on it being set first.
     */
    lateinit var listener: PlaceSelectionListener

    /**
     * Assigning a new list makes no notify call here, so the rows already shown do not change from
     * this assignment alone.
     */
    var items = listOf<PromotedPlace>()

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Scroll reporting is installed only for a LinearLayoutManager or a subclass of it; with
        // any other layout manager the method returns without adding a listener.
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val firstVisible = layoutManager.findFirstVisibleItemPosition()
                val lastVisible = layoutManager.findLastVisibleItemPosition()

                // Either position is -1 (RecyclerView.NO_POSITION) when no item is laid out, and
                // slicing with it would throw.
                if (firstVisible == -1 || lastVisible == -1) return

                // The upper bound is clamped to the list size; for example, first 2, last 4 and
                // size 4 give subList(2, 4).
                val visibleItems = items.subList(firstVisible, min(lastVisible + 1, items.size))

                // This is true once the last visible index reaches the end; for example, size 5
                // and last 4 give min(5, 5) = 5, which equals the size.
                val isLastItemVisible = items.size == min(lastVisible + 1, items.size)
                listener.onVisibleRangeChanged(visibleItems, isLastItemVisible)
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PromotedPlaceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_editorials_item, parent, false)
        return PromotedPlaceViewHolder(view)
    }

    override fun onBindViewHolder(holder: PromotedPlaceViewHolder, position: Int) {
        holder.bind(items[position], items.size)
        // The lambda captures the position at bind time, so the reported index is the one this row
        // was last bound at.
        holder.itemView.setOnClickListener { view -> onItemClicked(position, view) }
    }

    override fun getItemCount() = items.size

    private fun onItemClicked(position: Int, view: View) {
        listener.onItemSelected(position)
    }

    interface PlaceSelectionListener {
        fun onItemSelected(position: Int)
        fun onVisibleRangeChanged(items: List<PromotedPlace>, isLastItemVisible: Boolean)
    }
}
