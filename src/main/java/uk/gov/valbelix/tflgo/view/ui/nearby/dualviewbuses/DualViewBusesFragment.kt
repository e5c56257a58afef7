/*
 * Shows a list of nearby bus stops beside a map inside BusStopsMapActivity, with arrival times and
 * a per-line disruption flag on each row. The host pushes stops in through updateBusStops, which
 * sorts them by distance from the last known location and hands them to the SyraRioAdapter. It
 * then starts an arrivals load and, when the stops carry any line IDs, a route-status load.
 * LiveData observers set up in onCreateView feed loading, arrival, error, disruption and banner
 * states back into the adapter and the layout sections. lineIds and routeDisruptionViewState are
 * shared by updateBusStops and the disruptions observer, which rebuilds the adapter's disruption
 * map when data arrives.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import analytics.PageViewEvent
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.ScreenWithListBinding
import app.syrario.SyraRioAdapter
import app.ui.nearby.BusStopHandlerFragmentHilt
import app.ui.nearby.BusStopsListSingletons
import app.core.AccessibilityViewUtils
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import uk.gov.valbelix.tflgo.view.ui.nearby.ArrivalsState
import java.util.Date

class DualViewBusesFragment : BusStopHandlerFragmentHilt() {
    /**
     * Set only by createInstance, not restored from arguments, so a fragment recreated by the
     * system has no listener.
     */
    private var listener: BusStopsListener? = null

    private lateinit var binding: ScreenWithListBinding
    private lateinit var busStopsListAdapter: SyraRioAdapter
    private val busStopsListViewModel: BusStopsListViewModel by viewModels()
    /**
     * Time of the last loaded arrivals; while it is null, an error from the activity clears the
     * stop list.
     */
    private var lastUpdated: Date? = null
    private val disruptionsViewModel: BusStopDisruptionsHandlerViewModel by viewModels()
    private var selectedLine: String = ""

    /**
     * Latest disruptions data, which buildDisruptionMap reads.
     */
    private var routeDisruptionViewState: DisruptionsState.Data? = null
    /**
     * Stays null until the first location update. While it is null every sort key is null, and the
     * stable sort keeps the stops in their given order.
     */
    private var userLocation: Location? = null

    private var panelState: Int? = null

    /**
     * Reads the lateinit binding, so it must not be called before onCreateView has inflated it, or
     * it throws.
     */
    fun setPanelState(state: Int) {
        panelState = state
        // Panel state 4 hides the list at once; any other state fades it back in
        val targetDur = if (state == 4) 0L else 200L
        val targetAlpha = if (state == 4) 0f else 1f

        // List and content layout animate together so they stay in step; a duration of 0 applies
        // the change at once.
        binding.listView.animate().alpha(targetAlpha).setDuration(targetDur).start()
        binding.contentLayout.animate().alpha(targetAlpha).setDuration(targetDur).start()
    }

    private fun observeStopSelection() {
        // Only does anything under BusStopsMapActivity. Null locations are ignored, and the
        // adapter and userLocation get the same fix, so row distances and sort order agree.
        val view = activity as? BusStopsMapActivity ?: return
        view.getActivityViewModel().locationUpdates.observe(viewLifecycleOwner, {
            val location = it?.location ?: return@observe
            busStopsListAdapter.lastLocation = location
            userLocation = location
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Binding must exist before every later step. setupRecyclerView must run before the
        // observers because they write into the adapter, and the panel argument is applied last to
        // set the starting alpha.
        binding = ScreenWithListBinding.inflate(inflater)

        AccessibilityViewUtils.setHeading(binding.titleText)

        setupRecyclerView()
        observeStopSelection()
        observeViewModels()
        readPanelStateArgument()

        // Only a fresh creation jumps to the top; on restore the list keeps its own position.
        if (savedInstanceState == null) {
            binding.listView.scrollToPosition(0)
        }

        val view = activity as? BusStopsMapActivity
        // A page view is tracked on every view creation, and only under BusStopsMapActivity.
        view?.analyticsUtil?.track(PageViewEvent())

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
    }

    private fun showArrivals() {
        busStopsListAdapter.arrivalsState = SyraRioAdapter.ArrivalsState.DraraTec
    }

    private fun hideLoadingOverlay() {
        AccessibilityViewUtils.hide(binding.firstSection.loadingView)
        binding.firstSection.loadingView.visibility = View.GONE
        binding.firstSection.errorImage.visibility = View.GONE

        // The status text is emptied too, so an old message is not shown the next time the section
        // appears.
        binding.firstSection.statusText.text = ""
        binding.firstSection.root.visibility = View.GONE
    }

    private fun hideStopsLoading() {
        binding.toolbarSection.root.visibility = View.GONE
        hideLoadingOverlay()
    }

    private fun hideInfoBanner(): Unit = with(binding.secondSection) {
        root.visibility = View.GONE
    }

    private fun clearStopList() {
        // The adapter only exists when the host is BusStopsMapActivity, hence the check.
        if (::busStopsListAdapter.isInitialized)
            busStopsListAdapter.stopPoints = emptyList()
        binding.toolbarSection.root.visibility = View.GONE
    }

    private fun setupRecyclerView() {
        val view = (activity as? BusStopsMapActivity) ?: return

        busStopsListAdapter =
            SyraRioAdapter(
                object : SyraRioAdapter.StopClickListener {
                    override fun onBusStopClick(busStopPoint: BusStopPoint) {
                        view.viewSlice.findItemForStop(busStopPoint)?.let {
                            view.onClusterItemClicked(it)
                        }
                    }
                })
        binding.listView.adapter = busStopsListAdapter

        binding.listView.layoutManager = LinearLayoutManager(view)
        // With no item animator, replacing the list redraws rows without change animations.
        binding.listView.itemAnimator = null
    }

    private fun observeViewModels() {
        val view = (activity as? BusStopsMapActivity)
        if (view != null) {
            // Loading shows the stop-loading state, BusStopsLoaded hides it, and Error goes
            // through onViewStateChanged; other states are ignored.
            view.getActivityViewModel().lineOverlays.observe(viewLifecycleOwner, { viewState ->
                when (viewState) {
                    is ViewState.Loading -> {
                        showStopsLoaded()
                    }
                    is ViewState.BusStopsLoaded -> {
                        hideStopsLoading()
                    }
                    is ViewState.Error -> {
                        onViewStateChanged(viewState)
                    }
                    else -> {}
                }
            })
        }

        busStopsListViewModel.state.observe(viewLifecycleOwner, { viewState ->
            when (viewState) {
                is ArrivalsState.Idle -> {
                    showArrivals()
                }
                is ArrivalsState.Loaded -> {
                    showStopsUpdate(viewState)
                }
                is ArrivalsState.Failed -> {
                    onRouteError()
                }
            }
        })

        // Only Data results are kept; other results leave the current disruption map in the
        // adapter.
        disruptionsViewModel.routes.observe(viewLifecycleOwner, {
            if (it is DisruptionsState.Data) {
                routeDisruptionViewState = it
                if (::busStopsListAdapter.isInitialized)
                    busStopsListAdapter.selectedRoutes = buildDisruptionMap()
            }
        })

        (activity as? BusStopsMapActivity)?.also {
            // True hides the banner, false shows it.
            it.liveStatus?.observe(viewLifecycleOwner, { isBanner ->
                if (isBanner) {
                    hideInfoBanner()
                } else {
                    showBanner()
                }
            })
        }
    }

    /**
     * For each line ID, the value is true when any disruption has the same line name, ignoring
     * case. For example, IDs [N29, 73] and one disruption named "n29" give {N29=true, 73=false}.
     * Before any data arrives every value is false.
     */
    private fun buildDisruptionMap(): HashMap<String, Boolean> {
        val lines = HashMap<String, Boolean>()
        lineIds.forEach { lineID ->
            lines[lineID] =
                routeDisruptionViewState?.disruptions.orEmpty().any {
                    it.lineName.uppercase() == lineID.uppercase()
                }
        }
        return lines
    }

    private fun refreshEmptyStateNow() {
        refreshEmptyState()
    }

    private fun showNoStopsState(): Unit = with(binding.firstSection) {
        errorImage.visibility = View.GONE

        // Shows the loading content and the loading message, with no error image.
        loadingView.setContent(BusStopsListSingletons.lambda)

        AccessibilityViewUtils.show(loadingView)

        statusText.text = getString(R.string.loading_bus_stops_message)

        root.visibility = View.VISIBLE
    }

    private fun onRouteError() {
        showRouteErrorState()
    }

    /**
     * Only errors with hasError reset the empty state; other errors change nothing.
     */
    private fun onViewStateChanged(viewState: ViewState.Error): Unit =
        when {
            viewState.hasError -> refreshEmptyStateNow()
            else -> {}
        }

    private fun showRouteErrorState(): Unit = with(binding.firstSection) {
        AccessibilityViewUtils.hide(loadingView)

        errorImage.visibility = View.VISIBLE
        statusText.text = getString(R.string.arrivals_error_message)

        root.visibility = View.VISIBLE
    }

    private fun refreshEmptyState() {
        // A list whose arrivals have loaded at least once survives later errors; before that, an
        // error empties it.
        if (lastUpdated == null) {
            clearStopList()
        }
    }

    private fun showStopsLoaded() {
        binding.let {
            busStopsListAdapter.state = SyraRioAdapter.StopsState.Loading
            it.toolbarSection.root.visibility = View.GONE

            // The loading overlay is shown only when no stops are listed yet, so an existing list
            // stays visible during a reload.
            if (busStopsListAdapter.stopPoints.isEmpty())
                showNoStopsState()
        }
    }

    private fun showStopsUpdate(viewState: ArrivalsState.Loaded) {
        busStopsListAdapter.arrivalsByNaptan = viewState.arrivals.toMap()
        busStopsListAdapter.arrivalsState = SyraRioAdapter.ArrivalsState.DraraTec
        // Setting this stops later activity errors from clearing the list.
        lastUpdated = viewState.lastUpdate
    }

    private fun showBanner() {
        // Without a context (fragment detached) the banner is left as it is.
        val context = context ?: return
        with(binding.secondSection) {
            container.background = ContextCompat.getDrawable(context, R.drawable.overlay_background)
            root.visibility = View.VISIBLE
        }
    }

    /**
     * Without arguments nothing is applied; a missing key gives getInt's default of 0.
     */
    private fun readPanelStateArgument(): Unit = arguments?.run {
        setPanelState(getInt("ARG_PANEL_STATE"))
    } ?: Unit

    fun updateBusStops(busStops: List<BusStopPoint>?) {
        // Nearest stops first; stops without a known distance come first
        val sorted = busStops?.sortedBy {
            val location = userLocation
            val lat = it.latitude
            val lng = it.longitude
            if (location != null && lat != null && lng != null)
                // Distance in metres to a temporary Location holding the stop's coordinates; a
                // stop missing either coordinate gets null.
                location.distanceTo(Location("").apply { latitude = lat; longitude = lng })
            else null
        } ?: emptyList<BusStopPoint>()

        busStopsListAdapter.stopPoints = sorted
        busStopsListAdapter.state = SyraRioAdapter.StopsState.BusStops
        showArrivals()

        // The listener gets the sorted list, or an empty list when given null.
        listener?.onBusStopsChanged(sorted)

        busStopsListViewModel.loadStops(sorted)

        // IDs from all stops are upper-cased and deduplicated, so stops with lines [73, n29] and
        // [N29] give [73, N29]. They then match the case-insensitive check in buildDisruptionMap.
        val lineIDs =
            sorted
                .flatMap { busStopPoint ->
                    busStopPoint.lines?.mapNotNull { it.id }.orEmpty()
                }
                .map { it.uppercase() }
                .distinct()

        lineIds = lineIDs

        // With no line IDs no route-status load starts, and the old disruption map stays in the
        // adapter until new data arrives.
        if (lineIDs.isNotEmpty()) {
            disruptionsViewModel.clearDisposables()
            disruptionsViewModel.loadRouteStatuses(lineIds)
        }
    }

    interface BusStopsListener {
        fun onBusStopsChanged(busStops: List<BusStopPoint>)
    }

    /**
     * Keys of the disruption map, replaced on each updateBusStops call.
     */
    private var lineIds: List<String> = emptyList()

    companion object {

        // Panel state goes into the arguments so it is read again after recreation, while the
        // listener is only set on this instance.
        fun createInstance(panelState: Int, listener: BusStopsListener?): DualViewBusesFragment {
            val fragment = DualViewBusesFragment()

            val args = Bundle()

            args.putInt("ARG_PANEL_STATE", panelState)

            fragment.arguments = args
            fragment.listener = listener

            return fragment
        }
    }
}
