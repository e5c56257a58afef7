/*
 * Shows one bus stop in a bottom sheet: a header with the stop letter, name and direction, a
 * horizontal row of route chips, a list of live arrivals, and status, offline, disruption and
 * closed banners. onCreateView runs a fixed sequence: it restores the stop and route, binds the
 * header and both lists, starts observing, and then requests disruptions and arrivals. Three
 * streams feed the screen. Arrival state fills the list and the status label. Disruption routes
 * set per-route flags on both adapters and the panel style. The disruption stop replaces the
 * stored stop and drives the closed banner. The fields busStopPoint, selectedRoute, closedState
 * and screenState are shared by all these paths.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.CircularProgressIndicator
import androidx.core.content.ContextCompat
import androidx.core.view.doOnPreDraw
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import arrivals.BusStopArrivalAdapter
import arrivals.BusStopArrivalViewHolder
import arrivals.RouteListAdapter as BusStopRoutesAdapter
import app.analytics.event.BusStopViewEvent
import app.R
import bottomsheet.ActivityNavigator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.ui.NaturalOrderComparator as RouteLineSorter
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MainScreenBinding
import app.ui.nearby.BusStopsMapFragmentHilt
import app.featureflags.FlagPair
import app.linestatus.colors.isEmptyArrival as isClosed
import app.linestatus.colors.isSlLine as showRunDuration
import app.review.ReviewPrompter as AppReviewUtil
import app.core.AccessibilityViewUtils as AccessibilityHelper
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.entities.minevia.Line
import uk.gov.valbelix.tflgo.entities.minevia.mapToNearbyBusStop
import uk.gov.valbelix.tflgo.view.ui.map.AnnouncementViewModel
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopViewState
import uk.gov.valbelix.tflgo.view.ui.busstopview.PanelStyle
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopStyle

@AndroidEntryPoint
class BusStopDualViewFragment : BusStopsMapFragmentHilt() {
    /**
     * Assigned first in onCreateView; every setup step below reads it.
     */
    private lateinit var binding: MainScreenBinding
    @Inject
    lateinit var appReviewUtil: AppReviewUtil
    @Inject
    lateinit var disruptionsHandler: FlagPair
    /**
     * Supplies two streams: disruption routes, which set flags and the panel style, and an updated
     * stop, which sets the closed state.
     */
    private val disruptionsViewModel by viewModels<BusStopDisruptionsHandlerViewModel>()
    private val announcementViewModel by viewModels<AnnouncementViewModel>()
    /**
     * Holds the arrivals for the stop, filtered by the route passed to setRouteNumber or cleared
     * by clearRouteNumber.
     */
    private val busStopViewModel by viewModels<BusStopHandlerViewModel>()

    /**
     * Set by restoreArguments before any other setup reads it. It is replaced later when arrivals
     * rebuild its lines or the disruption stream sends a new stop.
     */
    private lateinit var busStopPoint: BusStopPoint
    /**
     * Either a route id, the localized all-routes label, or null. It is saved in
     * onSaveInstanceState so it survives a rebuild.
     */
    private var selectedRoute: String? = null
    private lateinit var busStopRoutesAdapter: BusStopRoutesAdapter
    private lateinit var busStopArrivalAdapter: BusStopArrivalAdapter
    /**
     * Last value given to setPanelState; this class only stores it.
     */
    private var panelState: Int? = null
    /**
     * Last style applied by applyPanelStyle. It starts as DefaultStyle, so the first disruption
     * result always differs from it and is always applied.
     */
    private var screenState: PanelStyle = PanelStyle.DefaultStyle
    /**
     * Null until the first DisruptionsState.Data arrives. Until then, no route counts as
     * disrupted.
     */
    private var routeDisruptionViewState: DisruptionsState.Data? = null
    /**
     * Taken from the latest arrivals data and passed along with each arrival tap; it is null
     * before the first data arrives.
     */
    private var lastUpdated: Date? = null

    /**
     * Set only by newInstance.
     */
    private var listener: BusStopListener? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MainScreenBinding.inflate(inflater)
        // This must run first, because every later step reads busStopPoint, which is lateinit. A
        // fragment created without arguments never sets it and fails on the next line.
        restoreArguments(savedInstanceState)
        bindStopHeader()
        setupRoutesList()
        setupArrivalsList()
        setupEmpty()
        setupClickListeners()
        // observeState registers an observer on busStopArrivalAdapter. That adapter exists only
        // when setupArrivalsList found a BusStopsMapActivity host, so this order and that host are
        // both required.
        observeState()
        loadInitialData()
        val mainActivity = activity as? BusStopsMapActivity
        if (mainActivity != null) {
            // A review request is made every time the view is created under a BusStopsMapActivity.
            appReviewUtil.requestReview(mainActivity)
        }
        busStopPoint.lines?.let {
            if (it.isNotEmpty()) {
                // True when any line id passes showRunDuration. For example, ids "73" and "N29"
                // give true only if one of them passes.
                val hasAnyRun = busStopPoint.lines?.mapNotNull { line -> line.id }?.any { id -> id.showRunDuration() } ?: false
                (activity as? BusStopsMapActivity)?.analyticsUtil?.trackEvent(event = BusStopViewEvent(
                    busStopName = busStopPoint.name ?: "",
                    busStopLetters = busStopPoint.letter ?: "",
                    busNumbers = busStopPoint.lines?.mapNotNull { line -> line.id }.toString(),
                    includesSuperloop = hasAnyRun
                ))
                // The announcement is shown only for such stops, only when the view model reports
                // it is outside the event window, and only while the fragment is attached. It is
                // dismissed right after it is shown.
                if (hasAnyRun) {
                    if (announcementViewModel.isOutsideEventWindow() && context != null) {
                        (activity as? BusStopsMapActivity)?.showSuperloopAnnouncement()
                        announcementViewModel.dismissSuperloopAnnouncement()
                    }
                }
            }
        }

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // May store null; resolveSelectedRoute then falls back to the route in the arguments.
        outState.putSerializable(ARG_SELECTED_ROUTE, selectedRoute)
        outState.putSerializable(ARG_STOP_POINT, busStopPoint)
        super.onSaveInstanceState(outState)
    }

    /**
     * The listener is told only about a specific route. Null and the all-routes label are stored
     * but never forwarded. A fragment the system rebuilt, e.g. after a rotation, has lost the
     * listener newInstance gave it, so it tells the host activity instead, here and on arrival taps.
     */
    private fun setSelectedRoute(value: String?) {
        selectedRoute = value
        if (value != null && !isAllRoutesSelected(value)) {
            (listener ?: activity as? BusStopListener)?.onRouteChanged(value)
        }
    }

    private fun bindStopHeader() {
        // The whole header is skipped when the fragment is detached.
        context?.let {
            val letter = busStopPoint.letter
            // A fully closed stop uses the closed letter colour and background; other stops use
            // the normal pair.
            if (busStopPoint.isFullyClosed()) {
                binding.titleText.setTextColor(it.getColor(R.color.bus_stop_closed_letter))
                binding.titleText.background = ContextCompat.getDrawable(it, R.drawable.bus_stop_letter_closed_background)
            } else {
                binding.titleText.setTextColor(it.getColor(R.color.stop_letter_text))
                binding.titleText.background = ContextCompat.getDrawable(it, R.drawable.bus_stop_letter_background)
            }
            // With no letter, the letter badge becomes INVISIBLE so it keeps its space, and the
            // overlay shows a generic bus stop icon instead.
            if (letter.isNullOrEmpty()) {
                binding.titleText.visibility = View.INVISIBLE
                binding.logoImage.setImageResource(R.drawable.ic_bus_stop)
                binding.overlayLayout.visibility = View.VISIBLE
            } else {
                binding.titleText.contentDescription = resources.getString(R.string.bus_stop_letter_content_description, letter)
                binding.titleText.text = letter
                binding.titleText.visibility = View.VISIBLE
                binding.overlayLayout.visibility = View.INVISIBLE
            }
            binding.busstopPlaceNameExpanded.text = busStopPoint.name

            //a11y
            AccessibilityHelper.setHeading(binding.busstopPlaceNameExpanded)

            // The direction line is removed with GONE when towards is null or blank, so it takes
            // no space.
            if (!busStopPoint.towards.isNullOrBlank()) {
                binding.footerText.visibility = View.VISIBLE
                val s = getString(R.string.bus_stop_towards, busStopPoint.towards)
                binding.footerText.text = s
            } else {
                binding.footerText.visibility = View.GONE
            }
        }
    }

    private fun setupRoutesList() {
        // The chip row is built only while attached; if it is not, busStopRoutesAdapter stays
        // unset.
        context?.let { ctx ->
            val routes = busStopPoint.lines?.mapNotNull { line ->
                line.id?.uppercase(Locale.ROOT)
            }.orEmpty()
            busStopRoutesAdapter = BusStopRoutesAdapter()
            // Ids are uppercased first, so "n29" and "N29" become the same chip label.
            busStopRoutesAdapter.routes = buildRouteList(routes)
            // The selected position is set after the routes are filled, because
            // restoreSelectedRoutePosition looks the route up in the adapter's list.
            busStopRoutesAdapter.selectedPosition = restoreSelectedRoutePosition()
            binding.secondaryList.adapter = busStopRoutesAdapter
            binding.secondaryList.layoutManager = LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false)
            // The listener is set after the initial position, so restoring a selection does not
            // count as a tap. A tap stores the route, moves the highlight, and then filters the
            // arrivals.
            busStopRoutesAdapter.listener = BusStopRoutesAdapter.OnRouteClickListener { route, position ->
                setSelectedRoute(route)
                busStopRoutesAdapter.selectedPosition = position
                selectRoute(route)
            }
        }
    }

    private fun setupArrivalsList() {
        (activity as? BusStopsMapActivity)?.let {
            busStopArrivalAdapter = BusStopArrivalAdapter(object : BusStopArrivalViewHolder.OnArrivalClickListener {
                override fun onArrivalClick(routeNumberArrivalPair: Pair<String, BusStopArrival>, isRunning: Boolean) {
                    // A tap is passed on with the stop name, where a null name becomes empty, and
                    // with the time of the last arrivals data.
                    val (routeNumber, arrival) = routeNumberArrivalPair
                    (listener ?: activity as? BusStopListener)?.onArrivalClick(
                        routeNumber,
                        arrival,
                        busStopPoint.name.orEmpty(),
                        lastUpdated,
                        isRunning
                    )
                }
            })
            binding.listView.adapter = busStopArrivalAdapter
            binding.listView.layoutManager = LinearLayoutManager(it)
            binding.busstopContents.doOnPreDraw { }
        }
    }

    private fun setupEmpty() {
    }

    private fun setupClickListeners() {
        (activity as? BusStopsMapActivity)?.let { mainActivity ->
            binding.actionText.setOnClickListener {
                // The action text opens a support email through the host activity.
                ActivityNavigator.sendSupportEmail(mainActivity)
            }
            binding.thirdSection.busstopDisruptionStack.setOnClickListener {
                // A null route also counts as a selected route here. routesForQuery then falls
                // back to all line ids, because it has no single route to send.
                val isSelectedRoute = !isAllRoutesSelected(selectedRoute)
                ActivityNavigator.startBusStopDisruptions(
                    activity = mainActivity,
                    journeys = routesForQuery(selectedRouteOnly = isSelectedRoute),
                    nearbyBusStop = busStopPoint.mapToNearbyBusStop()
                )
            }
            // The closed banner opens the same disruption screen, with the same choice of routes,
            // as the disruption banner.
            binding.thirdSection.busstopClosedStack.setOnClickListener {
                val isSelectedRoute = !isAllRoutesSelected(selectedRoute)
                ActivityNavigator.startBusStopDisruptions(
                    activity = mainActivity,
                    journeys = routesForQuery(selectedRouteOnly = isSelectedRoute),
                    nearbyBusStop = busStopPoint.mapToNearbyBusStop()
                )
            }
        }
    }

    private fun observeState() {
        busStopViewModel.filteredArrivals.observe(viewLifecycleOwner) { state ->
            if (closedState != PanelStyle.WarningStyle) {
                when (state) {
                    is BusStopViewState.Data -> {
                        lastUpdated = state.lastUpdated
                        // This branch runs only when the stop came with an empty line list. The
                        // stop's lines and route chips are then rebuilt from the route ids seen in
                        // the arrivals, for example "73", "n29", "73" becomes "73", "N29".
                        if (busStopPoint.lines?.isEmpty() == true) {
                            val routes = state.routes.map { it.first }.map { id ->
                                id.uppercase(Locale.ROOT)
                            }.distinct()
                            busStopPoint = BusStopPoint(
                                id = busStopPoint.id,
                                name = busStopPoint.name,
                                latitude = busStopPoint.latitude,
                                longitude = busStopPoint.longitude,
                                letter = busStopPoint.letter,
                                naptan = busStopPoint.naptan,
                                type = busStopPoint.type,
                                towards = busStopPoint.towards,
                                lines = routes.map { id -> Line(id, null) }
                            )
                            busStopRoutesAdapter.routes = buildRouteList(routes)
                            // When a route was already selected, the chip click is replayed, so
                            // its position is found in the new list and the arrivals filter is
                            // applied again.
                            selectedRoute?.let {
                                busStopRoutesAdapter.listener?.onRouteClick(it, restoreSelectedRoutePosition())
                            }
                            // Disruptions are requested again now that the stop has lines to
                            // query.
                            disruptionsViewModel.loadStopDisruptions(busStopPoint, routesForQuery(false))
                            (activity as? BusStopsMapActivity)?.analyticsUtil?.trackEvent(event = BusStopViewEvent(
                                busStopName = busStopPoint.name ?: "",
                                busStopLetters = busStopPoint.letter ?: "",
                                busNumbers = busStopPoint.lines?.mapNotNull { line -> line.id }.toString(),
                                includesSuperloop = busStopPoint.lines?.mapNotNull { line -> line.id }?.any { id -> id.showRunDuration() } ?: false
                            ))
                        }
                        busStopArrivalAdapter.items =
                            state.routes.filter { route ->
                                if (route.second.stopId != null && busStopPoint.letter != null && route.second.stopId != busStopPoint.letter) false else true
                            }.filterNot { route -> route.second.isClosed() }
                        bindStyle(state.eventPanelState)
                        hideArrivalsLoading()
                    }

                    is BusStopViewState.Loading -> {
                        showLoadingState()
                    }

                    else -> {
                        // Any state that is neither Data nor Loading is treated as ErrorState. The
                        // cast throws if some other state type is emitted.
                        val errorState = state as BusStopViewState.ErrorState
                        showErrorState()
                        bindStyle(errorState.errorPanelState)
                    }
                }
            }
        }
        busStopArrivalAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            // Runs whenever the adapter reports a full change, such as a new items list. It resets
            // the status label to match what the list now shows.
            override fun onChanged() {
                super.onChanged()
                if (closedState != PanelStyle.WarningStyle) {
                    val state = busStopViewModel.filteredArrivals.value
                    // no arrivals left to show, or every one of them is closed
                    val noOpenArrivals = busStopArrivalAdapter.items.isEmpty() ||
                        busStopArrivalAdapter.items.all { route -> route.second.isClosed() }
                    when {
                        // With nothing open to show, the label uses the event style from the data.
                        // An error state uses the error style, and any other case uses FlatStyle.
                        noOpenArrivals && state is BusStopViewState.Data -> bindStyle(state.eventPanelState)
                        state is BusStopViewState.ErrorState -> bindStyle(state.errorPanelState)
                        else -> bindStyle(BusStopStyle.FlatStyle)
                    }
                }
            }
        })
        (activity as? BusStopsMapActivity)?.liveStatus?.observe(viewLifecycleOwner) { isConnected ->
            if (isConnected) {
                hideFooter()
            } else {
                showFooter()
            }
        }
        disruptionsViewModel.routes.observe(viewLifecycleOwner) { state ->
            if (state is DisruptionsState.Data) {
                routeDisruptionViewState = state
                // Each adapter gets its own map, built from the same stop lines and disruption
                // data.
                busStopRoutesAdapter.checkedRoutes = buildRouteStatusMap()
                busStopArrivalAdapter.checkedRoutes = buildRouteStatusMap()
                // A non-empty disruption list switches the panel to ActiveStyle, and an empty one
                // switches it to InactiveStyle. applyPanelStyle ignores a value that matches the
                // current style.
                applyPanelStyle(if (state.disruptions.isNotEmpty()) PanelStyle.ActiveStyle else PanelStyle.InactiveStyle)
            }
        }
        disruptionsViewModel.disruptions.observe(viewLifecycleOwner) { stop ->
            busStopPoint = stop
            // Only the stored stop and the closed state change here. The header and chips keep the
            // values they were bound with.
            closedState = if (stop.isFullyClosed()) PanelStyle.WarningStyle else PanelStyle.DefaultStyle
        }
    }

    private fun loadInitialData() {
        // Setting the closed state before any data arrives shows the closed banner at once. For an
        // open stop, the setter sees no change from DefaultStyle and does nothing.
        closedState = if (busStopPoint.isFullyClosed()) PanelStyle.WarningStyle else PanelStyle.DefaultStyle
        // Disruptions are requested for every line of the stop, not just the selected route.
        disruptionsViewModel.loadStopDisruptions(busStopPoint, routesForQuery(false))
        busStopViewModel.loadArrivalsForStop(busStopPoint)
    }

    private fun showErrorState() {
        // The loader is hidden from accessibility services as well as made GONE.
        AccessibilityHelper.hide(binding.firstSection.loadingView)
        binding.firstSection.loadingView.visibility = View.GONE
        binding.firstSection.errorImage.visibility = View.VISIBLE
        binding.firstSection.statusText.text = getString(R.string.bus_arrivals_error)
        binding.firstSection.root.visibility = View.VISIBLE
    }

    private fun hideArrivalsLoading() {
        AccessibilityHelper.hide(binding.firstSection.loadingView)
        binding.firstSection.loadingView.visibility = View.GONE
        binding.firstSection.errorImage.visibility = View.GONE
        binding.firstSection.statusText.text = ""
        binding.firstSection.root.visibility = View.GONE
    }

    private fun showLoadingState() {
        binding.firstSection.errorImage.visibility = View.GONE
        // loadingView hosts Compose content; its progress indicator is set each time loading
        // starts.
        binding.firstSection.loadingView.setContent { CircularProgressIndicator() }
        binding.firstSection.loadingView.visibility = View.VISIBLE
        binding.firstSection.statusText.text = getString(R.string.bus_arrivals_loading)
        binding.firstSection.root.visibility = View.VISIBLE
    }

    /**
     * Only ActiveStyle can show the disruption banner, and even then updateDisruptionStack decides
     * whether it appears. Every other style hides it.
     */
    private fun applyScreenState(busStopScreenState: PanelStyle) {
        when (busStopScreenState) {
            PanelStyle.ActiveStyle -> {
                updateDisruptionStack()
            }
            else -> {
                binding.thirdSection.busstopDisruptionStack.visibility = View.GONE
            }
        }
    }

    private fun showClosedStack() {
        context?.let { ctx ->
            binding.thirdSection.busstopClosedStack.visibility = View.VISIBLE
            // Screen readers hear the banner text followed by the button suffix, and the view
            // action label is added.
            binding.thirdSection.busstopClosedStack.contentDescription =
                binding.thirdSection.busstopClosedStack.text.toString() + ctx.getString(R.string.accessibility_button)
            AccessibilityHelper.setContentDescription(binding.thirdSection.busstopClosedStack, ctx.getString(
                R.string.accessibility_action_view))
        }
    }

    private fun hideClosedStack() {
        binding.thirdSection.busstopClosedStack.visibility = View.GONE
    }

    private fun updateDisruptionStack() {
        if (context != null) {
            // With all routes selected, the disruption banner is always hidden. Otherwise it shows
            // only when the selected route has a disruption, compared case-insensitively, so "n29"
            // matches "N29". A null route matches nothing.
            if (isAllRoutesSelected(selectedRoute)) {
                binding.thirdSection.busstopDisruptionStack.visibility = View.GONE
            } else {
                val isSelectedRouteDisrupted = routeDisruptionViewState?.disruptions
                    ?.any { disruption ->
                        disruption.lineName.uppercase(Locale.ROOT) == selectedRoute?.uppercase(Locale.ROOT)
                    } ?: false
                binding.thirdSection.busstopDisruptionStack.visibility = if (isSelectedRouteDisrupted) View.VISIBLE else View.GONE
            }

            binding.thirdSection.busstopDisruptionStack.contentDescription =
                binding.thirdSection.busstopDisruptionStack.text.toString() + getString(R.string.accessibility_button)
            AccessibilityHelper.setContentDescription(binding.thirdSection.busstopDisruptionStack, getString(
                R.string.accessibility_action_view))
        }
    }

    private fun showFooter() {
        context?.let { ctx ->
            binding.secondSection.bannerLayout.background = ContextCompat.getDrawable(ctx, R.color.stop_letter_text)
            binding.secondSection.root.visibility = View.VISIBLE
        }
    }

    private fun hideFooter() {
        binding.secondSection.root.visibility = View.GONE
    }

    /**
     * Returns just the selected route when asked for it and one is set; otherwise it returns every
     * non-null line id. For example, with lines "73" and "N29", true with selection "73" gives
     * ["73"], and false gives ["73", "N29"].
     */
    private fun routesForQuery(selectedRouteOnly: Boolean): ArrayList<String> {
        val result = ArrayList<String>()
        if (selectedRouteOnly) {
            val route = selectedRoute
            if (route != null) {
                result.add(route)
                return result
            }
        }
        result.addAll(busStopPoint.lines?.mapNotNull { line -> line.id } ?: emptyList())
        return result
    }

    private fun restoreSelectedRoutePosition(): Int {
        // A selected route missing from the chip list falls back to position 0. The list holds
        // uppercased ids, so a saved "n29" does not match "N29".
        var position = 0
        if (selectedRoute != null) {
            val index = busStopRoutesAdapter.routes.indexOf(selectedRoute)
            position = if (index >= 0) index else 0
        } else {
            // With no route selected, the first chip becomes the selection. With two or more
            // routes, that chip is the all-routes label, which is stored but not forwarded. With a
            // single route, such as "73", that route is forwarded to the listener.
            setSelectedRoute(busStopRoutesAdapter.routes.getOrNull(0))
        }
        return position
    }

    private fun selectRoute(route: String) {
        // Does its work only while the adapter's isExpanded flag is false, and sets the flag to
        // true first. Later calls make no change while the flag stays true.
        if (busStopRoutesAdapter.isExpanded.not()) {
            busStopRoutesAdapter.isExpanded = true
            // The all-routes label clears the arrival filter; any other chip filters the arrivals
            // to that route.
            if (isAllRoutesSelected(route)) {
                busStopViewModel.clearRouteNumber()
            } else {
                busStopViewModel.setRouteNumber(route)
            }
            // The disruption banner is refreshed for the new route only while the panel is in
            // ActiveStyle; other styles keep it hidden.
            if (screenState == PanelStyle.ActiveStyle) {
                updateDisruptionStack()
            }
        }
    }

    private fun applyPanelStyle(value: PanelStyle) {
        if (screenState != value) {
            screenState = value
            applyScreenState(value)
        }
    }

    /**
     * The setter acts only on a change. WarningStyle shows the closed banner and any other value
     * hides it, so setting the same value twice does nothing.
     */
    private var closedState: PanelStyle = PanelStyle.DefaultStyle
        set(value) {
            if (field != value) {
                field = value
                if (value == PanelStyle.WarningStyle) {
                    showClosedStack()
                } else {
                    hideClosedStack()
                }
            }
        }

    private fun bindStyle(state: BusStopStyle) {
        // The text colour comes from height and the background tint from width, applied over the
        // drawable with SRC_ATOP. The text comes from the string resource radius, and bold decides
        // whether the label is shown. requireContext throws if the fragment is detached.
        binding.thirdSection.statusLabel.setTextColor(ContextCompat.getColor(requireContext(), state.height))
        binding.thirdSection.statusLabel.background.colorFilter =
            PorterDuffColorFilter(ContextCompat.getColor(requireContext(), state.width), PorterDuff.Mode.SRC_ATOP)
        binding.thirdSection.statusLabel.text = getString(state.radius)
        binding.thirdSection.statusLabel.visibility = if (state.bold) View.VISIBLE else View.GONE
    }

    /**
     * Compares with the localized label, so null is never the all-routes choice.
     */
    private fun isAllRoutesSelected(selectedRoute: String?): Boolean = selectedRoute == getString(R.string.all_routes)

    /**
     * Called by the host as the sheet moves, and also from restoreArguments. It reads binding, so
     * it must not run before onCreateView. A collapsed sheet hides the content at once; any other
     * state fades it in over 200 ms.
     */
    fun setPanelState(state: Int) {
        this.panelState = state
        when (state) {
            BottomSheetBehavior.STATE_COLLAPSED -> {
                binding.scrollView.animate().alpha(0f).setDuration(0).start()
                binding.busstopPlaceNameExpanded.animate().alpha(0f).setDuration(0).start()
            }
            else -> {
                binding.scrollView.animate().alpha(1f).setDuration(200).start()
                binding.busstopPlaceNameExpanded.animate().alpha(1f).setDuration(200).start()
            }
        }
    }

    private fun restoreArguments(savedInstanceState: Bundle?) {
        // Without arguments nothing is restored, and busStopPoint stays unset.
        arguments?.let {
            setPanelState(it.getInt(ARG_PANEL_STATE))
            busStopPoint = resolveStopPoint(it, savedInstanceState)
            // The route is set after the stop, through setSelectedRoute, so a restored specific
            // route is reported to the listener again.
            setSelectedRoute(resolveSelectedRoute(it, savedInstanceState))
        }
    }

    private fun resolveStopPoint(arguments: Bundle?, savedInstanceState: Bundle?): BusStopPoint =
        savedInstanceState?.let {
            // API 33 and later use the typed getSerializable; older versions cast the untyped
            // result and treat a wrong type as missing.
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable(ARG_STOP_POINT, BusStopPoint::class.java)
            } else {
                it.getSerializable(ARG_STOP_POINT) as? BusStopPoint
            }
        } ?: arguments?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable(ARG_STOP_POINT, BusStopPoint::class.java)
            } else {
                it.getSerializable(ARG_STOP_POINT) as? BusStopPoint
            }
        }!!

    private fun resolveSelectedRoute(arguments: Bundle?, savedInstanceState: Bundle?): String? =
        savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getSerializable(ARG_SELECTED_ROUTE, String::class.java)
            } else {
                it.getSerializable(ARG_SELECTED_ROUTE) as? String
            }
        } ?: arguments?.getString(ARG_SELECTED_ROUTE)

    private fun buildRouteList(routes: List<String>): List<String> {
        val naturalOrderComparator = RouteLineSorter()
        // Routes starting with N in either case go after all the others, and each group is sorted
        // with RouteLineSorter. For example, ["N29", "73"] becomes ["73", "N29"].
        val (naturalRoutes, nightNaturalRoutes) = routes.partition { route ->
            !route.startsWith("N", ignoreCase = true)
        }
        val result = naturalRoutes.sortedWith(naturalOrderComparator) + nightNaturalRoutes.sortedWith(naturalOrderComparator)
        // The all-routes label is added first only when there are at least two routes. A single
        // route, or none, has no label.
        return if (result.size > 1) listOf(getString(R.string.all_routes)) + result else result
    }

    /**
     * Maps each uppercased line id to whether any disruption names that line, compared
     * case-insensitively. For example, lines "73" and "n29" with a disruption on "N29" give {"73":
     * false, "N29": true}. Before any disruption data, every value is false.
     */
    private fun buildRouteStatusMap(): HashMap<String, Boolean> =
        HashMap<String, Boolean>().apply {
            busStopPoint.lines
                ?.mapNotNull { it.id }
                ?.forEach { routeNumber ->
                    put(
                        routeNumber.uppercase(Locale.ROOT), routeDisruptionViewState?.disruptions
                            ?.any { it.lineName.uppercase(Locale.ROOT) == routeNumber.uppercase(Locale.ROOT) } ?: false
                    )
                }
        }

    /**
     * Callbacks to the host. They are given to newInstance, or implemented by the activity when a
     * rebuilt fragment has no listener. onRouteChanged receives only specific routes, never null
     * or the all-routes label.
     */
    interface BusStopListener {
        fun onArrivalClick(route: String, arrival: BusStopArrival, stopName: String, lastUpdated: Date?, isRunning: Boolean)

        fun onRouteChanged(route: String)
    }

    companion object {
        private const val ARG_PANEL_STATE = "ARG_PANEL_STATE"
        /**
         * The stop is stored under the same key in the arguments and in saved state, so
         * resolveStopPoint can read either one.
         */
        private const val ARG_STOP_POINT = "EXTRA_BUS_STOP_POINT"
        /**
         * The arguments store this key with putString and saved state with putSerializable.
         * resolveSelectedRoute reads each with the matching call.
         */
        private const val ARG_SELECTED_ROUTE = "EXTRA_SELECTED_BUS_ROUTE"

        /**
         * Packs the panel state, the stop and any selected route into the arguments. A null route
         * is left out, so the first chip is selected later.
         */
        fun newInstance(panelState: Int, busStopPoint: BusStopPoint, selectedRoute: String?, listener: BusStopListener): BusStopDualViewFragment =
            BusStopDualViewFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_PANEL_STATE, panelState)
                    putSerializable(ARG_STOP_POINT, busStopPoint)
                    selectedRoute?.let { route ->
                        putString(ARG_SELECTED_ROUTE, route)
                    }
                }
                // The listener is kept only on this instance and is not part of the arguments
                // bundle; a rebuilt fragment falls back to the host activity.
                this.listener = listener
            }
    }
}
