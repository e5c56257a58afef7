package uk.gov.valbelix.tflgo.view.ui.stopview

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.arrivals.LoadState
import app.arrivals.TorreLinAdapter
import app.busyness.BusynessBottomSheetFragment
import app.map.render.MapStopPoint
import app.torrelin.JalteVioData
import bottomsheet.ActivityNavigator
import location.LocationStatus
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.stops.LiveQuadaTia
import uk.gov.valbelix.tflgo.entities.stops.QuadaTiaDay
import uk.gov.valbelix.tflgo.model.ui.information.busyness.BusynessProperties
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity

/**
 * The stop sheet of the map screen, shown in its panel: the selected stop's name, one arrivals
 * card per line (TorreLinAdapter) from StopViewModel's arrivals and line disruptions, so that the
 * half-open sheet shows the next trains, then one row per line that opens the line's departures
 * there, one row per platform with step-free details, and a row for the stop's disruption
 * messages. The stop from the map has no lines: StopViewModel reloads it with its lines and
 * platforms, and the stop's data is loaded again once they have arrived, so that its line
 * statuses and disruptions are those of its lines. The lines are named from the arrivals state,
 * which carries each line. Below them: a row with how busy the station is (opening the busyness
 * sheet) once its crowding is known.
 */
class StopTopFragment : Fragment(), PanelStateListener {

    private var stopPoint: StopPoint? = null
    private var mapStopPoint: MapStopPoint? = null
    private var location: Location? = null
    private var locationStatus: LocationStatus = LocationStatus.SignalLost
    private var fullyExpanded = false
    private var content: LinearLayout? = null
    private var crowdingRow: TextView? = null
    private var disruptions: List<String> = emptyList()
    private var stationStatus: JalteVioData? = null
    private var liveCrowding: LiveQuadaTia? = null
    private var dailyCrowding: List<QuadaTiaDay> = emptyList()
    private var arrivalsAdapter: TorreLinAdapter? = null
    private var arrivalsList: RecyclerView? = null
    private var namedLines: Map<String, Line> = emptyMap()

