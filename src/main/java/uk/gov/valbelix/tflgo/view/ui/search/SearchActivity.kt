/*
 * Drives a search screen for stops, lines and places that either acts on a picked row itself or
 * hands it back to its caller through finishWithResult. onCreate wires everything in a fixed
 * order. The view model's stateLiveData picks which show* method redraws the empty panel, loading
 * view, result list and promoted-place carousel. Its events LiveData feeds processSearchClick. The
 * field startPoint is shared by the start-point sheet, saved instance state and the location
 * observers: while it is null, location updates decide which part of the start-point bar is shown.
 * A result code of 999 from a launched screen is passed on to this screen's caller before it
 * closes.
 */
package uk.gov.valbelix.tflgo.view.ui.search

import app.alerts.AlertDialogFragment
import analytics.ActionDialogShownEvent
import app.analytics.event.DockScrolledEvent
import app.analytics.event.PlaceViewEvent
import app.analytics.event.SearchDockLoadedEvent
import app.analytics.event.SearchResultEvent
import app.analytics.event.SearchResultTappedEvent
import app.analytics.event.StopPreviewEvent
import android.content.Intent
import android.graphics.Color
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import app.ui.binding.SearchListBinding
import java.io.Serializable
import journey.planning.JourneyPoint
import app.keyboard.KeyboardUtils
import app.journey.CoordinateFormatter
import app.journey.LocationUpdate
import location.LocationStatus
import logging.Logger as AppLogger
import bottomsheet.ActivityNavigator
import app.articles.PromotedPlaceAdapter
import cyrarel.PromotedPlaceCoverFragment
import bottomsheet.LoadingIndicator
import app.search.showSearchActionsDialog
import uk.gov.valbelix.tflgo.search.SearchItemType
import app.search.StopPointItem
import app.search.adapter.SearchAdapter
import uk.gov.valbelix.tflgo.R
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace
import uk.gov.valbelix.tflgo.payments.settings.viewmodel.SettingsViewModel
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.map.MapActivity
import uk.gov.valbelix.tflgo.view.ui.meltevia.MelteViaViewModel
import app.core.AccessibilityViewUtils
import util.WindowInsetsUtil

/**
 * Besides hosting the search, the activity is the listener for alert dialog buttons, for the
 * promoted-place cover and for start-point sheets that the system rebuilt. Each callback is
 * handled near the end of the class or beside showSearchPointModal.
 */
