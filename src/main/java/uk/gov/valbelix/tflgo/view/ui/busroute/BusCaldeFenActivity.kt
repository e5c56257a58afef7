/*
 * Shows one bus route for a chosen stop arrival, with a list of upcoming arrivals, a list of the
 * route's stops, a header, a live or offline indicator and a refresh button. The route, arrival
 * and stop name come from intent extras and are passed to the view model to load arrivals and the
 * diagram data. Each LiveData result goes through an apply method that keeps the last non-null
 * state and then hands it to handleRouteState or renderDiagramState. Connectivity changes switch
 * offline mode on the live button, the arrivals adapter and the diagram slice. Tapping a stop's
 * disruption opens a DisruptionDetailFragment under a tag, and onConfigurationChanged looks it up
 * by that same tag.
 */
package uk.gov.valbelix.tflgo.view.ui.busroute

import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.compose.ui.text.intl.Locale
import androidx.compose.ui.text.toUpperCase
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import databinding.ActivityBusRouteDiagramBinding
import drawables.DrawableAnimator
import java.util.Date
import livebutton.LiveButtonController
import routeadapters.ArrivalsAdapter
import routeadapters.StopsAdapter
import routeitems.ArrivalItem
import routeitems.StopItem
import routes.SuperloopRoutes
import textviews.TextViewBinder
import uk.gov.valbelix.gotfl.R
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView

class BusCaldeFenActivity : BusCaldeFenBaseActivity() {

    /**
     * onCreate relies on this order: extras first, then lists, header, observers, loads. Observers
     * touch liveButton and caldeFenViewSlice, which setupHeader creates, so they must be
     * registered after it.
     */
    private val viewModel: BusCaldeFenViewModel by viewModels()
    /**
     * Route, arrival and stop name are read once from the intent; both loads and refresh do
     * nothing unless route and arrival are non-null.
     */
    private var selectedBusRoute: String? = null
    private var selectedArrival: BusStopArrival? = null
    private var stopName: String? = null
    private var routeTitle = ""
    /**
     * Set by a refresh tap and cleared by renderDiagramState, so further taps are ignored until
     * the view model emits a diagram state.
     */
    private var requestInFlight = false
    /**
     * Mirrors the last connectivity value; applyOfflineTimestamp reads it to decide whether to
     * show a new timestamp at once.
     */
    private var isOffline: Boolean = false
    /**
     * The last non-null states received from the view model.
     */
    private var routeState: RouteState? = null
    private var diagramState: CaldeFenState? = null
    /**
     * The last non-null timestamp, from the intent or from loaded arrivals; it is shown on the
     * live button when connectivity drops.
     */
    private var offlineTimestamp: Date? = null
    private lateinit var binding: ActivityBusRouteDiagramBinding
    private lateinit var arrivalsAdapter: ArrivalsAdapter
    private lateinit var stopsAdapter: StopsAdapter
    private lateinit var liveButton: LiveButtonController
    private lateinit var caldeFenViewSlice: CaldeFenViewSlice

