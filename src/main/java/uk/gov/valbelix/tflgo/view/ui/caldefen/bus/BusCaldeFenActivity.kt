/*
 * Shows the upcoming arrivals and the stop sequence of one bus route for the arrival chosen on the
 * previous screen. onCreate reads the intent extras, builds both adapters, builds the slice around
 * placeholder stops, wires clicks and observers, then starts both loads. ArrivalsState updates the
 * arrivals list and the offline timestamp. CaldeFenState drives the slice and the shared `loading`
 * flag, which also blocks repeat reloads from the bottom bar. The order in onCreate matters: the
 * slice takes stopsAdapter, and the observers use liveButton and viewSlice, so both must exist
 * before observeViewModel.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen.bus

import ui.touch.setTextAndDescription
import app.arrivals.DraraTecAdapter
import app.arrivals.JourneySequenceAdapter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.core.view.doOnPreDraw
import app.ui.binding.MainActivityBinding
import defaults.SequenceStopDefaults
import app.caldefen.bus.BusCaldeFenSlice
import app.caldefen.bus.RouteDisruptionSheet
import app.analytics.event.BusServiceDiagramEvent
import app.analytics.event.UpcomingArrivalLineEvent
import java.util.Date
import app.res.AnimRes
import res.R
import app.linestatus.colors.ResultSelector
import app.linestatus.colors.StopTextUtils
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.JourneyStage
import uk.gov.valbelix.tflgo.entities.selvobex.SequenceStop
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import app.arrivals.BusStopArrivalViewHolder
import app.selvobex.adapter.StopDetailsViewHolder
import app.busstop.map.JourneyLocationView

class BusCaldeFenActivity : BusCaldeFenBaseActivity() {

    private var selectedRoute: String? = null
    private var selectedArrival: BusStopArrival? = null
    private var stopName: String? = null
    /**
     * Set to true when a stop-sequence request starts and back to false on Failed or Data. While
     * it is true, reportDisruption ignores taps.
     */
    private var loading: Boolean = false
    /**
     * Starts false, so setOfflineTimestamp from readIntentExtras never touches liveButton before
     * setupCaldeFen initialises it. The liveState observer later sets it to the inverse of its
     * loading value.
     */
    private var arrivalsVisible: Boolean = false
    private var routeDisrupted: Boolean = false
    /**
     * Holds the last non-null state. The setters ignore null, so these fields are never cleared.
     */
    private var currentState: ArrivalsState? = null
    private var stopsState: CaldeFenState? = null
    private var offlineTimestamp: Date? = null

    private lateinit var binding: MainActivityBinding
    private lateinit var arrivalsAdapter: DraraTecAdapter
    private lateinit var stopsAdapter: JourneySequenceAdapter
    private lateinit var liveButton: JourneyLocationView
    private lateinit var viewSlice: BusCaldeFenSlice

    private val viewModel: BusCaldeFenViewModel by viewModels()

    /**
     * Built once in setupCaldeFen and passed again as the title argument of the disruption sheet.
     */
    private var routeTitle = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        readIntentExtras()

        setupAdapters()
        setupCaldeFen()
        setupClickListeners()
        observeViewModel()
        loadInitialData()
    }

    /**
     * Runs after super.finish so that this transition replaces the default closing animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(AnimRes.enterAnim, AnimRes.exitAnim)
    }

    /**
     * After a configuration change, an open disruption sheet recomputes its peek height. It is
     * found by the same tag that showDisruptionDetail uses.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val disruptionDetailSheet = supportFragmentManager.findFragmentByTag("DISRUPTION_DETAIL_TAG")
        if (disruptionDetailSheet != null) (disruptionDetailSheet as RouteDisruptionSheet).updatePeekHeight()
    }

    /**
     * API 33 and above use the typed getSerializableExtra; older versions use the deprecated
     * overload with a safe cast. The outer non-null casts make the route, arrival, stop name and
     * disruption flag required, so a missing one throws. Only the offline timestamp may be absent.
     */
    @Suppress("DEPRECATION")
    private fun readIntentExtras() {
        val sdkInt = Build.VERSION.SDK_INT
        selectedRoute = (if (sdkInt >= 33) {
            intent.getSerializableExtra("EXTRA_SELECTED_BUS_ROUTE", String::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_SELECTED_BUS_ROUTE") as? String
        }) as String
        selectedArrival = (if (sdkInt >= 33) {
            intent.getSerializableExtra("EXTRA_SELECTED_BUS_ARRIVAL", BusStopArrival::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_SELECTED_BUS_ARRIVAL") as? BusStopArrival
        }) as BusStopArrival
        stopName = (if (sdkInt >= 33) {
            intent.getSerializableExtra("EXTRA_STOP_NAME", String::class.java)
        } else {
            intent.getSerializableExtra("EXTRA_STOP_NAME") as? String
        }) as String
        setOfflineTimestamp(
            if (sdkInt >= 33) {
                intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP", Date::class.java)
            } else {
                intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP") as? Date
            }
        )
        routeDisrupted = (if (sdkInt >= 33) {
            // javaObjectType is the boxed java.lang.Boolean class, which is the type a serialized
            // Boolean extra carries.
            intent.getSerializableExtra("EXTRA_ROUTE_DISRUPTION", Boolean::class.javaObjectType)
        } else {
            intent.getSerializableExtra("EXTRA_ROUTE_DISRUPTION") as? Boolean
        }) as Boolean
    }

    /**
     * A null value is ignored and keeps the stored timestamp. The observer's null call at 194
     * therefore changes nothing.
     */
    private fun setOfflineTimestamp(value: Date?) {
        value?.let {
            offlineTimestamp = value
            if (arrivalsVisible) liveButton.showDate(offlineTimestamp)

        }
    }

    private fun setCurrentState(value: ArrivalsState?) {
        value?.let {
            currentState = it
            applyState(it)
        }
    }

    private fun setStopsState(value: CaldeFenState?) {
        value?.let {
            stopsState = it
            renderStopsState(it)
        }
    }

    /**
     * A tapped arrival becomes the adapter's selection and logs an event with the route. A tapped
     * disruption opens the detail sheet. stopsAdapter receives the selected arrival before it is
     * attached to the list.
     */
    private fun setupAdapters() {
        arrivalsAdapter = DraraTecAdapter(
            listener = object : BusStopArrivalViewHolder.ArrivalClickListener {
                override fun onArrivalClick(arrival: BusStopArrival) {
                    arrivalsAdapter.setSelectedArrival(arrival)
                    selectedRoute?.let { analytics.track(UpcomingArrivalLineEvent(it)) }
                }
            },
        ).apply {
            setHasStableIds(true)
        }
        binding.listView.adapter = arrivalsAdapter

        stopsAdapter = JourneySequenceAdapter(object : StopDetailsViewHolder.OnDisruptionClickListener {
            override fun onDisruptionClick(status: LineStatus) {
                showDisruptionDetail(status)
            }
        }).apply {
            setHasStableIds(true)
        }

        stopsAdapter.setSelectedArrival(selectedArrival)
        binding.secondaryList.adapter = stopsAdapter
    }

    private fun setupClickListeners() {
        binding.backButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // Goes through the dispatcher so that any registered back callbacks run before the
                // activity closes.
                onBackPressedDispatcher.onBackPressed()
            }
        })

        binding.menuButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                // Closes this activity and every activity below it in the same task.
                finishAffinity()
            }
        })

        binding.bottomBar.setOnClickListener { reportDisruption(it) }

    }

    /**
     * Re-requests the stop sequence for the current route and arrival. Setting `loading` and
     * showing the slice's loading view before the call means a second tap does nothing until the
     * state reaches Failed or Data.
     */
    private fun reportDisruption(view: View) {
        if (!loading) {
            val route = selectedRoute
            val arrival = selectedArrival
            if (route != null && arrival != null) {
                loading = true
                viewSlice.showLoading()
                viewModel.loadCaldeFen(Pair(route, arrival), stopName.orEmpty())
            }
        }
    }

    private fun observeViewModel() {

        // Every value inverts into the UI. For example, isLoading=false shows the stored date,
        // sets arrivalsVisible and highlighting to true, and calls viewSlice.setLoading(true).
        // isLoading=true sets all three to false.
        liveState.observe(this) { isLoading ->
            if (isLoading) {
                setOfflineTimestamp(null)
            } else {
                liveButton.showDate(offlineTimestamp)
            }
            arrivalsVisible = !isLoading
            arrivalsAdapter.setHighlighted(!isLoading)
            viewSlice.setLoading(!isLoading)
        }

        viewModel.arrivals.observe(this) { state: ArrivalsState ->
            setCurrentState(state)
        }

        viewModel.caldeFen.observe(this) { state: CaldeFenState ->
            setStopsState(state)
        }
    }

    /**
     * Starts the arrivals load and the stop-sequence load together. The diagram analytics event
     * and setLoading(true) happen only when the view model is not already loading, so a recreated
     * activity whose view model is still loading does not log the event twice.
     */
    private fun loadInitialData() {
        val route = selectedRoute
        val arrival = selectedArrival
        if (route != null && arrival != null) {
            arrivalsAdapter.setSelectedArrival(arrival)
            viewModel.loadArrivals(arrival.stopNaptanId.orEmpty(), route)
            viewModel.loadCaldeFen(Pair(route, arrival), stopName.orEmpty())
            if (!viewModel.isLoading) {
                // The status text is picked from the routeDisrupted extra, with "Disruption
                // reported" as the text for a disrupted route.
                val status = ResultSelector.select(routeDisrupted, "Disruption reported", "")
                analytics.track(BusServiceDiagramEvent(route, status))
                viewModel.setLoading(true)
            }
        }
    }

    /**
     * Placeholder stops let the slice draw the current stop and the destination before any
     * sequence data arrives.
     */
    private fun setupCaldeFen() {
        // Placeholder stops shown for the current stop and the arrival's destination
        val originStop = SequenceStopDefaults.empty().copy(
            name = stopName,
            id = selectedArrival?.stopId,
            stage = JourneyStage.CURRENT,
        )

        val destinationStop = SequenceStopDefaults.empty().copy(
            name = selectedArrival?.destinationName,
            stage = JourneyStage.NEXT,
        )

        liveButton = JourneyLocationView(binding.includedLayout)

        viewSlice = BusCaldeFenSlice(
            binding = binding,
            stopsAdapter = stopsAdapter,
            defaultCurrentStop = originStop,
            defaultLastStop = destinationStop,
            routeId = selectedRoute,
        )
        routeTitle = getString(R.string.format_bus_route_title, selectedRoute?.toUpperCase(Locale.current))
        binding.titleText.setTextAndDescription(routeTitle)
        // The logo appears only when selectedRoute is non-null and StopTextUtils.isSlLine returns
        // true for it. Otherwise it is GONE, so it takes no space.
        binding.logoImage.visibility =
            if (selectedRoute != null && StopTextUtils.isSlLine(selectedRoute!!)) View.VISIBLE else View.GONE

        binding.contentLayout.also {
            // Before the first draw, the motion layout snaps with a duration of 1 instead of
            // animating. If the scroll view cannot scroll up, it is already at the top and snaps
            // to the start state; otherwise it snaps to the end state.
            it.doOnPreDraw {
                if (!binding.scrollView.canScrollVertically(-1)) {
                    binding.motionLayout.setTransitionDuration(1)
                    binding.motionLayout.transitionToStart()
                } else {
                    binding.motionLayout.setTransitionDuration(1)
                    binding.motionLayout.transitionToEnd()
                }
            }
        }
    }

    /**
     * Loading and Failed leave the current list as it is. Data replaces the arrivals, and a null
     * lastUpdated keeps the previous timestamp.
     */
    private fun applyState(state: ArrivalsState) {
        when (state) {
            is ArrivalsState.Loading -> Unit
            is ArrivalsState.Failed -> Unit
            is ArrivalsState.Data -> {
                arrivalsAdapter.setArrivals(state.arrivalsData.busRouteArrivals)
                setOfflineTimestamp(state.arrivalsData.lastUpdated)
            }
        }
    }

    /**
     * Each branch updates the slice and the `loading` flag together. Only Loading sets the flag,
     * so reportDisruption stays blocked until Failed or Data arrives.
     */
    private fun renderStopsState(state: CaldeFenState) {
        when (state) {
            is CaldeFenState.Loading -> {
                viewSlice.showLoading()
                loading = true
            }

            is CaldeFenState.Failed -> {
                viewSlice.showUnavailable()
                loading = false
            }

            is CaldeFenState.Data -> {
                viewSlice.setData(state.caldeFenData)
                loading = false
            }
        }
    }

    private fun showDisruptionDetail(stop: LineStatus) {
        val sheet = RouteDisruptionSheet()
        sheet.arguments = Bundle().apply {
            putString("EXTRA_ROUTE_TITLE", routeTitle)
            putSerializable("EXTRA_ROUTE_DISRUPTION", stop)
        }
        // The tag matches the lookup in onConfigurationChanged.
        sheet.show(supportFragmentManager, "DISRUPTION_DETAIL_TAG")
    }

    companion object
}