    /**
     * Built by the map activity's factory, from the graph.
     */
    private val stopViewModel: StopViewModel by viewModels(
        factoryProducer = { requireActivity().defaultViewModelProviderFactory }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (stopPoint == null) {
            stopPoint = arguments?.getSerializable(ARG_STOP_POINT) as? StopPoint
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val context = inflater.context
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        content = list
        val crowding = row("", ::openBusyness).apply { visibility = View.GONE }
        crowdingRow = crowding
        val adapter = TorreLinAdapter(stopViewModel.isNightService(), arrivalsClickListener, null)
        arrivalsAdapter = adapter
        val arrivals = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            isNestedScrollingEnabled = false
            this.adapter = adapter
        }
        arrivalsList = arrivals
        bindStopPoint()
        bindCrowding()
        val column = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(list)
            addView(crowding)
        }
        // The half sheet leaves a tap or swipe outside its rows to the map's panel, which opens it
        // over the screen; the full sheet scrolls.
        return object : NestedScrollView(context) {
            override fun onInterceptTouchEvent(event: MotionEvent) = isFullSheet() && super.onInterceptTouchEvent(event)

            override fun onTouchEvent(event: MotionEvent) = isFullSheet() && super.onTouchEvent(event)
        }.apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stopViewModel.stopPointLiveData().observe(viewLifecycleOwner) { point ->
            val linesArrived = stopPoint?.lines.isNullOrEmpty() && point.lines.isNotEmpty()
            stopPoint = withNamedLines(point)
            bindStopPoint()
            if (linesArrived) {
                stopViewModel.loadStopData(point)
            }
        }
        stopViewModel.disruptionViewLiveData().observe(viewLifecycleOwner) { state ->
            disruptions = state.disruptionsViewStateData.disruptions?.disruptionsList ?: emptyList()
            stationStatus = state.disruptionsViewStateData.disruptions
            arrivalsAdapter?.setStationStatus(stationStatus)
            bindStopPoint()
        }
        stopViewModel.platformDisruptionPairData().observe(viewLifecycleOwner) { (arrivals, lineDisruptions) ->
            bindArrivals(arrivals, lineDisruptions)
        }
        stopViewModel.liveCrowdingLiveData().observe(viewLifecycleOwner) { crowding ->
            liveCrowding = crowding
            bindCrowding()
        }
        stopViewModel.dailyCrowdingLiveData().observe(viewLifecycleOwner) { days ->
            dailyCrowding = days.filterIsInstance<QuadaTiaDay>()
            bindCrowding()
        }
        stopPoint?.let { stopViewModel.loadStopData(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
        crowdingRow = null
        arrivalsAdapter = null
        arrivalsList = null
    }

    fun getStopPoint(): StopPoint? = stopPoint

    /**
     * Shows another stop in the same sheet.
     */
    fun showStopPoint(stopPoint: StopPoint, mapStopPoint: MapStopPoint) {
        this.stopPoint = stopPoint
        this.mapStopPoint = mapStopPoint
        arguments = bundleOf(ARG_STOP_POINT to stopPoint)
        disruptions = emptyList()
        stationStatus = null
        liveCrowding = null
        dailyCrowding = emptyList()
        bindStopPoint()
        bindCrowding()
        if (view != null) {
            stopViewModel.loadStopData(stopPoint)
        }
    }

    fun updateLocation(location: Location?, status: LocationStatus) {
        this.location = location
        this.locationStatus = status
    }

    fun setFullyExpanded(fullyExpanded: Boolean) {
        this.fullyExpanded = fullyExpanded
    }

    private fun bindStopPoint() {
        val list = content ?: return
        val stop = stopPoint ?: return
        list.removeAllViews()
        list.addView(row(stop.name, null))
        arrivalsList?.let(list::addView)
        stop.lines.forEach { line ->
            list.addView(row(lineName(line)) { openDepartures(stop, line) })
        }
        stop.lines.forEach { line ->
            line.platforms.filter { it.accessibility != null }.forEach { platform ->
                list.addView(row(getString(R.string.map4_stop_step_free, lineName(line), platform.name)) {
                    ActivityNavigator.startPlatformAccess(requireActivity(), stop.name, line, platform, null)
                })
            }
        }
        val messages = ArrayList(disruptions)
        stop.lines.forEach { line ->
            line.message?.let { messages.add(it) }
            line.platforms.forEach { platform -> platform.message?.let { messages.add(it) } }
        }
        if (messages.isNotEmpty()) {
            list.addView(row(messages.first()) {
                ActivityNavigator.startStopDisruptions(requireActivity(), messages, stop.name)
            })
        }
    }

    /**
     * The map's panel is expanded (after recreation too); a sheet outside the map always scrolls.
     */
    private fun isFullSheet(): Boolean = (activity as? MapActivity)?.isStopSheetShown() != false

    private fun lineName(line: StopPointLine): String = line.line?.name ?: line.lineId

    /**
     * The stop's lines with the lines of the arrivals state, which name them.
     */
    private fun withNamedLines(stop: StopPoint): StopPoint =
        stop.copy(lines = stop.lines.map { line -> line.copy(line = line.line ?: namedLines[line.lineId]) })

    /**
     * The arrivals cards: while arrivals load the lines show as loading, a failed load shows them
     * in the error state; the lines of this stop with a disrupted status are marked.
     */
    private fun bindArrivals(
        state: StopUiState?,
        lineDisruptions: StopViewModel.DisruptionState?,
    ) {
        val adapter = arrivalsAdapter ?: return
        val lines = when (state) {
            is StopUiState.Arrivals -> state.arrivals
            is StopUiState.StaticDataOnly -> state.staticData
            is StopUiState.StaticData -> state.staticData
            null -> emptyList()
        }
        val named = lines.mapNotNull { it.line }.associateBy { it.id }
        if (!namedLines.keys.containsAll(named.keys)) {
            namedLines = namedLines + named
            stopPoint = stopPoint?.let(::withNamedLines)
            bindStopPoint()
        }
        val stop = stopPoint ?: return
        if (lineDisruptions is StopViewModel.DisruptionState.LineDisruptionData) {
            adapter.setLineDisruptions(lineDisruptions.data)
        } else if (lineDisruptions != null) {
            adapter.setLineDisruptions(emptyList())
        }
        when (state) {
            is StopUiState.Arrivals -> adapter.update(stop, state.arrivals, LoadState.Arrivals)
            is StopUiState.StaticDataOnly -> adapter.update(stop, state.staticData, LoadState.Loading)
            is StopUiState.StaticData -> adapter.update(stop, state.staticData, LoadState.Error)
            null -> Unit
        }
    }

    /**
     * The busyness row shows once the station's crowding is known: the live level when there is
     * one, else just the title over the daily busyness.
     */
    private fun bindCrowding() {
        val row = crowdingRow ?: return
        val level = when (liveCrowding) {
            LiveQuadaTia.Quiet -> getString(R.string.np_busyness_quiet)
            LiveQuadaTia.Busy -> getString(R.string.np_busyness_busy)
            LiveQuadaTia.VeryBusy -> getString(R.string.np_busyness_very_busy)
            else -> null
        }
        row.text = level?.let { getString(R.string.np_busyness_crowding_status_title, it) }
            ?: getString(R.string.np_busyness_title)
        row.visibility = if (level != null || dailyCrowding.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun openBusyness(view: View) {
        BusynessBottomSheetFragment.newInstance(BusynessProperties(liveCrowding, dailyCrowding))
            .show(childFragmentManager, BUSYNESS_TAG)
    }

    private val arrivalsClickListener = object : TorreLinAdapter.TorreLinClickListener {
        override fun onPlatformClicked(line: StopPointLine, platform: Platform) {
            val stop = stopPoint ?: return
            ActivityNavigator.startPlatformArrivals(
                requireActivity(), stop, line, platform, stationStatus, stopViewModel.isNightService()
            )
        }

        override fun onDisruptedLineClicked(line: StopPointLine) {
            line.line?.takeIf { it.isDisrupted() }?.let {
                ActivityNavigator.openLineStatus(requireActivity(), it)
            }
        }
    }

    /**
     * A frequent line opens the live arrivals of its first platform; any other line opens its
     * timetabled departures.
     */
    private fun openDepartures(stop: StopPoint, line: StopPointLine) {
        val platform = line.platforms.firstOrNull()
        if (line.isFrequentService && platform != null) {
            ActivityNavigator.startPlatformArrivals(requireActivity(), stop, line, platform, null, false)
        } else {
            ActivityNavigator.startInfrequentDepartures(requireActivity(), stop, line, false, null)
        }
    }

    private fun row(text: String, onClick: ((View) -> Unit)?): TextView =
        TextView(requireContext()).apply {
            this.text = text
            val padding = (ROW_PADDING_DP * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
            onClick?.let { setOnClickListener(it) }
        }

    override fun onPanelSlide(progress: Float) {
        view?.alpha = MIN_ALPHA + (1f - MIN_ALPHA) * progress
    }

    override fun onMotionLayoutReady(reWrapContent: Boolean) {
        if (reWrapContent) {
            view?.requestLayout()
        }
    }

    override fun onPanelCollapsed() {
        fullyExpanded = false
        view?.scrollTo(0, 0)
    }

    override fun onPanelExpanded() {
        fullyExpanded = true
        view?.alpha = 1f
    }

    override fun asFragment(): Fragment = this

    companion object {
        private const val ARG_STOP_POINT = "ARG_STOP_POINT"
        private const val ROW_PADDING_DP = 16
        private const val MIN_ALPHA = 0.6f
        private const val BUSYNESS_TAG = "BUSYNESS"

        fun newInstance(
            stopPoint: StopPoint,
            mapStopPoint: MapStopPoint,
            location: Location?,
            status: LocationStatus,
        ): StopTopFragment =
            StopTopFragment().apply {
                arguments = bundleOf(ARG_STOP_POINT to stopPoint)
                this.stopPoint = stopPoint
                this.mapStopPoint = mapStopPoint
                this.location = location
                this.locationStatus = status
            }
    }
}
