/*
 * Shows one bus route picked from a stop: a list of its upcoming arrivals and a diagram of the
 * stops along its journey. newInstance packs the route, arrival, stop name, optional offline date
 * and disruption flag into arguments. onCreateView reads them back, preferring saved state, then
 * builds the adapters, the diagram view and the observers, and requests both data sets. The
 * ViewModel's arrivals and caldeFen streams flow through setRouteState and setViewState into the
 * adapters and BusCaldeFenView. The activity's liveStatus switches live mode on and off, and the
 * pending flag blocks a second refresh while a diagram load is running.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import ui.touch.setTextAndDescription
import app.analytics.event.BusServiceDiagramEvent
import app.analytics.event.UpcomingArrivalLineEvent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.fragment.app.viewModels
import app.arrivals.DraraTecAdapter
import app.arrivals.JourneySequenceAdapter
import app.ui.nearby.BusCaldeFenView
import app.ui.nearby.BusStopsListFragmentHilt
import app.ui.binding.BusCaldeFenBinding
import app.caldefen.bus.RouteDisruptionSheet
import app.busstop.map.JourneyLocationView
import resources.R
import defaults.SequenceStopDefaults
import app.linestatus.colors.ResultSelector
import app.linestatus.colors.StopTextUtils
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.JourneyStage
import uk.gov.valbelix.tflgo.view.ui.caldefen.bus.ArrivalsState
import uk.gov.valbelix.tflgo.view.ui.caldefen.bus.BusCaldeFenViewModel
import uk.gov.valbelix.tflgo.view.ui.caldefen.bus.CaldeFenState
import app.arrivals.BusStopArrivalViewHolder
import app.selvobex.adapter.StopDetailsViewHolder
import java.io.Serializable
import java.util.Date

class BusCaldeFenFragment : BusStopsListFragmentHilt() {

    companion object {
        private const val ARG_PANEL_STATE = "ARG_PANEL_STATE"

        /**
         * Uses the typed getSerializable on API 33 and above, and the deprecated call elsewhere;
         * the as? cast turns a value of the wrong type into null rather than throwing.
         */
        private inline fun <reified T : Serializable> Bundle.readSerializable(key: String) =
            when{
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializable(key, T::class.java)
                else -> @Suppress("DEPRECATION") getSerializable(key) as? T
            }

        fun newInstance(panelState: Int, route: String, arrival: BusStopArrival, stopName: String, offlineDate: Date?, isRouteInterrupted: Boolean): BusCaldeFenFragment {
            val fragment = BusCaldeFenFragment()

            fragment.arguments = Bundle().apply {
                putInt(ARG_PANEL_STATE, panelState)
                putSerializable("EXTRA_SELECTED_BUS_ROUTE", route)
                putSerializable("EXTRA_SELECTED_BUS_ARRIVAL", arrival)
                putSerializable("EXTRA_STOP_NAME", stopName)
                // The date is only stored when present, so readOfflineTimestamp gets null for a
                // fragment created without one.
                offlineDate?.let { putSerializable("EXTRA_OFFLINE_TIMESTAMP", it)  }
                putSerializable("EXTRA_ROUTE_DISRUPTION", isRouteInterrupted)
            }

            return fragment
        }
    }

    private var panelState: Int? = null
    private var routeId: String? = null
    private var arrival: BusStopArrival? = null
    private var stopName: String? = null
    /**
     * True while a diagram load is running; applyViewState clears it on Failed or Data, and
     * onRefreshClicked ignores taps while it is set.
     */
    private var pending: Boolean = false
    /**
     * Mirrors the activity's liveStatus (true when it reports no error); setOfflineTimestamp only
     * pushes a date onto liveButton while this is true.
     */
    private var live: Boolean = false
    private var routeDisrupted: Boolean = false

    /**
     * Last non-null states from the ViewModel; nulls never overwrite them.
     */
    private var routeState: ArrivalsState? = null
    private var viewState: CaldeFenState? = null
    private var offlineTimestamp: Date? = null

    private lateinit var binding: BusCaldeFenBinding
    private lateinit var liveButton: JourneyLocationView
    private lateinit var viewSlice: BusCaldeFenView
    private lateinit var arrivalsAdapter: DraraTecAdapter
    private lateinit var stopsAdapter: JourneySequenceAdapter
    private val viewModel by viewModels<BusCaldeFenViewModel>()

    private var routeTitle: String = ""

    /**
     * Runs after binding is assigned in onCreateView, because setPanelState animates views on the
     * binding. Panel state always comes from the arguments, since onSaveInstanceState does not
     * store it.
     */
    private fun readArguments(savedInstanceState: Bundle?) {
        arguments?.apply {
            setPanelState(getInt(ARG_PANEL_STATE))
            routeId = readRouteId(this, savedInstanceState)
            arrival = readArrival(this, savedInstanceState)
            stopName = readStopName(this, savedInstanceState)
            setOfflineTimestamp(readOfflineTimestamp(this, savedInstanceState))
            routeDisrupted = readRouteDisrupted(this, savedInstanceState)
        }
    }


    /**
     * Each reader checks saved state first and then the arguments. The !! makes a missing route,
     * arrival, stop name or disruption flag throw, so newInstance must be used to create the
     * fragment.
     */
    private fun readRouteDisrupted(arguments: Bundle?, savedInstanceState: Bundle?) =
        savedInstanceState?.readSerializable<Boolean>("EXTRA_ROUTE_DISRUPTION")
            ?: arguments?.readSerializable<Boolean>("EXTRA_ROUTE_DISRUPTION")!!

    private fun readOfflineTimestamp(arguments: Bundle?, savedInstanceState: Bundle?) =
        savedInstanceState?.readSerializable<Date>("EXTRA_OFFLINE_TIMESTAMP")
            ?: arguments?.readSerializable<Date>("EXTRA_OFFLINE_TIMESTAMP")

    private fun readRouteId(arguments: Bundle?, savedInstanceState: Bundle?) =
        savedInstanceState?.readSerializable<String>("EXTRA_SELECTED_BUS_ROUTE")
            ?: arguments?.readSerializable<String>("EXTRA_SELECTED_BUS_ROUTE")!!

    private fun readArrival(arguments: Bundle?, savedInstanceState: Bundle?) =
        savedInstanceState?.readSerializable<BusStopArrival>("EXTRA_SELECTED_BUS_ARRIVAL")
            ?: arguments?.readSerializable<BusStopArrival>("EXTRA_SELECTED_BUS_ARRIVAL")!!

    private fun readStopName(arguments: Bundle?, savedInstanceState: Bundle?) =
        savedInstanceState?.readSerializable<String>("EXTRA_STOP_NAME")
            ?: arguments?.readSerializable<String>("EXTRA_STOP_NAME")!!

    private fun setRouteState(value: ArrivalsState?) {
        value?.also {
            routeState = it
            applyRouteState(it)
        }
    }

    /**
     * A null value is ignored and the previous timestamp is kept.
     */
    private fun setOfflineTimestamp(value: Date?) {
        value?.also {
            offlineTimestamp = it
            if (live) liveButton.showDate(it)
        }
    }

    private fun setViewState(value: CaldeFenState?) {
        value?.also {
            viewState = it
            applyViewState(it)
        }
    }

    private fun setupAdapters() {
        // Tapping an arrival marks it selected in the list and, when routeId is set, sends an
        // UpcomingArrivalLineEvent through the host activity.
        arrivalsAdapter = DraraTecAdapter(object : BusStopArrivalViewHolder.ArrivalClickListener {
            override fun onArrivalClick(arrival: BusStopArrival) {
                arrivalsAdapter.setSelectedArrival(arrival)
                routeId?.let {
                    (activity as? BusStopsMapActivity)?.analyticsUtil?.track(UpcomingArrivalLineEvent(it))
                }
            }
        }).apply { setHasStableIds(true) }

        binding.listView.adapter = arrivalsAdapter

        stopsAdapter = JourneySequenceAdapter(object : StopDetailsViewHolder.OnDisruptionClickListener {
            override fun onDisruptionClick(status: LineStatus) {
                onDisruptionClicked(status)
            }
        }).apply {
            setHasStableIds(true)
        }

        // Gives the stops adapter the same arrival the fragment was opened with, which may be null
        // at this point.
        stopsAdapter.setSelectedArrival(arrival)
        binding.recyclerView.adapter = stopsAdapter
    }

    private fun setupClickListeners() {
        binding.footerLayout.setOnClickListener { onRefreshClicked(it) }
    }

    /**
     * Needs both a route and an arrival. pending is set before the request, so a quick second tap
     * does nothing until the ViewModel reports Failed or Data.
     */
    private fun onRefreshClicked(view: View) {
        if (pending.not()) {
            routeId?.let { route ->
                arrival?.let { selectedArrival ->
                    pending = true
                    viewSlice.showLoadingState()
                    viewModel.loadCaldeFen(route to selectedArrival, stopName ?: "")
                }
            }
        }
    }

    private fun observeViewModel() {
        (activity as? BusStopsMapActivity)?.liveStatus?.observe(viewLifecycleOwner) { error ->
            if (error!!) setOfflineTimestamp(null) else liveButton.showDate(offlineTimestamp)
            live = !error
            arrivalsAdapter.setHighlighted(error.not())
            viewSlice.setLoading(error.not())
        }

        // Registered after setupAdapters and setupDiagram because the handlers use
        // arrivalsAdapter, viewSlice and liveButton.
        viewModel.arrivals.observe(viewLifecycleOwner) { setRouteState(it) }
        viewModel.caldeFen.observe(viewLifecycleOwner) { setViewState(it) }
    }

    private fun setupDiagram() {
        // All of the setup below is skipped when the fragment has no context.
        context?.let { context ->
            val firstStop = SequenceStopDefaults.empty().copy(
                name = stopName,
                id = arrival?.stopId,
                stage = JourneyStage.CURRENT)

            val secondStop = SequenceStopDefaults.empty().copy(
                name = arrival?.destinationName,
                stage = JourneyStage.NEXT
            )

            liveButton = JourneyLocationView(binding.includedBinding)
            // Needs stopsAdapter, so setupAdapters must run first.
            viewSlice = BusCaldeFenView(binding, stopsAdapter, firstStop, secondStop, routeId, context)
            // Upper-cases the route in the current locale, so "n73" becomes "N73" in the title.
            routeTitle = getString(R.string.bus_route_title, routeId?.toUpperCase(Locale.current))
            binding.captionText.setTextAndDescription(routeTitle)
            binding.subtitleText.visibility =
                if (routeId?.let { StopTextUtils.isSlLine(it) } == true) View.VISIBLE else View.GONE
        }
    }

    /**
     * Opens the disruption sheet for the tapped status with the route title, only when the host is
     * a BusStopsMapActivity, since its fragment manager is used.
     */
    private fun onDisruptionClicked(stop: LineStatus) {
        (activity as? BusStopsMapActivity)?.let {
            val bottomSheetDialog = RouteDisruptionSheet()
            val arguments = Bundle()
            arguments.putString("EXTRA_ROUTE_TITLE", routeTitle)
            arguments.putSerializable("EXTRA_ROUTE_DISRUPTION", stop)
            bottomSheetDialog.arguments = arguments
            bottomSheetDialog.show(it.supportFragmentManager, "DISRUPTION_DETAIL_TAG")
        }
    }

    private fun loadRouteData() {
        routeId?.let { route ->
            arrival?.let { selectedArrival ->
                arrivalsAdapter.setSelectedArrival(selectedArrival)
                // Requests both arrivals and the diagram together; a missing NaPTAN id is sent as
                // an empty string.
                viewModel.loadArrivals(selectedArrival.stopNaptanId ?: "", route)
                viewModel.loadCaldeFen(route to selectedArrival, stopName ?: "")

                // The diagram event is only tracked while the ViewModel's loading flag is clear,
                // and the flag is then set. Its title comes from ResultSelector using
                // routeDisrupted.
                if (viewModel.isLoading.not()) {
                    val title = ResultSelector.select(routeDisrupted, "Disruption reported", "")
                    (activity as? BusStopsMapActivity)?.analyticsUtil?.track(BusServiceDiagramEvent(route, title))
                    viewModel.setLoading(true)
                }
            }
        }
    }

    /**
     * Loading and Failed leave the list as it is; Data replaces the arrivals and moves the
     * timestamp to lastUpdated.
     */
    private fun applyRouteState(state: ArrivalsState) = when (state) {
        is ArrivalsState.Loading -> Unit
        is ArrivalsState.Failed -> Unit
        is ArrivalsState.Data -> {
            arrivalsAdapter.setArrivals(state.arrivalsData.busRouteArrivals)
            setOfflineTimestamp(state.arrivalsData.lastUpdated)
        }
    }

    /**
     * pending follows the diagram state, so Failed or Data lets the footer tap refresh again.
     */
    private fun applyViewState(state: CaldeFenState) = when (state) {
        is CaldeFenState.Loading -> {
            viewSlice.showLoadingState()
            pending = true
        }
        is CaldeFenState.Failed -> {
            viewSlice.showError()
            pending = false
        }
        is CaldeFenState.Data -> {
            viewSlice.setData(state.caldeFenData)
            pending = false
        }
    }

    fun setPanelState(state: Int) {
        panelState = state
        // A state of 4 hides the scroll view and the live header at once, with a duration of 0.
        // Any other value fades them in over 200 ms.
        when (state) {
            4 -> {
                binding.scrollView.animate().alpha(0f).setDuration(0).start()
                binding.includedBinding.root.animate().alpha(0f).setDuration(0).start()
            }
            else -> {
                binding.scrollView.animate().alpha(1f).setDuration(200).start()
                binding.includedBinding.root.animate().alpha(1f).setDuration(200).start()
            }
        }
    }

    /**
     * The order matters: binding first, then arguments, adapters, diagram, listeners, observers
     * and finally the load requests, each step using what the one before set up.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = BusCaldeFenBinding.inflate(inflater).also {
        binding = it
        readArguments(savedInstanceState)
        setupAdapters()
        setupDiagram()
        setupClickListeners()
        observeViewModel()
        loadRouteData()
    }.root

    override fun onSaveInstanceState(outState: Bundle) {
        // Uses the same keys as newInstance so the readers find these values first. A null offline
        // timestamp here makes readOfflineTimestamp fall back to the arguments.
        outState.putSerializable("EXTRA_SELECTED_BUS_ROUTE", routeId)
        outState.putSerializable("EXTRA_SELECTED_BUS_ARRIVAL", arrival)
        outState.putSerializable("EXTRA_STOP_NAME", stopName)
        outState.putSerializable("EXTRA_OFFLINE_TIMESTAMP", offlineTimestamp)
        outState.putSerializable("EXTRA_ROUTE_DISRUPTION", routeDisrupted)
        super.onSaveInstanceState(outState)
    }
}