class SearchActivity :
        BaseSearchActivity(),
        AlertDialogFragment.Listener,
        PromotedPlaceCoverFragment.PromotedPlaceCoverListener,
        SearchPointSheet.SearchPointListener {

    private lateinit var binding: SearchListBinding
    /**
     * Only the location state observer assigns this. The clear-start-point button checks
     * isInitialized first, because it can be tapped before any update has arrived.
     */
    private lateinit var currentLocation: LocationUpdate

    /**
     * Holds the last count passed to onTextCountChanged. processSearchClick sends it as the
     * position in SearchResultTappedEvent.
     */
    private var searchPosition = 0

    /**
     * Null means no chosen start point, so location callbacks control the start-point bar. When it
     * is non-null those callbacks leave the bar alone. It is saved in onSaveInstanceState and
     * passed to the journey planner.
     */
    private var startPoint: JourneyPoint? = null
    private val settingsViewModel: SettingsViewModel by viewModels()

    private var searchManager: SearchViewHelper = SearchViewHelper()

    /**
     * Registered in a field initializer so the launcher exists before the activity starts, as the
     * Activity Result API requires. The journey planner is launched through it so that its result
     * comes back to handleActivityResult.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::handleActivityResult)

    private fun handleActivityResult(result: ActivityResult) {
        // A 999 result is copied to this activity's own result before finishing, so the screen
        // that opened search also receives 999. Any other result code leaves the screen open.
        if (result.resultCode == 999) {
            setResult(999)
            finish()
        }
    }

    private val searchViewModel: SearchViewModel by viewModels()

    companion object

    private val melteViaViewModel: MelteViaViewModel by viewModels()

    /**
     * One adapter serves every kind of row. submitSearchResults replaces its whole item list each
     * time.
     */
    private val searchAdapter = SearchAdapter()
    private val melteViaAdapter = PromotedPlaceAdapter()

    /**
     * Assigned in readIntentExtras before any reader runs. The second hint-animation callback may
     * later reassign it.
     */
    private lateinit var specialHintText: String
    /**
     * Read from the intent. It enables place search in the view model and decides whether location
     * updates are forwarded to it.
     */
    private var showCurrentLocation = false

    /**
     * Idle state: the empty panel shows only the default message, with its title gone, and the
     * result list is emptied. The carousel is shown, and the query hint is refreshed, which may
     * start the hint animation.
     */
    private fun showDefaultState() {
        AccessibilityViewUtils.show(binding.llEmptyContainer)
        binding.tvEmptyTitle.visibility = android.view.View.GONE
        AccessibilityViewUtils.setHeading(binding.tvEmptyTitle)
        binding.tvEmptyMessage.text = getString(R.string.search_default_message)

        AccessibilityViewUtils.hide(binding.loadingView)

        submitSearchResults(emptyList())
        AccessibilityViewUtils.show(binding.rvMelteVia)
        updateSearchHint()
    }

    /**
     * Empty state: the no-results title and message are shown, and both the result list and the
     * carousel are hidden.
     */
    private fun showNoSearchResults() {
        AccessibilityViewUtils.show(binding.llEmptyContainer)
        binding.tvEmptyTitle.text = getString(R.string.search_no_results_title)
        binding.tvEmptyTitle.visibility = android.view.View.VISIBLE
        binding.tvEmptyMessage.text = getString(R.string.search_no_results_message)
        AccessibilityViewUtils.hide(binding.loadingView)

        submitSearchResults(emptyList())
        AccessibilityViewUtils.hide(binding.rvMelteVia)
    }

    /**
     * Results state. resultsVisible is set to true here and to false in showFilteredResults.
     */
    private fun showResults(viewState: SearchUiState.Results) {
        resultsVisible = true
        AccessibilityViewUtils.hide(binding.loadingView)
        AccessibilityViewUtils.hide(binding.llEmptyContainer)

        submitSearchResults(viewState.items)
        AccessibilityViewUtils.show(binding.rvMelteVia)
        updateSearchHint()
    }

    /**
     * The loading indicator's Compose content is set again on each entry. The list and carousel
     * are hidden while it shows.
     */
    private fun showLoading() {
        binding.loadingView.setContent { LoadingIndicator() }
        AccessibilityViewUtils.show(binding.loadingView)
        AccessibilityViewUtils.hide(binding.llEmptyContainer)

        submitSearchResults(emptyList())
        AccessibilityViewUtils.hide(binding.rvMelteVia)
    }

    /**
     * The extras mark the sheet as a start-point picker that offers current location and hides
     * lines. The inline listener only serves this instance. A sheet the system recreates reports
     * to the activity's own overrides below.
     */
    private fun showSearchPointModal() {
        val arguments =
            Bundle().apply {
                putString("EXTRA_SPECIAL_HINT_TEXT", getString(R.string.search_start_point_hint))
                putBoolean("EXTRA_SHOW_CURRENT_LOCATION", true)
                putBoolean("EXTRA_HIDE_LINES", true)
                putBoolean("EXTRA_IS_START_POINT", true)
            }
        SearchPointSheet.newInstance(
            arguments,
            object : SearchPointSheet.SearchPointListener {
                override fun onDismissed() {
                    // Dismissing the sheet without a choice resets the search in the view model.
                    searchViewModel.resetSearch()
                }

                override fun onSearchPointSelected(searchEvent: SearchEvent, journeyPoint: JourneyPoint) {
                    searchEvent?.let { handleStartPointResult(it, journeyPoint) }
                }
            },
        ).show(supportFragmentManager, "MODAL_SEARCH_POINT")
    }

    /** Dismissals of a start-point sheet the system rebuilt, e.g. after a rotation. */
    override fun onDismissed() {
        // Same effect as the inline listener's dismissal in showSearchPointModal.
        searchViewModel.resetSearch()
    }

    /** Selections from a start-point sheet the system rebuilt. */
    override fun onSearchPointSelected(searchEvent: SearchEvent, journeyPoint: JourneyPoint) {
        handleStartPointResult(searchEvent, journeyPoint)
    }

    /**
     * startPoint is stored first, so later location callbacks see a non-null value and stop
     * redrawing the bar. For LocationSelected the bar shows the current-location container. Any
     * other event shows the point's name, or leaves the bar unchanged if the point or its name is
     * null.
     */
    private fun handleStartPointResult(searchClickAction: SearchEvent, journeyPoint: JourneyPoint?) {
        startPoint = journeyPoint
        when (searchClickAction) {
            is SearchEvent.LocationSelected -> showLocationFound()
            else -> journeyPoint?.name?.let { showStartPoint(it) }
        }
    }

    // Shows the animated hints once, then falls back to the regular search hint
    private fun updateSearchHint() {
        if (searchManager.shouldAnimateHints(settingsViewModel)) {
            searchManager.setHintAnimationStarted(true)
            KeyboardUtils.hideKeyboard(binding.root)
            // Clears the static hint so that only the texts pushed through the first callback
            // appear during the animation.
            binding.svLineStop.queryHint = ""
            // The view model chooses between the two pairs of middle hint strings. The intro and
            // final strings are the same either way.
            val alternativeHints = searchViewModel.useAlternativeHints()
            searchManager.animateHints(
                this,
                getString(R.string.search_hint_intro),
                getString(if (alternativeHints) R.string.search_hint_alt_first else R.string.search_hint_first),
                getString(if (alternativeHints) R.string.search_hint_alt_second else R.string.search_hint_second),
                getString(R.string.search_hint_final),
                specialHintText,
                settingsViewModel,
                object : SearchViewHelper.SearchCallback {
                    // Receives each animated hint text in turn and shows it as the query hint.
                    override fun onHintSelected(text: String) {
                        binding.svLineStop.queryHint = text
                    }
                },
                object : SearchViewHelper.SearchCallback {
                    // Afterwards the hint reverts to the intent extra or the default string. This
                    // does not use the alternative hint that readIntentExtras may have chosen.
                    override fun onHintSelected(text: String) {
                        specialHintText =
                            intent.getStringExtra("EXTRA_SPECIAL_HINT_TEXT")
                                ?: getString(R.string.search_default_hint)
                        binding.svLineStop.queryHint = specialHintText
                    }
                },
            )
        } else {
            // Without animation, the hint chosen in readIntentExtras is used directly.
            binding.svLineStop.queryHint = specialHintText
        }
    }

    /**
     * History state: shows the stored items with no empty panel or loading view, and hides the
     * carousel.
     */
    private fun showFilteredResults(viewState: SearchUiState.History) {
        resultsVisible = false
        AccessibilityViewUtils.hide(binding.llEmptyContainer)
        AccessibilityViewUtils.hide(binding.loadingView)

        submitSearchResults(viewState.items)
        AccessibilityViewUtils.hide(binding.rvMelteVia)
    }

    /**
     * The start-point bar has three containers: selected point, current location and location
     * unavailable. This method and the next two each show one of them, hide the other two, and
     * make the bar visible.
     */
    private fun showStartPoint(locationText: String?) {
        binding.toolbar.startPointBar.currentLocationContainer.visibility = android.view.View.GONE
        binding.toolbar.startPointBar.locationUnavailableContainer.visibility = android.view.View.GONE
        binding.toolbar.startPointBar.tvSelectedStartPoint.text = locationText
        binding.toolbar.startPointBar.selectedStartPointContainer.visibility = android.view.View.VISIBLE
        binding.toolbar.startPointBar.root.visibility = android.view.View.VISIBLE
    }

    private fun showLocationFound() {
        binding.toolbar.startPointBar.selectedStartPointContainer.visibility = android.view.View.GONE
        binding.toolbar.startPointBar.locationUnavailableContainer.visibility = android.view.View.GONE
        binding.toolbar.startPointBar.currentLocationContainer.visibility = android.view.View.VISIBLE
        binding.toolbar.startPointBar.root.visibility = android.view.View.VISIBLE
    }

    private fun showLocationUnavailable() {
        binding.toolbar.startPointBar.selectedStartPointContainer.visibility = android.view.View.GONE
        binding.toolbar.startPointBar.currentLocationContainer.visibility = android.view.View.GONE
        binding.toolbar.startPointBar.locationUnavailableContainer.visibility = android.view.View.VISIBLE
        binding.toolbar.startPointBar.root.visibility = android.view.View.VISIBLE
    }

    /**
     * Used for the Failed state. It clears and hides the list and the carousel, but leaves the
     * loading view and empty panel as the previous state set them.
     */
    private fun hideMelteVia() {
        submitSearchResults(emptyList())
        AccessibilityViewUtils.hide(binding.rvMelteVia)
    }

    /**
     * An empty list hides the RecyclerView entirely. notifyDataSetChanged is used because the
     * whole list is swapped rather than edited.
     */
    private fun submitSearchResults(searchItems: List<SearchRow>) {
        if (searchItems.isEmpty()) {
            AccessibilityViewUtils.hide(binding.rvSearchResults)
        } else {
            AccessibilityViewUtils.show(binding.rvSearchResults)
        }
        searchAdapter.items = searchItems
        searchAdapter.notifyDataSetChanged()
    }

    /**
     * This must run before setupToolbar, setupSearchView and setupMelteVia. specialHintText
     * is lateinit, and the journey planner mode set here decides which controls those methods
     * show.
     */
    private fun readIntentExtras() {
        // Order of precedence: when shouldShowHint is true, the alternative hint is used and the
        // intent extra is ignored. Otherwise the extra is used, and the default hint if the extra
        // is absent.
        specialHintText =
            if (searchManager.shouldShowHint(settingsViewModel)) getString(R.string.search_alternative_hint)
            else intent.getStringExtra("EXTRA_SPECIAL_HINT_TEXT") ?: getString(R.string.search_default_hint)
        showCurrentLocation = intent.getBooleanExtra("EXTRA_SHOW_CURRENT_LOCATION", false)
        // Journey planner mode defaults to false when the extra is missing. Toolbar, click
        // handling, carousel and finish animation all branch on it.
        searchViewModel.setJourneyPlannerMode(intent.getBooleanExtra("EXTRA_JP_MODE", false))
        // Place search is enabled only when the caller asked for the current-location option.
        searchViewModel.setPlaceSearchEnabled(showCurrentLocation)
    }

    /**
     * Runs before setupLocationObservers, so a restored point is already in startPoint when the
     * first location callback checks it. API 33 and later use the typed getSerializable, older
     * versions the untyped one.
     */
    private fun restoreStartPoint(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val savedPoint: Serializable? =
                if (Build.VERSION.SDK_INT >= 33) {
                    savedInstanceState.getSerializable(
                        "SAVED_INSTANCE_SELECTED_START_POINT",
                        Serializable::class.java,
                    )
                } else {
                    @Suppress("DEPRECATION")
                    savedInstanceState.getSerializable("SAVED_INSTANCE_SELECTED_START_POINT")
                }
            (savedPoint as? JourneyPoint)?.let {
                startPoint = it
                showStartPoint(it.name)
            }
        }
    }

    /**
     * Each branch first logs a SearchResultEvent, using an empty id when the adapter has no
     * selectedId. The third argument is true for stops and lines and false otherwise. What follows
     * depends on journey planner mode. Location and line-item picks always finish with a result,
     * even outside planner mode.
     */
    private fun processSearchClick(searchClickAction: SearchEvent) {
        when (searchClickAction) {
            is SearchEvent.StopPointSelected -> {
                analytics().add(
                    SearchResultEvent(
                        searchClickAction.stopPoint.primaryText,
                        searchAdapter.selectedId ?: "",
                        true,
                    )
                )
                analytics().add(
                    SearchResultTappedEvent(
                        searchPosition,
                        searchManager.typeLabel(searchClickAction.stopPoint.type),
                    )
                )
                // Outside planner mode a stop does not close the screen. Setting the favourite
                // status to true makes setupActionDialog show the actions dialog for the view
                // model's stop point.
                if (!searchViewModel.isJourneyPlannerMode) {
                    KeyboardUtils.hideKeyboard(binding.root)
                    searchViewModel.emitFavouriteStatus(true)
                } else {
                    finishWithResult(
                        searchType = searchClickAction.stopPoint.type,
                        selectedSearch = searchClickAction.stopPoint.icsCode,
                        searchCommonName = searchClickAction.stopPoint.primaryText,
                        searchSubTitle = searchClickAction.stopPoint.secondaryText,
                    )
                }
            }

            is SearchEvent.LineSelected -> {
                analytics().add(
                    SearchResultEvent(
                        searchClickAction.line.line.name,
                        searchAdapter.selectedId ?: "",
                        true,
                    )
                )
                analytics().add(
                    SearchResultTappedEvent(searchPosition, searchManager.typeLabel(searchClickAction.line.type))
                )
                if (searchViewModel.isJourneyPlannerMode) {
                    finishWithResult(
                        searchType = searchClickAction.line.type,
                        selectedSearch = searchClickAction.line.line.id,
                        searchCommonName = searchClickAction.line.line.name,
                    )
                } else {
                    // Outside planner mode a line opens its status screen, and search stays on the
                    // back stack.
                    ActivityNavigator.openLineStatus(this, searchClickAction.line.line)
                }
            }

            is SearchEvent.PlaceSelected -> {
                analytics().add(
                    SearchResultEvent(
                        "",
                        searchAdapter.selectedId ?: "",
                        false,
                    )
                )
                analytics().add(
                    SearchResultTappedEvent(searchPosition, searchManager.typeLabel(searchClickAction.place.type))
                )
                if (searchViewModel.isJourneyPlannerMode) {
                    finishWithResult(
                        searchType = searchClickAction.place.type,
                        selectedSearch = CoordinateFormatter.formatCoordinates(searchClickAction.place.coordinates),
                        searchCommonName = searchClickAction.place.primaryText,
                        searchSubTitle = searchClickAction.place.secondaryText,
                    )
                } else {
                    // Launched through resultLauncher, so a 999 result from the planner also
                    // closes search.
                    ActivityNavigator.startJourneyPlannerFromSearch(this, startPoint, searchClickAction.place, resultLauncher)
                }
            }

            is SearchEvent.LocationSelected -> {
                analytics().add(
                    SearchResultEvent("", searchAdapter.selectedId ?: "", false)
                )
                // The returned value is built from the view model's last known location, not from
                // the tapped row. The row supplies only the type and the labels.
                finishWithResult(
                    searchType = searchClickAction.locationItem.type,
                    selectedSearch =
                        CoordinateFormatter.formatLocation(
                            searchViewModel.getLastLocation()?.location
                        ),
                    searchCommonName = searchClickAction.locationItem.primaryText,
                    searchSubTitle = searchClickAction.locationItem.secondaryText,
                )
            }

            is SearchEvent.LineItemSelected -> {
                // Line items log only a SearchResultEvent, with no tap event, and return just the
                // type and line id.
                analytics().add(
                    SearchResultEvent(
                        searchClickAction.lineItem.line.id,
                        searchAdapter.selectedId ?: "",
                        false,
                    )
                )
                finishWithResult(
                    searchType = searchClickAction.lineItem.type,
                    selectedSearch = searchClickAction.lineItem.line.id,
                )
            }
            else -> {}
        }
    }

    private fun routeBetweenPoints(startPoint: JourneyPoint?, stopPoint: StopPointItem) {
        ActivityNavigator.startJourneyPlannerFromPlace(this, startPoint, stopPoint, resultLauncher)
    }

    /**
     * Each argument goes into its own extra, with RESULT_OK. null names or subtitles and a false
     * expand mode are still written. finish() is the override below, so planner mode also gets the
     * close animation.
     */
    fun finishWithResult(
        searchType: SearchItemType,
        selectedSearch: String,
        searchCommonName: String? = null,
        searchSubTitle: String? = null,
        searchStopExpandMode: Boolean = false,
    ) {
        val returnIntent = Intent()
        returnIntent.putExtra("SELECTED_SEARCH_TYPE", searchType)
        returnIntent.putExtra("SELECTED_SEARCH", selectedSearch)
        returnIntent.putExtra("SELECTED_SEARCH_COMMON_NAME", searchCommonName)
        returnIntent.putExtra("SELECTED_SEARCH_SUBTITLE", searchSubTitle)
        returnIntent.putExtra("SELECTED_SEARCH_STOP_EXPAND_MODE", searchStopExpandMode)
        setResult(RESULT_OK, returnIntent)
        finish()
    }

    /**
     * Select action of the stop actions dialog: logs the result and a stop preview, then returns
     * the stop's ICS code with expand mode off.
     */
    private fun handleStopPointSelected(s: StopPointItem) {
        analytics().add(
            SearchResultEvent(s.primaryText, searchAdapter.selectedId ?: "", true)
        )
        analytics().add(StopPreviewEvent(s.primaryText))
        finishWithResult(
            searchType = s.type,
            selectedSearch = s.icsCode,
            searchCommonName = s.primaryText,
            searchStopExpandMode = false,
        )
    }

    /**
     * Route action of the stop actions dialog: plans from the current startPoint to this stop
     * instead of returning a result.
     */
    private fun handleStopPointRoute(s: StopPointItem) {
        analytics().add(
            SearchResultEvent(s.primaryText, searchAdapter.selectedId ?: "", true)
        )
        routeBetweenPoints(startPoint, s)
    }

    private fun setHintColor(color: Int) {
        // The SearchView's inner text field is reached through its search_src_text id, because the
        // hint colour is set on that TextView.
        binding.svLineStop.findViewById<TextView>(R.id.search_src_text)
            .setHintTextColor(color)
    }

    /**
     * The Compose host collects two view-model flows. The dialog appears only when the flag is
     * true and a stop point exists. Keying LaunchedEffect on showDialog logs
     * ActionDialogShownEvent once per change to true, not on every recomposition. Dismissing sets
     * the flag to false, which removes the dialog.
     */
    private fun setupActionDialog() {
        binding.actionDialogView.setContent {
            val showDialog by searchViewModel.favouriteStatus.collectAsStateWithLifecycle()
            val selectedSearchPoint by searchViewModel.stopPoint.collectAsStateWithLifecycle()
            LaunchedEffect(showDialog) {
                if (showDialog) {
                    analytics().add(ActionDialogShownEvent())
                }
            }
            if (showDialog) {
                selectedSearchPoint?.let { stop ->
                    showSearchActionsDialog(
                        stop,
                        { searchViewModel.emitFavouriteStatus(false) },
                        { s -> handleStopPointSelected(s) },
                        { s -> handleStopPointRoute(s) },
                    )
                }
            }
        }
    }

    private fun setupSearchClicks() {
        // LoadFailed sends the user to location settings. LocationSelected goes through the
        // helper's onItemClick, which can call back into processSearchClick. Every other event
        // goes straight to processSearchClick.
        searchViewModel.events.observe(this) { searchClickAction ->
            when (searchClickAction) {
                is SearchEvent.LoadFailed -> {
                    searchManager.openLocationSettings(this)
                }

                is SearchEvent.LocationSelected -> {
                    searchManager.onItemClick(
                        searchClickAction,
                        this,
                        searchViewModel,
                        this,
                        object : SearchViewHelper.SearchCallback {
                            override fun onResultClicked(searchClickAction: SearchEvent) {
                                processSearchClick(searchClickAction)
                            }
                        },
                    )
                }

                else -> processSearchClick(searchClickAction)
            }
        }
    }

    private fun setupCrossButton() {
        // Built once, when setup runs. With CLEAR_TOP and SINGLE_TOP, an existing MapActivity in
        // the task is brought forward and the activities above it are closed, rather than a new
        // one being stacked.
        val mapIntent =
            Intent(this, MapActivity::class.java).apply {
                flags =
                    (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        binding.toolbar.crossBtn.setOnClickListener(
            object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    KeyboardUtils.hideKeyboard(binding.root)
                    startActivity(mapIntent)
                    // Search finishes after launching the map, so it is not left behind it.
                    finish()
                }
            }
        )
    }

    private fun observeEvents() {
        // Maps each UI state to one show method. Any state not listed changes nothing.
        searchViewModel.stateLiveData.observe(this) { viewState ->
            when (viewState) {
                is SearchUiState.Loading -> showLoading()
                is SearchUiState.Failed -> hideMelteVia()
                is SearchUiState.Results -> showResults(viewState)
                is SearchUiState.Idle -> showDefaultState()
                is SearchUiState.History -> showFilteredResults(viewState)
                is SearchUiState.Empty -> showNoSearchResults()
                else -> {}
            }
        }
    }

    private fun setupSearchResults() {
        // resultsVisible is passed as a value, so the helper receives what it holds when onCreate
        // runs.
        searchManager.attachResultList(
            this,
            resultsVisible,
            searchAdapter,
            searchViewModel,
            binding.rvSearchResults,
        )
    }

    private fun setupLocationObservers() {
        // A one-shot lookup of the last location sets the bar's initial state. Both this and the
        // ongoing observer below only touch the bar while startPoint is null.
        searchViewModel.fetchLastLocation { location: Location? ->
            if (startPoint == null) {
                if (location != null) showLocationFound() else showLocationUnavailable()
            }
        }

        searchViewModel.getLocationState().observe(this) { update ->
            currentLocation = update
            if (showCurrentLocation) {
                searchViewModel.onLocationUpdated(update)
            }
            if (startPoint == null) {
                handleLocationUpdate(update)
            }
        }
    }

    /**
     * Written by showResults and showFilteredResults.
     */
    private var resultsVisible = true
    /**
     * Cleared on the first batch of newly prefetched cover images, so SearchDockLoadedEvent is
     * sent at most once per activity instance.
     */
    var prefetchPending = true
    /**
     * Set once the carousel reports a scroll. It is checked only when that scroll also reveals
     * places not yet prefetched, so DockScrolledEvent is sent at most once.
     */
    var promotedShown = false

    /**
     * Places whose cover images were already preloaded. Nothing here removes entries, so each
     * image is requested at most once per activity instance.
     */
    private val prefetchedCoverImages = LinkedHashSet<PromotedPlace>()
    /**
     * Nothing happens unless the feature is enabled. In journey planner mode the carousel gets no
     * adapter and no data. The listener, observer and load request are set up only outside that
     * mode.
     */
    private fun setupMelteVia() {
        if (melteViaViewModel.isFeatureEnabled()) {
            if (!searchViewModel.isJourneyPlannerMode) {
                binding.rvMelteVia.visibility = android.view.View.VISIBLE
                binding.rvMelteVia.adapter = melteViaAdapter
                melteViaAdapter.listener =
                    object : PromotedPlaceAdapter.PlaceSelectionListener {
                        override fun onItemSelected(index: Int) {
                            // The cover fragment receives the full list and the index, so it opens
                            // on the tapped place.
                            val fragment =
                                PromotedPlaceCoverFragment.newInstance(index, melteViaAdapter.items)
                            val promotedPlace = melteViaAdapter.items[index]
                            analytics().add(
                                PlaceViewEvent(
                                    promotedPlace.coverTitle,
                                    promotedPlace.coverSubtitle,
                                )
                            )
                            fragment.show(supportFragmentManager, null)
                        }

                        override fun onVisibleRangeChanged(
                            visiblePlaces: List<PromotedPlace>,
                            isScrolled: Boolean,
                        ) {
                            // Set difference: only places not yet preloaded go on. For example, if
                            // places A and B are already in the set and A, B and C are visible,
                            // only C's image is fetched.
                            val newImagesToPrefetch = visiblePlaces subtract prefetchedCoverImages

                            if (newImagesToPrefetch.isNotEmpty()) {
                                // Glide preloads each image into its disk cache as source data
                                // (DiskCacheStrategy.DATA), so opening a cover later can be served
                                // from disk.
                                newImagesToPrefetch.map { it.coverImage }.forEach { url ->
                                    Glide.with(this@SearchActivity)
                                        .load(url)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .preload()
                                }
                                prefetchedCoverImages.addAll(newImagesToPrefetch)

                                AppLogger.log(
                                    "Prefetched cover images for visible promoted places: " +
                                        newImagesToPrefetch.joinToString { it.cardTitle }
                                )
                                if (prefetchPending) {
                                    prefetchPending = false
                                    analytics().add(
                                        SearchDockLoadedEvent(
                                            newImagesToPrefetch.joinToString {
                                                it.cardTitle
                                            }
                                        )
                                    )
                                }
                                if (!promotedShown && isScrolled) {
                                    promotedShown = true
                                    analytics()
                                        .add(
                                            DockScrolledEvent(
                                                melteViaAdapter.items.joinToString {
                                                    it.cardTitle
                                                }
                                            )
                                        )
                                }
                            }
                        }
                    }

                // The observer is attached before the load is requested.
                observeMelteVia()

                melteViaViewModel.loadMelteVia()
            }
        } else {
            binding.rvMelteVia.visibility = android.view.View.GONE
        }
    }

    private fun observeMelteVia() {
        // Every emission replaces the adapter items and jumps the carousel to a position near the
        // middle that is a whole multiple of the list size.
        melteViaViewModel.getMelteVia().observe(this) { places ->
            melteViaAdapter.items = places
            // Start near the middle of the endless carousel, aligned to the first place
            binding.rvMelteVia.layoutManager?.scrollToPosition(
                (Int.MAX_VALUE / 2.0 / places.size).toInt() * places.size
            )
            melteViaAdapter.notifyDataSetChanged()
        }
    }

    private fun setupSearchList() {
        searchManager.setupList(
            this,
            binding.rvSearchResults,
            searchAdapter,
            searchViewModel,
            this@SearchActivity,
            binding.root,
        )
    }

    private fun setupSearchView() {
        // The helper receives the hint chosen in readIntentExtras, which is why readIntentExtras
        // must run first.
        searchManager.setupSearchView(
            binding.svLineStop,
            specialHintText,
            searchViewModel,
            object : SearchViewHelper.SearchCallback {
                override fun onQuerySubmitted(query: String): Boolean {
                    when {
                        // With more than one row, header rows are excluded from the spoken count.
                        // For example, a header plus three results is 4 items and announces 3.
                        // Exactly one item announces nothing.
                        searchAdapter.items.size > 1 -> {
                            val itemCount = searchAdapter.items.filter { it != SearchRow.HeaderRow }.size
                            binding.tvEmptyTitle.announceForAccessibility(
                                resources.getQuantityString(
                                    R.plurals.search_results_count,
                                    itemCount,
                                    itemCount,
                                )
                            )
                        }
                        searchAdapter.items.isEmpty() -> {
                            binding.tvEmptyTitle.announceForAccessibility(
                                getString(R.string.search_no_results_title)
                            )
                        }
                        else -> Unit
                    }
                    // The announcement is only a side effect. The helper's default handling still
                    // decides the return value.
                    return super.onQuerySubmitted(query)
                }

                override fun onTextCountChanged(count: Int) {
                    searchPosition = count
                }
            },
        )
        // The hint is drawn in the focused colour while the field has focus and in black
        // otherwise.
        binding.svLineStop.setOnQueryTextFocusChangeListener { _, hasFocus ->
            setHintColor(
                if (hasFocus) getColor(R.color.search_hint_focused)
                else Color.BLACK,
            )
        }
    }

    private fun setupToolbar() {
        val journeyPlannerMode = searchViewModel.isJourneyPlannerMode
        // The back button is hidden outside journey planner mode but still gets a listener.
        if (!journeyPlannerMode) {
            binding.toolbar.toolbarBackBtn.visibility = android.view.View.GONE
        }

        binding.toolbar.toolbarBackBtn.setOnClickListener(
            object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    onBackPressed()
                }
            }
        )
        AccessibilityViewUtils.setContentDescriptionRes(
            binding.toolbar.toolbarBackBtn,
            R.string.back_button_description,
        )

        AccessibilityViewUtils.setContentDescriptionRes(
            binding.toolbar.crossBtn,
            R.string.close_button_description,
        )

        // Each of the three bar containers opens the start-point sheet when tapped.
        binding.toolbar.startPointBar.currentLocationContainer.setOnClickListener { showSearchPointModal() }

        binding.toolbar.startPointBar.locationUnavailableContainer.setOnClickListener { showSearchPointModal() }
        binding.toolbar.startPointBar.btnClearStartPoint.setOnClickListener {
            // Clearing the point hands the bar back to location state: the last update if one has
            // arrived, otherwise the unavailable view.
            startPoint = null
            handleLocationUpdate(if (::currentLocation.isInitialized) currentLocation else null)
        }
        binding.toolbar.startPointBar.tvSelectedStartPoint.setOnClickListener { showSearchPointModal() }
    }

    private fun handleLocationUpdate(locationUpdate: LocationUpdate?) {
        // A null update and every status other than Found both show the unavailable view.
        if (locationUpdate?.status == LocationStatus.Found) {
            showLocationFound()
        } else {
            showLocationUnavailable()
        }
    }

    override fun finish() {
        super.finish()
        // This runs after super.finish() and only in planner mode, so every exit path in that mode
        // uses the close animation: a result, the cross button or a 999 result.
        if (searchViewModel.isJourneyPlannerMode) {
            overridePendingTransition(R.anim.search_close_enter, R.anim.search_close_exit)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = SearchListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Restoring comes first so the location observers set up later find startPoint already
        // filled.
        restoreStartPoint(savedInstanceState)
        readIntentExtras()
        setupToolbar()
        observeEvents()

        // The reset happens after the state observer is attached, so the state it produces is
        // drawn by the show methods.
        searchViewModel.resetSearch()
        setupSearchClicks()

        setupSearchView()

        setupCrossButton()

        setupLocationObservers()

        setupMelteVia()

        setupSearchList()
        setupSearchResults()

        setupActionDialog()
        WindowInsetsUtil.applyWindowInsets(binding.root, window)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // startPoint may be null. restoreStartPoint then finds nothing and the bar follows
        // location again.
        outState.putSerializable(
            "SAVED_INSTANCE_SELECTED_START_POINT",
            startPoint,
        )
    }

    override fun onStart() {
        super.onStart()
        // Location updates run only while the screen is started. onStop ends them.
        searchViewModel.refreshLocation()
    }

    override fun onStop() {
        super.onStop()
        searchViewModel.stopLocationUpdates()
    }

    override fun onDetached() {
        // Clearing focus drops the search field's focus and, through the listener in
        // setupSearchView, sets its hint colour back to black.
        binding.svLineStop.clearFocus()
    }

    override fun onNegativeClick(dialogId: Int) {}

    override fun onPositiveClick(dialogId: Int) {
        // Only dialog id 0 has a positive action, which opens location settings. The negative
        // button and other ids do nothing.
        if (dialogId == 0) {
            ActivityNavigator.openLocationSettings(this)
        }
    }
}
