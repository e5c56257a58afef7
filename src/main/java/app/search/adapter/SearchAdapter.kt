/*
 * Drives the search results list. Each SearchRow in items is mapped to a view type, the matching
 * layout and holder are created, and the holder is bound and given a click handler. Clicks on
 * result rows pass the row's SearchItem to listener.onSearchItemSelected, and the footer image
 * calls listener.onLocationPermissionRequest. While binding, the adapter also records selectedId,
 * the key of the first selectable result; when position 0 is the location row, the next result
 * bound counts as first. getItemViewType and onCreateViewHolder must stay in step, because
 * onBindViewHolder casts each row by the holder type it finds.
 */
package app.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.res.R
import app.search.SearchItem
import app.torrelin.ObdeVioDisruptionType
import app.torrelin.JalteVioType
import uk.gov.valbelix.tflgo.view.ui.search.SearchRow

class SearchAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Positions in every method index into this list; getItemCount returns its size.
     */
    var items: List<SearchRow> = listOf()

    /**
     * Key of the first selectable result: a rail station's primaryText, a line's id, or a non-null
     * marker for a stop-point row. It stays null until such a row is bound.
     */
    var selectedId: String? = null
        private set

    companion object {
        private const val ITEM_TYPE_STOP_POINT = 0
        private const val ITEM_TYPE_STOP_POINT_BUSY = 1
        private const val ITEM_TYPE_STOP_DETAILS = 2
        private const val ITEM_TYPE_FOOTER = 3
        private const val ITEM_TYPE_HEADER_EMPTY = 4
        private const val ITEM_TYPE_LOCATION_HEADER = 5
        private const val ITEM_TYPE_LINE_DETAILS = 6
    }

    /**
     * True when the row at position 0 is the location row; this lets the next result bound take
     * selectedId even though its position is not 0.
     */
    private var firstItemLocation: Boolean = false
    /**
     * Must be assigned before any row is clicked; it is read only inside the click lambdas, so an
     * unset listener fails at click time.
     */
    lateinit var listener: Listener

    /**
     * Example: a RailStationRow whose jalteVioType is PlannedClosure gets
     * ITEM_TYPE_STOP_POINT_BUSY, and so does one with type None but a stop disruption other than
     * None.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is SearchRow.FooterRow -> ITEM_TYPE_FOOTER
            is SearchRow.HeaderRow -> ITEM_TYPE_HEADER_EMPTY
            is SearchRow.RailStationRow -> {
                // Stops without closures or step-free issues use the plain layout
                if (listOf(
                        JalteVioType.RealTimeInterchangeMessage,
                        JalteVioType.Information,
                        JalteVioType.None
                    ).contains(item.railStation.jalteVioType) &&
                    item.railStation.stopObdeVioDisruptionType == ObdeVioDisruptionType.None
                ) {
                    ITEM_TYPE_STOP_POINT
                } else {
                    ITEM_TYPE_STOP_POINT_BUSY
                }
            }
            is SearchRow.StopPointRow -> ITEM_TYPE_STOP_DETAILS
            is SearchRow.PlaceRow -> ITEM_TYPE_LOCATION_HEADER
            is SearchRow.LineRow -> ITEM_TYPE_LINE_DETAILS
        }
    }

    override fun getItemCount(): Int = items.size


    interface Listener {
        fun onLocationPermissionRequest()
        fun onSearchItemSelected(searchItem: SearchItem)
    }

    /**
     * Maps a row to its SearchItem; footer and header rows have none, and error throws
     * IllegalStateException for them.
     */
    fun getSearchItemAt(position: Int): SearchItem = when (val item = items[position]) {
        is SearchRow.RailStationRow -> item.railStation
        is SearchRow.PlaceRow -> item.place
        is SearchRow.LineRow -> item.line
        is SearchRow.StopPointRow -> item.stopPoint
        else -> error("Other types cannot be deleted from history")
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Binding position 0 restarts the selection, so rebinding from the top recomputes
        // selectedId instead of keeping the old key.
        if (position == 0) {
            selectedId = null
            firstItemLocation = false
        }

        val item = items[position]
        // Each cast relies on onCreateViewHolder pairing a holder with one row type, for example
        // LocationViewHolder with PlaceRow and PlaceViewHolder with StopPointRow; a mismatch
        // throws ClassCastException.
        when (holder) {
            is LocationViewHolder -> {
                val location = (item as SearchRow.PlaceRow).place
                holder.bindLocation(location)

                holder.itemView.setOnClickListener {
                    listener.onSearchItemSelected(location)
                }

                // Only a location row at position 0 sets this flag, and it stays true until
                // position 0 is bound again.
                if (position == 0) firstItemLocation = true
            }
            is StopPointResultViewHolder -> {
                val stopPoint = (item as SearchRow.RailStationRow).railStation
                holder.bindStopPointResult(stopPoint)

                holder.itemView.setOnClickListener {
                    listener.onSearchItemSelected(stopPoint)
                }

                // A row claims selectedId only while it is null, so the first qualifying row bound
                // wins and later rows leave it unchanged.
                if (selectedId == null && (position == 0 || firstItemLocation)) {
                    selectedId = stopPoint.primaryText
                }
            }
            is StopPointViewHolder -> {
                val stopPoint = (item as SearchRow.RailStationRow).railStation
                holder.bindStopPoint(stopPoint)

                holder.itemView.setOnClickListener {
                    listener.onSearchItemSelected(stopPoint)
                }

                if (selectedId == null && (position == 0 || firstItemLocation)) {
                    selectedId = stopPoint.primaryText
                }
            }
            is LineResultViewHolder -> {
                val lineItem = (item as SearchRow.LineRow).line
                holder.bindLineResult(lineItem)

                holder.itemView.setOnClickListener {
                    listener.onSearchItemSelected(lineItem)
                }

                if (selectedId == null && (position == 0 || firstItemLocation)) {
                    // Line rows use the line id as the key, not display text.
                    selectedId = lineItem.line.id
                }
            }
            is PlaceViewHolder -> {
                val place = (item as SearchRow.StopPointRow).stopPoint
                holder.bindPlace(place)

                holder.itemView.setOnClickListener {
                    listener.onSearchItemSelected(place)
                }

                if (selectedId == null && (position == 0 || firstItemLocation)) {
                    // A non-null value is stored so later rows cannot claim the selection, though
                    // no key is taken from the stop point.
                    selectedId = ""
                }
            }
            is ImageViewHolder -> {
                // The footer has no SearchItem, so its image asks the listener for location
                // permission.
                holder.imageView.setOnClickListener { listener.onLocationPermissionRequest() }
            }
        }
    }

    /**
     * Each view type inflates its own layout with attachToRoot false, since RecyclerView attaches
     * the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            ITEM_TYPE_STOP_POINT -> {
                StopPointResultViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_stop_point, parent, false)
                )
            }
            ITEM_TYPE_STOP_POINT_BUSY -> {
                StopPointViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_stop_point_disrupted, parent, false)
                )
            }

            ITEM_TYPE_STOP_DETAILS -> {
                PlaceViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_place, parent, false)
                )
            }

            ITEM_TYPE_HEADER_EMPTY -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_header, parent, false)
                )
            }
            ITEM_TYPE_LOCATION_HEADER -> {
                LocationViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_location, parent, false)
                )
            }
            ITEM_TYPE_LINE_DETAILS -> {
                LineResultViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_line, parent, false)
                )
            }

            else -> {
                // ITEM_TYPE_FOOTER has no branch of its own and lands here, as would any unlisted
                // type.
                ImageViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_search_footer, parent, false)
                )
            }
        }
}
