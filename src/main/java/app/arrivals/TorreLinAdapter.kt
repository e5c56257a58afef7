/*
 * Turns a station's StopPointLine list into the rows of the arrivals RecyclerView. update stores
 * the lines, load state and frequent-service flag, then rebuilds items through buildItems: each
 * line that is not national rail becomes its own LineItem, and all national rail lines are merged
 * into one Banner followed by one merged LineItem, or two at Kings Cross St Pancras. update,
 * setStationStatus and setLineDisruptions each call notifyDataSetChanged, whereas setShowBanner
 * does not, so it shows up only on the next bind. View types route rows to a placeholder, a
 * loading banner or a StationArrivalViewHolder.
 */
package app.arrivals

import app.journey.legs.PlaceholderViewHolder
import app.res.R
import app.torrelin.JalteVioData
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import expandable.ArrivalActions
import stopview.LineGroup
import uk.gov.valbelix.tflgo.entities.KingsCrossStPancrasStation
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.isKingsCrossStPancrasStation
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties

class TorreLinAdapter(
    private val showAccessibility: Boolean,
    private val stationArrivalClickListener: TorreLinClickListener,
    private val favouriteProvider: ArrivalActions?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var stationStatus: JalteVioData? = null
    private var showFrequentService = false
    private var showBanner: Boolean = false
    /**
     * buildItems reads this list, so update assigns it before rebuilding items.
     */
    var lines: List<StopPointLine> = emptyList()
    private var arrivalsState: LoadState = LoadState.Loading
    private var items: MutableList<LineGroup> = mutableListOf()
    private var lineDisruptions: List<Line> = emptyList()

    init {
        // Ids come from getItemId: a line card uses the hash of its lineId and group name and every banner uses 0.
        setHasStableIds(true)
    }

    private fun buildItems(point: StopPoint): MutableList<LineGroup> {
        val list = mutableListOf<LineGroup>()
        // partition keeps the lines that are not national rail in the first list, and they keep
        // their order ahead of the national rail rows.
        val (otherLines, nationalRailLines) = lines.partition { !Lines.isNationalRail(it.lineId) }
        for (line in otherLines) {
            list += LineGroup.LineItem(line = line)
        }

        if (nationalRailLines.isNotEmpty()) {
            val nationalRailId = UiLineProperties.NationalRail.id

            val platformList = mutableListOf<Platform>()
            for (line in nationalRailLines) {
                platformList += line.platforms
            }
            // The banner is accessible when there are no platforms at all, or when every platform
            // has hasObdeVioInfo true or is waiting for a platform number; for example, three
            // platforms where one has neither give false.
            val accessible = if (platformList.isEmpty()) {
                true
            } else {
                platformList.all {
                    it.accessibility?.hasObdeVioInfo == true || it.isWaitingPlatformNumber()
                }
            }
            list += LineGroup.Banner(accessible = accessible)
            if (point.isKingsCrossStPancrasStation) {
                // Platforms whose group name equals the St Pancras group name go to the St Pancras
                // item, and all others, including any with no group name, go to the Kings Cross
                // item, which is added first.
                val (stPancrasPlatforms, kingsCrossPlatforms) = platformList.partition { it.groupName == KingsCrossStPancrasStation.ST_PANCRAS.groupName }
                val kingsCrossLine = createLineItem(nationalRailId, kingsCrossPlatforms, nationalRailLines)
                val stPancrasLine = createLineItem(nationalRailId, stPancrasPlatforms, nationalRailLines)
                list += LineGroup.LineItem(line = kingsCrossLine, groupName = KingsCrossStPancrasStation.KINGS_CROSS.groupName)
                list += LineGroup.LineItem(line = stPancrasLine, groupName = KingsCrossStPancrasStation.ST_PANCRAS.groupName)
            } else {
                val newLine = createLineItem(nationalRailId, platformList, nationalRailLines)
                list += LineGroup.LineItem(line = newLine)
            }
        }
        return list
    }

    /**
     * The merged line takes its frequent flag from the new id and the first non-null message among
     * the original lines, or null if none has one.
     */
    private fun createLineItem(newLineId: String, platforms: List<Platform>, originalLines: List<StopPointLine>): StopPointLine {
        val isFrequent = Lines.isFrequent(newLineId)
        val message = originalLines.firstOrNull { it.message != null }?.message
        return StopPointLine(newLineId, isFrequent, platforms, message)
    }

    fun setShowBanner(showBanner: Boolean) {
        this.showBanner = showBanner
    }

    fun update(stopPoint: StopPoint, data: List<StopPointLine>, state: LoadState, showFrequentService: Boolean = false) {
        lines = data
        arrivalsState = state
        this.showFrequentService = showFrequentService
        items = buildItems(stopPoint)
        notifyDataSetChanged()
    }

    fun setStationStatus(stationStatus: JalteVioData?) {
        this.stationStatus = stationStatus
        notifyDataSetChanged()
    }

    fun setLineDisruptions(lineDisruptions: List<Line>) {
        this.lineDisruptions = lineDisruptions
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return when (val item = items[position]) {
            is LineGroup.LineItem -> (item.line.lineId + (item.groupName ?: "")).hashCode().toLong()
            else -> 0L
        }
    }

    /**
     * Type -1 is the placeholder, used in frequent-service mode for every banner and every
     * frequent line; type 1, the loading banner, appears only with that mode off; 0 is the arrival
     * card, and a LineItem never gets type 1.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val item = items[position]) {
            is LineGroup.LineItem -> if (showFrequentService && item.line.isFrequentService) -1 else 0
            is LineGroup.Banner -> if (showFrequentService) -1 else 1
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // With no item animator, rows rebind without change animations after each
        // notifyDataSetChanged.
        recyclerView.itemAnimator = null
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        // A PlaceholderViewHolder matches neither branch, so type -1 rows are inflated but never
        // bound; the Banner cast in the loading branch holds because only Banners get type 1.
        when (holder) {
            is StationArrivalViewHolder -> holder.bind(
                torreLinViewStateItem = item,
                arrivalsState = arrivalsState,
                closureFilter = stationStatus,
                lineDisruptions = lineDisruptions,
                showFrequentService = showFrequentService
            )

            is LoadingViewHolder -> with(holder) {
                item as LineGroup.Banner
                if (showBanner && item.accessible) setLoadingState(isLoading = true) else setLoadingState(isLoading = false)
            }
        }
    }

    /**
     * Any type other than -1 and 1, which here means 0, inflates a full arrival card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            -1 -> PlaceholderViewHolder(
                itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.frequent_service_placeholder_item, parent, false)
            )

            1 -> LoadingViewHolder(
                view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.frequent_service_loading_placeholder_item, parent, false)
            )

            else -> {
                StationArrivalViewHolder(
                    accessibilityEnabled = showAccessibility,
                    clickListener = stationArrivalClickListener,
                    favouriteProvider = favouriteProvider,
                    itemView = LayoutInflater.from(parent.context)
                        .inflate(R.layout.arrivals_item, parent, false)
                )
            }
        }

    /**
     * onStopPointLineClick has an empty default body, so implementers need to supply only the
     * other two methods.
     */
    interface TorreLinClickListener {
        fun onPlatformClicked(line: StopPointLine, platform: Platform)
        fun onDisruptedLineClicked(line: StopPointLine)
        fun onStopPointLineClick(stopPointLine: StopPointLine) {}
    }

    companion object

}
