package uk.gov.valbelix.tflgo.view.ui.stopview

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.map.render.MapStopPoint
import bottomsheet.ActivityNavigator
import location.LocationStatus
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine

/**
 * The stop sheet of the map screen, shown in its panel: the selected stop's name, one row per
 * line that opens the line's departures there, one row per platform with step-free details, and
 * a row for the stop's disruption messages. The stop from the map has no lines: StopViewModel
 * reloads it with its lines and platforms, and adds the stop's disruptions.
 */
class StopTopFragment : Fragment(), PanelStateListener {

    private var stopPoint: StopPoint? = null
    private var mapStopPoint: MapStopPoint? = null
    private var location: Location? = null
    private var locationStatus: LocationStatus = LocationStatus.SignalLost
    private var fullyExpanded = false
    private var content: LinearLayout? = null
    private var disruptions: List<String> = emptyList()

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
        bindStopPoint()
        return NestedScrollView(context).apply { addView(list) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stopViewModel.stopPointLiveData().observe(viewLifecycleOwner) { point ->
            stopPoint = point
            bindStopPoint()
        }
        stopViewModel.disruptionViewLiveData().observe(viewLifecycleOwner) { state ->
            disruptions = state.disruptionsViewStateData.disruptions?.disruptionsList ?: emptyList()
            bindStopPoint()
        }
        stopPoint?.let { stopViewModel.loadStopData(it) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        content = null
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
        bindStopPoint()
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
        stop.lines.forEach { line ->
            list.addView(row(line.line?.name ?: line.lineId) { openDepartures(stop, line) })
        }
        stop.lines.forEach { line ->
            line.platforms.filter { it.accessibility != null }.forEach { platform ->
                list.addView(row(getString(R.string.map4_stop_step_free, platform.name)) {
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
