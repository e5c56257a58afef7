/*
 * Adapter that turns one line at a station into RecyclerView rows. update must run before the
 * RecyclerView asks for counts, ids or types, because data, state, platforms and
 * platformsByObdeVio are lateinit and are read there. update stores the line, load state and
 * offline flag, plus a map of platform groups keyed by string, which it caps when the mode is off.
 * getItemCount, getItemViewType and onCreateViewHolder choose between five row types from whether
 * the line is frequent, the load state and the isObdeVio flag. onBindViewHolder then fills each
 * holder from the stored fields. closureFilter is handed to holders only when they are created.
 */
package app.arrivals

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import expandable.ArrivalActions
import app.linestatus.colors.ArrivalsGrouper
import app.res.ColorRes
import app.res.ResIdsOne
import app.torrelin.JalteVioData
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.ObdeVioAccess
import uk.gov.valbelix.tflgo.entities.StopPointLine

class PlatformsAdapter(private val isObdeVio: Boolean, private val listener: TorreLinAdapter.TorreLinClickListener, private val dataSource: ArrivalActions?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Written as a side effect of getItemViewType and read in onBindViewHolder, so it carries the
     * value from the last position that was typed.
     */
    private var isObdeVioLayout = false
    lateinit var state: LoadState
    lateinit var data: StopPointLine
    private var isOffline = false
    lateinit var platforms: List<Platform>
    lateinit var platformsByObdeVio: Map<String, List<Platform>>
    /**
     * Stays 0 until update runs; after that it is the grouper's arrival count in grouped mode, or
     * 7 otherwise.
     */
    private var platformLimit: Int = 0
    private var closureFilter: JalteVioData? = null
    /**
     * Passed to PlatformViewHolder.bindMessage, where null or "" falls back to the default status
     * text.
     */
    private var emptyMessage: String? = ""

    companion object {}

    init {
        // Stable ids depend on getItemId: the platform name hash, the group key hash, or a fixed 4
        // for the single message row.
        setHasStableIds(true)
    }

    /**
     * This reads the lateinit data, so it throws UninitializedPropertyAccessException if called
     * before update.
     */
    private val isFrequentLine: Boolean
        get() = Lines.isFrequent(data.lineId)

    internal fun update(stopPointLine: StopPointLine, state: LoadState, platformsByObdeVio: Map<String, List<Platform>>, isObdeVio: Boolean, isOffline : Boolean) {
        data = stopPointLine
        this.state = state
        this.isOffline = isOffline

        // This tests the update argument, which shadows the constructor property; getItemCount and
        // getItemViewType read the constructor value.
        if (isObdeVio) {
            platformLimit = ArrivalsGrouper.countArrivals(platformsByObdeVio)
            this.platforms = stopPointLine.platforms
            this.platformsByObdeVio = platformsByObdeVio
        } else {
            // Outside step-free mode the platforms and arrivals shown are capped
            platformLimit = 7
            // take returns at most 6 items, so 9 platforms become the first 6 and 4 platforms stay
            // 4.
            platforms = stopPointLine.platforms.take(6)
            this.platformsByObdeVio = ArrivalsGrouper.limitArrivals(platformsByObdeVio, platformLimit)
        }
        // Counts, ids and types can all change together, so the whole list is refreshed.
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    internal fun setEmptyMessage(emptyMessage: String?) {
        this.emptyMessage = emptyMessage
    }

    internal fun setClosureFilter(closureFilter: JalteVioData?) {
        this.closureFilter = closureFilter
    }

    override fun getItemCount(): Int {
        // Frequent lines get one row per platform whatever the load state is.
        if (isFrequentLine) {
            return data.platforms.size
        } else {
            return when (state) {
                LoadState.Loading -> {
                    0
                }
                LoadState.Error -> {
                    1
                }
                LoadState.Arrivals -> {
                    // Example: in grouped mode with 3 group keys and some platforms, there are 3
                    // rows; if either is empty, a single message row is shown.
                    if (data.platforms.isNotEmpty()
                            && platformsByObdeVio.keys.toList().isNotEmpty() && isObdeVio) {
                        platformsByObdeVio.size
                    } else {
                        1
                    }
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Example: a frequent line uses the hash of data.platforms[position].name, while a
        // non-frequent line uses the hash of the key at that index.
        if (data.platforms.isNotEmpty() && (isFrequentLine || platformsByObdeVio.keys.toList().isNotEmpty())) {
            return if (isFrequentLine) data.platforms[position].name.hashCode().toLong() else platformsByObdeVio.keys.toList()[position].hashCode().toLong()
        } else {
            return 4.toLong()
        }
    }

    override fun getItemViewType(position: Int): Int {
        // We show the correct cell types for the different types of accessibility

        if (isFrequentLine) {
            if (data.platforms.isEmpty()) {
                return 4
            }

            // Platforms without accessibility data give a null obdeVio, which never matches
            // InterchangeOnly.
            val obdeVio = data.platforms[position].accessibility?.obdeVioAccess
            val hasOneAccessType = data.hasSingleAccessType()

            // Type 2 (accessibility row) is used in grouped mode when the platform is
            // InterchangeOnly or the line mixes access types; otherwise type 0 is used.
            if (isObdeVio && (obdeVio == ObdeVioAccess.InterchangeOnly || !hasOneAccessType) ) {
                isObdeVioLayout = true
                return 2
            } else {
                isObdeVioLayout = true
                return 0
            }
        } else {
            // if the data is not frequent
            return if (state != LoadState.Error && data.platforms.isNotEmpty() && platformsByObdeVio.keys.toList().isNotEmpty()) {
                if (isObdeVio) {
                    isObdeVioLayout = true
                    3
                } else {
                    isObdeVioLayout = false
                    1
                }
            } else {
                isObdeVioLayout = false
                4
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // Stop item animator from flashing etc
        recyclerView.itemAnimator = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch must match the type from getItemViewType. ObdeVioViewHolder pairs values
        // and keys taken by the same index from the map.
        when (holder) {
            is PlatformArrivalsViewHolder -> holder.bind(data, data.platforms[position], state, isOffline)
            is AccessibilityViewHolder -> holder.bind(isObdeVioLayout, data, data.platforms[position], isOffline)
            is ObdeVioViewHolder -> holder.bind(data, ArrivalsGrouper.getArrivalsSorted(data.copy(platforms = platformsByObdeVio.values.toList()[position])), platformsByObdeVio.keys.toList()[position], platformLimit, false)
            is PlatformArrivalsViewHolderLegacy -> holder.bind(data, ArrivalsGrouper.getArrivalsSorted(data), platformLimit, false)
            is PlatformViewHolder -> holder.bindMessage(ColorRes.platformMessageBackground, emptyMessage)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            // The view type numbers here must stay in step with the values returned by
            // getItemViewType.
            0 -> PlatformArrivalsViewHolder(listener, closureFilter, dataSource, LayoutInflater.from(parent.context).inflate(ResIdsOne.platformArrivalsItem, parent, false))
            1 -> PlatformArrivalsViewHolderLegacy(listener, closureFilter, dataSource, LayoutInflater.from(parent.context).inflate(ResIdsOne.platformArrivalsLegacyItem, parent, false))
            2 -> AccessibilityViewHolder(!isObdeVio, listener, closureFilter, dataSource, LayoutInflater.from(parent.context).inflate(ResIdsOne.accessibilityItem, parent, false))
            3 -> ObdeVioViewHolder(listener, closureFilter, dataSource, LayoutInflater.from(parent.context).inflate(ResIdsOne.obdeVioItem, parent, false))
            else -> PlatformViewHolder(listener, LayoutInflater.from(parent.context).inflate(ResIdsOne.platformItem, parent, false))
        }
    }
}