    companion object

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBusRouteDiagramBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        setupLists()
        setupHeader()
        setupClickListeners()
        observeViewModel()
        loadInitialData()
    }

    override fun finish() {
        super.finish()
        // Plays the slide-out animation as this screen closes.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The tag must match the one used in showDisruptionDetail; when no dialog is showing the
        // lookup yields null and nothing is refreshed.
        val disruptionDetailFragment =
            supportFragmentManager.findFragmentByTag("DISRUPTION_DETAIL_TAG") as DisruptionDetailFragment?
        disruptionDetailFragment?.refreshLayout()
    }

    private fun readIntentExtras() {
        // API 33 and later use the typed getSerializableExtra; older versions use the untyped call
        // and a cast.
        if (Build.VERSION.SDK_INT >= 33) {
            selectedBusRoute = intent.getSerializableExtra("EXTRA_SELECTED_BUS_ROUTE", String::class.java)
            selectedArrival = intent.getSerializableExtra("EXTRA_SELECTED_BUS_ARRIVAL", BusStopArrival::class.java)
            stopName = intent.getSerializableExtra("EXTRA_STOP_NAME", String::class.java)
            applyOfflineTimestamp(intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP", Date::class.java))
        } else {
            selectedBusRoute = intent.getSerializableExtra("EXTRA_SELECTED_BUS_ROUTE") as String
            selectedArrival = intent.getSerializableExtra("EXTRA_SELECTED_BUS_ARRIVAL") as BusStopArrival
            stopName = intent.getSerializableExtra("EXTRA_STOP_NAME") as String
            applyOfflineTimestamp(intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP") as Date?)
        }
    }

    private fun applyRouteState(state: RouteState?) {
        state?.let {
            routeState = it
            handleRouteState(it)
        }
    }

    /**
     * A null timestamp is ignored and the stored one is kept. A new one is shown right away only
     * when already offline; otherwise it waits for the connectivity observer.
     */
    private fun applyOfflineTimestamp(timestamp: Date?) {
        timestamp?.let {
            offlineTimestamp = it
            if (isOffline) {
                liveButton.showOfflineTimestamp(it)
            }
        }
    }

    private fun applyDiagramState(state: CaldeFenState?) {
        state?.let {
            diagramState = it
            renderDiagramState(it)
        }
    }

    private fun setupLists() {
        arrivalsAdapter = ArrivalsAdapter(object : ArrivalItem.Listener {
            override fun onArrivalClicked(arrival: BusStopArrival) {
                // Tapping an arrival only moves the selection in the arrivals list and triggers no
                // reload.
                arrivalsAdapter.selectArrival(arrival)
            }
        })
        arrivalsAdapter.setHasStableIds(true)
        binding.busCaldeFenArrivals.adapter = arrivalsAdapter

        stopsAdapter = StopsAdapter(object : StopItem.Listener {
            override fun onDisruptionClicked(status: LineStatus) {
                showDisruptionDetail(status)
            }
        })
        stopsAdapter.setHasStableIds(true)
        // The stops adapter learns the arrival from the intent before it is attached to its list.
        stopsAdapter.setSelectedArrival(selectedArrival)
        binding.busCaldeFenStops.adapter = stopsAdapter
    }

    private fun setupClickListeners() {
        binding.busCaldeFenBackBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                onBackPressedDispatcher.onBackPressed()
            }
        })

        binding.busCaldeFenCloseBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                finishAffinity()
            }
        })

        binding.busCaldeFenRefreshBtn.setOnClickListener {
            // Both guards stop refreshes from stacking. The icon is swapped for a rotating
            // drawable and animated until renderDiagramState puts back the static one.
            if (!caldeFenViewSlice.isLoading() && !requestInFlight) {
                binding.busCaldeFenRefreshIcon.setImageDrawable(
                    ContextCompat.getDrawable(this, R.drawable.rotate_refresh_black)
                )
                DrawableAnimator.start(binding.busCaldeFenRefreshIcon.drawable)
                // Refresh reloads only the diagram data, not the arrivals, and a null stop name is
                // sent as "".
                selectedBusRoute?.let { route ->
                    selectedArrival?.let { arrival ->
                        viewModel.loadSelvoBex(Pair(route, arrival), stopName ?: "")
                    }
                }
                requestInFlight = true
            }
        }
    }

    private fun observeViewModel() {
        // The timestamp is shown before isOffline is updated. On reconnect the null passed to
        // applyOfflineTimestamp is ignored, so the stored timestamp stays. For example,
        // isConnected false makes isOffline true and puts both adapter and slice into offline
        // mode.
        connectivityStatus().observe(this) { isConnected ->
            if (isConnected) {
                applyOfflineTimestamp(null)
            } else {
                liveButton.showOfflineTimestamp(offlineTimestamp)
            }
            isOffline = !isConnected
            arrivalsAdapter.setOffline(!isConnected)
            caldeFenViewSlice.setOffline(!isConnected)
        }

        viewModel.getArrivals().observe(this) { applyRouteState(it) }

        viewModel.getSelvoBex().observe(this) { applyDiagramState(it) }
    }

    private fun setupHeader() {
        // The route is uppercased with the current locale and inserted into the label format, so
        // "n29" shows as "N29".
        routeTitle = getString(
            R.string.journey_planner_bus_line_label,
            selectedBusRoute?.let { it.toUpperCase(Locale.current) }
        )
        TextViewBinder.setText(binding.busCaldeFenRouteName, routeTitle)

        // The badge is visible only when the route is non-null and SuperloopRoutes recognises it;
        // in every other case it is gone.
        binding.busCaldeFenSuperloop.visibility =
            selectedBusRoute?.takeIf { SuperloopRoutes.isSuperloop(it) }?.let { View.VISIBLE } ?: View.GONE

        liveButton = LiveButtonController(binding.busCaldeFenLiveBtn)
        caldeFenViewSlice = CaldeFenViewSlice(binding, stopsAdapter)
        // Snap the motion layout to the state matching the content's initial scroll position
        binding.busCaldeFenContent.doOnPreDraw {
            // canScrollVertically(-1) is false when the content is at its top, so the start state
            // is chosen. The duration of 1 makes either transition effectively instant.
            if (!binding.busCaldeFenScrollContainer.canScrollVertically(-1)) {
                binding.busCaldeFenMotionLayout.setTransitionDuration(1)
                binding.busCaldeFenMotionLayout.transitionToStart()
            } else {
                binding.busCaldeFenMotionLayout.setTransitionDuration(1)
                binding.busCaldeFenMotionLayout.transitionToEnd()
            }
        }
    }

    private fun showDisruptionDetail(lineStatus: LineStatus) {
        // The dialog receives the route title and the disruption status as arguments.
        DisruptionDetailFragment().apply {
            arguments = Bundle().apply {
                putString("EXTRA_ROUTE_TITLE", routeTitle)
                putSerializable("EXTRA_ROUTE_DISRUPTION", lineStatus)
            }
        }.show(supportFragmentManager, "DISRUPTION_DETAIL_TAG")
    }

    private fun loadInitialData() {
        selectedBusRoute?.let { route ->
            selectedArrival?.let { arrival ->
                viewModel.loadBusRouteArrivals(arrival.stopNaptanId.orEmpty(), route)
                viewModel.loadSelvoBex(Pair(route, arrival), stopName ?: "")
                // Selects the intent's arrival so the list marks it once the arrivals arrive.
                arrivalsAdapter.selectArrival(arrival)
            }
        }
    }

    private fun handleRouteState(state: RouteState) {
        // Loading and Error leave the arrivals list as it was. Only Loaded replaces the arrivals
        // and passes its timestamp on.
        when (state) {
            is RouteState.RouteStateLoading -> Unit
            is RouteState.RouteStateError -> Unit
            is RouteState.RouteStateLoaded -> {
                arrivalsAdapter.setArrivals(state.data.arrivals)
                applyOfflineTimestamp(state.data.timestamp)
            }
        }
    }

    private fun renderDiagramState(state: CaldeFenState) {
        when (state) {
            is CaldeFenState.Loading -> caldeFenViewSlice.showLoading()
            is CaldeFenState.Error -> caldeFenViewSlice.showError()
            is CaldeFenState.Loaded -> caldeFenViewSlice.showSelvoBex(state.data)
        }
        // This runs for every diagram state, Loading included, so the static icon returns and
        // requestInFlight clears on any emission.
        binding.busCaldeFenRefreshIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_refresh_black))
        requestInFlight = false
    }

}
