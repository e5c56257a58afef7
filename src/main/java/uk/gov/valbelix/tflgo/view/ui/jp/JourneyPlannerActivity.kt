/*
 * Runs the journey planner screen: it reads a start and destination from the launching intent or
 * the saved state, keeps them in the options view model, and shows the journeys that the results
 * view model produces. Each new options value is bound to the start, destination, time and
 * accessibility views and then passed to the results view model. The results view model's view
 * state then switches between the loading, empty and results views. Search sheets, the preferences
 * fragment, the swap button and the time toggle all write back into the options view model, which
 * closes the loop. Tapping a journey records analytics and opens a walking map, a cycling map or a
 * detail screen, depending on the request type, and location updates run only between onStart and
 * onStop.
 */
package uk.gov.valbelix.tflgo.view.ui.jp

import app.alerts.AlertDialogFragment
import app.alerts.AlertDialogPresenter
import app.alerts.AlertDialogs
import analytics.CyclingJourneyAnalyticsEvent
import analytics.JourneyDetailAnalyticsEvent
import app.analytics.event.JourneyResultsEvent
import analytics.JourneySummaryAnalyticsEvent
import analytics.WalkingJourneyAnalyticsEvent
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import bottomsheet.ActivityNavigator
import bottomsheet.AnnouncementBottomSheetFragment
import bottomsheet.AnnouncementType
import bottomsheet.ViewSliceListener
import app.core.AccessibilityViewUtils
import app.core.PermissionHelper
import app.transit.PlaceNames
import app.transit.RouteLabels
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.JourneyPlannerBinding
import javax.inject.Inject
import app.journey.ErrorType
import journey.JourneyPlannerLoading
import app.busstop.map.JourneyTimeController
import location.LocationStatus
import app.navigation.Navigator
import journey.planning.FailureReason
import journey.planning.JourneyPlannerOptions
import journey.planning.JourneyPoint
import journey.planning.JourneyResultsState
import planner.PointRole
import journey.planning.PointType
import resources.R
import app.review.ReviewPrompter
import superloop.R as SuperloopR
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.entities.journeys.ModePreference
import uk.gov.valbelix.tflgo.entities.journeys.RoutePreference
import uk.gov.valbelix.tflgo.model.AnnouncementProperties
import uk.gov.valbelix.tflgo.model.ui.journey.JourneyTimeMode
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyLegResult
import uk.gov.valbelix.tflgo.model.ui.journey.UiJourneyResult
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.map.AnnouncementViewModel
import uk.gov.valbelix.tflgo.view.ui.search.SearchEvent
import uk.gov.valbelix.tflgo.view.ui.search.SearchPointSheet

@AndroidEntryPoint
class JourneyPlannerActivity : JourneyPlannerActivityInjectionBase(),
    AlertDialogFragment.Listener, ViewSliceListener, SearchPointSheet.SearchPointListener {
    /**
     * Holds the current start, destination, time mode, preferences and location status;
     * observeOptions forwards every value it emits to resultsViewModel.
     */
    private val optionsViewModel: JourneyPlannerOptionsViewModel by viewModels()
    /**
     * Used only in showResults, to decide whether the Superloop announcement is due and to mark it
     * dismissed once it has been shown.
     */
    private val announcementViewModel: AnnouncementViewModel by viewModels()
    /**
     * Its viewState feeds observeResults and its errors stream feeds observeResultsErrors; it gets
     * its input only through updateOptions, refresh and the options observer.
     */
    private val resultsViewModel: JourneyPlannerResultsViewModel by viewModels()

    /**
     * Assigned first in onCreate; every setup, bind and show method reads it, so none of them may
     * run before inflation.
     */
    private lateinit var binding: JourneyPlannerBinding
    /**
     * Created in setupTimeView; updateSearchSummary reads the text of its timeView for analytics,
     * so it must exist before any results are shown.
     */
    private lateinit var timeViewSlice: JourneyTimeController

    /**
     * Registered as a field initialiser because AndroidX requires result launchers to be
     * registered before the activity is started; results from the journey detail screen come back
     * to onResultCode.
     */
    private val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onResultCode)

    /**
     * Asked for a review each time a set of results is shown.
     */
    @Inject
    lateinit var appReviewUtil: ReviewPrompter

    /**
     * Shared by the RecyclerView and the span size lookup, which reads its items by position, so
     * items and notifyDataSetChanged must stay in step.
     */
    @Inject
    lateinit var journeyAdapter: JourneyPlannerResultsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = JourneyPlannerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The setup steps only touch views and the adapter, so they run before any observer can
        // deliver data into them.
        setupTopBar()
        setupTimeView()
        setupResultsList()
        setupClickListeners()

        // Runs before the observers attach, so the first options value is already in the LiveData;
        // LiveData hands that latest value to each observer once the activity is started.
        restoreState(savedInstanceState)
        observeViewModels()
    }

    /**
     * Saves [JourneyPlannerOptions] instance state, as this object is Parcelable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The value is whatever the options LiveData holds right now; restoreState reads it back
        // under the same key.
        val journeyPlannerOptions = optionsViewModel.getJourneyOptionsLiveData().value
        outState.putParcelable("STATE_JOURNEY_OPTIONS", journeyPlannerOptions)
    }

    override fun onStart() {
        super.onStart()
        // Location updates follow the visible lifecycle: they are restarted here and stopped in
        // onStop, so no location events are relayed while the screen is hidden.
        optionsViewModel.restartLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        optionsViewModel.stopLocationUpdates()
    }

    override fun finish() {
        super.finish()
        // Set after super.finish so that every way of closing the screen, whether the cross
        // button, back or a result code, uses the same slide-out transition.
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_out_right)
    }

    /**
     * Builds the start point from the intent. When the intent carries a point type, the
     * SELECTED_SEARCH and SELECTED_SEARCH_COMMON_NAME extras are required (the !! throws without
     * them), and a missing subtitle becomes empty. Without a type, the start is the user's
     * location with all three text fields empty.
     */
    private fun getSelectedSearchPoint(): JourneyPoint {
        val selectedSearchType = intent.getSerializableExtra("SELECTED_SEARCH_TYPE") as? PointType

        return if (selectedSearchType != null) {
            intent.run {
                JourneyPoint(
                    selectedSearchType,
                    getStringExtra("SELECTED_SEARCH")!!,
                    getStringExtra("SELECTED_SEARCH_COMMON_NAME")!!,
                    getStringExtra("SELECTED_SEARCH_SUBTITLE") ?: ""
                )
            }
        } else {
            JourneyPoint(
                PointType.UserLocation,
                "",
                "",
                ""
            )
        }
    }

    /**
     * On first creation the journey is set up from intent extras; after recreation the saved
     * options replace whatever the view model would build.
     */
    private fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            val destinationId = intent.getStringExtra("EXTRA_DESTINATION_CODE")
            val destinationName = intent.getStringExtra("EXTRA_DESTINATION_NAME")
            val destinationSubtitle = intent.getStringExtra("EXTRA_DESTINATION_SUBTITLE")
            val isRailPoint = intent.getBooleanExtra("EXTRA_DESTINATION_RAIL", false)
            val selectedJourneyPoint = getSelectedSearchPoint()

            // Both the destination code and the destination name must be present. If either is
            // missing, no options are initialised and the views stay unbound until a search sets a
            // point. The subtitle may be null, and the rail flag defaults to false.
            if (destinationId != null && destinationName != null)
                optionsViewModel.initialiseJourney(
                    selectedJourneyPoint,
                    destinationName,
                    destinationId,
                    destinationSubtitle,
                    isRailPoint
                )
        } else {
            // Relies on onSaveInstanceState having stored options under the same key.
            val journeyPlannerOptions =
                savedInstanceState.getParcelable<JourneyPlannerOptions>("STATE_JOURNEY_OPTIONS")!!

            optionsViewModel.setJourneyOptions(journeyPlannerOptions)
        }
    }

    /**
     * Attaches the three observers and sets the options button icon once; after this, the icon
     * changes only through onClearOptionsClicked and onPreferencesResult.
     */
    private fun observeViewModels() {
        observeOptions()
        observeLocationEvents()
        observeResults()
        observeResultsErrors()
        updateTopBarIcon()
    }

    private fun observeOptions() {
        // The bind comes before the forward, so the start, destination and time views show the new
        // options before the results view model reacts to them.
        optionsViewModel.getJourneyOptionsLiveData().observe(this) { journeyPlannerOptions ->
            bindOptionsState(journeyPlannerOptions = journeyPlannerOptions)
            resultsViewModel.updateOptions(journeyPlannerOptions)
        }
    }

    private fun observeLocationEvents() {
        // The activity only relays location events; the options view model turns them into its own
        // state, such as the location status later shown by bindLocationStatus.
        optionsViewModel.locationLiveData.observe(this) { locationEvent ->
            optionsViewModel.onLocationUpdate(locationEvent)
        }
    }

    private fun observeResults() {
        // Only four states change the screen; any other state leaves the current views as they
        // are.
        resultsViewModel.viewState.observe(this) { viewState ->
            when (viewState) {
                is JourneyResultsState.TypeSelected -> showErrorState(viewState)
                is JourneyResultsState.Loading -> {
                    // The summary event is tracked on every Loading state, so each new search
                    // counts once, while Pending shows the same loading view without tracking.
                    analyticsUtil.track(JourneySummaryAnalyticsEvent())
                    showLoadingView()
                }

                is JourneyResultsState.Pending -> {
                    // Pending hides the list and the fare line itself before showing the loading
                    // view, which hides them again along with the empty container.
                    AccessibilityViewUtils.hide(binding.journeys)
                    AccessibilityViewUtils.hide(binding.tvFareInfo)
                    showLoadingView()
                }

                is JourneyResultsState.Results -> showResults(viewState.journeyResultsViewStates.filterIsInstance<JourneyPlannerResultsViewStateItem>())
                else -> {}
            }
        }
    }

    private fun observeResultsErrors() {
        // Each error is shown as a one-off dialog or a permission request rather than changing the
        // views; ErrorState values with other types are ignored.
        resultsViewModel.errors.observe(this) { errorEvent ->
            if (errorEvent is JourneyPlannerResultsViewState.ErrorState) {
                when (errorEvent.type) {
                    ErrorType.OutsideUK -> {
                        AlertDialogs.showInfoDialog(this)
                    }

                    ErrorType.GpsOff -> {
                        // Positive clicks from these dialogs reach onPositiveClick, which acts
                        // only for dialog id 0.
                        AlertDialogPresenter.showConfirmFragment(this)
                    }

                    ErrorType.PermissionNotAccepted -> {
                        // The first lambda shows a settings dialog whose second handler opens this
                        // app's settings page, and the second lambda restarts location updates.
                        PermissionHelper.requestPermissionsFromActivity(
                            this,
                            PermissionHelper.locationPermissions,
                            null,
                            {
                                AlertDialogs.showSettingsDialog(this, { _, _ -> }) { _, _ ->
                                    ActivityNavigator.openAppSettings(this)
                                }
                            },
                            { optionsViewModel.restartLocationUpdates() }
                        )
                    }

                    ErrorType.GPSLost -> {
                        showGpsLostDialog()
                    }

                    ErrorType.Network -> AlertDialogs.showNoticeDialog(this)

                    else -> {}
                }
            }
        }
    }

    /**
     * Runs in a fixed order: analytics first, while the time view still shows the time of this
     * search; then the views are swapped, the adapter is filled, the list is scrolled to the top,
     * a review is requested, and the Superloop announcement is shown if it is due.
     */
    private fun showResults(journeyResultsViewStates: List<JourneyPlannerResultsViewStateItem>) {
        updateSearchSummary(journeyResultsViewStates)
        timeViewSlice.timeView

        AccessibilityViewUtils.hide(binding.loadingView)
        AccessibilityViewUtils.hide(binding.llEmptyContainer)
        AccessibilityViewUtils.show(binding.journeys)

        // Depends on the same list the adapter is about to show, so the fare note matches the
        // visible journeys.
        binding.tvFareInfo.visibility = getFareVisibility(journeyResultsViewStates)

        journeyAdapter.items = journeyResultsViewStates
        // The whole list is replaced and the span sizes depend on each item's expanded flag, so a
        // full refresh is used.
        journeyAdapter.notifyDataSetChanged()

        binding.journeys.scrollToPosition(0)
        appReviewUtil.requestReview(this)

        // Uses the same test as superloopFound in updateSearchSummary: any journey item with at
        // least one Superloop leg.
        val hasSuperloop = journeyResultsViewStates.any { item ->
            item is JourneyPlannerResultsViewStateItem.Journey &&
                    item.journey.legList.any { leg -> leg.isSuperloop() }
        }
        // The announcement is marked dismissed right after it is shown, so later results show it
        // again only if shouldShowSuperloopAnnouncement still allows it.
        if (hasSuperloop && announcementViewModel.shouldShowSuperloopAnnouncement()) {
            showSuperloopAnnouncement()
            announcementViewModel.dismissSuperloopAnnouncement()
        }
    }

    /**
     * Builds the JourneyResultsEvent for this set of results. Example: a walking journey and a
     * journey named "Bus" whose Superloop leg has route options X1 and X2 give "Walk,Bus-X1, X2".
     * The outer join uses "," and the inner join uses ", ". A route option with no line identifier
     * adds an empty name.
     */
    private fun updateSearchSummary(journeyResultsViewStates: List<JourneyPlannerResultsViewStateItem>) {
        // Each journey is described by its mode, followed by the names of any Superloop lines it uses
        val modesWithRouteName = journeyResultsViewStates
            .filterIsInstance<JourneyPlannerResultsViewStateItem.Journey>()
            .joinToString(",") { journeyItem ->
                val superloopRoutes = journeyItem.journey.legList
                    .filter { leg -> leg.isSuperloop() }
                    .flatMap { superloopLeg -> superloopLeg.routeOptions ?: emptyList() }
                    .joinToString { routeOption ->
                        routeOption.lineIdentifier?.fullName ?: ""
                    }
                // Walking is checked before cycling, so a journey flagged as both is labelled
                // Walk; any other journey uses its display name.
                val modeLabel = when {
                    journeyItem.journey.isWalkingRequest -> "Walk"
                    journeyItem.journey.isCyclingRequest -> "Cycle"
                    else -> journeyItem.journey.journeyDisplayName
                }

                modeLabel + if (superloopRoutes.isNotEmpty()) "-$superloopRoutes" else ""
            }

        // When no options are set yet, origin, destination and preferences are sent as empty
        // strings.
        val currentOptions = optionsViewModel.getJourneyOptionsLiveData().value
        val origin = currentOptions?.start?.id.orEmpty()
        val destination = currentOptions?.destination?.id.orEmpty()
        val preferences = currentOptions?.accessibilityOption?.value.orEmpty()

        val superloopFound = journeyResultsViewStates
            .filterIsInstance<JourneyPlannerResultsViewStateItem.Journey>()
            .any { journeyItem ->
                journeyItem.journey.legList.any { leg -> leg.isSuperloop() }
            }

        // Read from the view at tracking time, so it reflects the time text the controller has
        // bound for the current options.
        val journeyTime = timeViewSlice.timeView.text.toString()
        analyticsUtil.track(
            JourneyResultsEvent(
                modesWithRouteName,
                journeyTime,
                origin,
                destination,
                preferences,
                superloopFound
            )
        )
    }

    /**
     * VISIBLE as soon as any journey item has a total cost. An empty list, or one where no journey
     * has a cost, gives GONE.
     */
    private fun getFareVisibility(journeyResultsViewStates: List<JourneyPlannerResultsViewStateItem>): Int =
        when {
            journeyResultsViewStates.any { journeyPlannerResultsViewStateItem ->
                journeyPlannerResultsViewStateItem is JourneyPlannerResultsViewStateItem.Journey &&
                        journeyPlannerResultsViewStateItem.journey.fare.totalCost != null
            } -> View.VISIBLE

            else -> View.GONE
        }


    private fun setupClickListeners() {
        // The same result code is passed on by onResultCode, so closing a child screen this way
        // also closes this one and reaches whatever started it.
        binding.crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                setResult(999)
                finish()
            }
        })
        binding.optionsButton.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                onPreferencesClicked()
            }
        })
        binding.backBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
            override fun onClick() {
                onBackPressed()
            }
        })
        // Marks the start and destination text views with the button role for accessibility
        // services, since they act as buttons that open a search sheet.
        AccessibilityViewUtils.setRole(binding.tvStartingPoint, getString(R.string.button_text))
        binding.tvStartingPoint.setOnClickListener {
            onStartPointClicked()
        }
        AccessibilityViewUtils.setRole(binding.tvDestination, getString(R.string.button_text))
        binding.tvDestination.setOnClickListener {
            onDestinationClicked()
        }
        // secondIcon swaps start and destination, and thirdIcon toggles between now and a chosen
        // time; both take effect only through the options observer.
        binding.secondIcon.setOnClickListener {
            onResetClicked(it)
        }
        binding.thirdIcon.setOnClickListener {
            onTimeToggleClicked(it)
        }
        // Clears only the accessibility preference; the mode and route preferences stay as they
        // are.
        binding.ivRemoveAccessibility.setOnClickListener {
            onClearOptionsClicked(it)
        }
        binding.tvObdeVio.setOnClickListener {
            onModifyClicked(it)
        }
    }

    private fun setupTopBar() {
        binding.appBarLayout.setBackgroundColor(getColor(R.color.top_bar_background))
        AccessibilityViewUtils.setContentDescriptionRes(binding.optionsButton, R.string.content_journey_clear)
        AccessibilityViewUtils.setContentDescriptionRes(binding.crossBtn, R.string.content_close)
        AccessibilityViewUtils.setContentDescriptionRes(binding.backBtn, R.string.content_back)
    }

    private fun setupTimeView() {
        // The controller gets the options view model directly, so time changes made in the time
        // view reach the same options LiveData that the rest of the screen observes.
        timeViewSlice = JourneyTimeController(this, optionsViewModel)
        timeViewSlice.bind(binding.tvDateTime)
    }

    private fun setupResultsList() {
        // Two-column grid: an expanded item spans both columns and the others take one. Example:
        // two collapsed items at positions 0 and 1 share a row, and an expanded item at position 2
        // gets a row to itself.
        val gridLayoutManager = GridLayoutManager(this, 2)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return if (journeyAdapter.items[position].expanded) 2 else 1
            }
        }

        binding.journeys.layoutManager = gridLayoutManager
        binding.journeys.adapter = journeyAdapter
        // Every journey tap first records the detail event with the journey name, origin id,
        // destination id and the Superloop flag, then picks a screen by request type.
        journeyAdapter.listener = object : JourneyPlannerResultsAdapter.OnJourneyClickListener {
            override fun onJourneyClick(item: UiJourneyResult) {

                val options = optionsViewModel.getJourneyOptionsLiveData().value
                val origin = options?.start?.id.orEmpty()
                val destination = options?.destination?.id.orEmpty()

                analyticsUtil.track(
                    JourneyDetailAnalyticsEvent(
                        item.journeyDisplayName,
                        origin,
                        destination,
                        item.isSuperloopJourney
                    )
                )

                if (item.isWalkingRequest) {
                    analyticsUtil.track(WalkingJourneyAnalyticsEvent())

                    // Passes the first leg and, via getOrNull, the second leg, which is null for a
                    // single-leg walk; launchLegNavigation needs a first leg.
                    launchLegNavigation(
                        context = this@JourneyPlannerActivity,
                        leg = item.legList.firstOrNull(),
                        nextLeg = item.legList.getOrNull(1),
                        startFromUserLocation = options?.start?.type == PointType.UserLocation,
                        finishToUserLocation = options?.destination?.type == PointType.UserLocation
                    )
                } else if (item.isCyclingRequest) {
                    analyticsUtil.track(CyclingJourneyAnalyticsEvent())
                    // The cycling map gets the start and destination labels built by
                    // launchJourneyAction from the current options.
                    launchJourneyAction(this@JourneyPlannerActivity, item, options)
                } else {
                    // Other journeys open the detail screen through resultLauncher so that its
                    // result code returns to onResultCode; options must be set at this point
                    // because of the !!.
                    ActivityNavigator.startCaldeFen(
                        this@JourneyPlannerActivity,
                        item,
                        options!!,
                        resultLauncher
                    )
                }
            }
        }
    }

    /**
     * Shows the selected colours and icon when the options view model reports a user location, and
     * the default colours and icon otherwise.
     */
    private fun updateTopBarIcon() {
        if (optionsViewModel.hasUserLocation()) {
            binding.optionsButton.setColors(R.color.options_selected, R.color.options_selected)
            binding.optionsButton.setButtonIcon(R.drawable.ic_options_selected)
        } else {
            binding.optionsButton.setColors(R.color.options_default, R.color.options_default)
            binding.optionsButton.setButtonIcon(R.drawable.ic_options)
        }
    }

    /**
     * The accessibility chip and its remove icon are shown together, only for the two step-free
     * preferences, which share an icon and differ in text; any other value hides both.
     */
    private fun updateAccessibilityIcon(journeyPlannerOptions: JourneyPlannerOptions) {
        when (journeyPlannerOptions.accessibilityOption) {
            AccessibilityPreference.STEP_FREE_TO_PLATFORM -> {
                AccessibilityViewUtils.show(binding.ivRemoveAccessibility)
                AccessibilityViewUtils.show(binding.tvObdeVio)
                binding.tvObdeVio.text = getString(R.string.jp_step_free_to_platform)
                AccessibilityViewUtils.setStartDrawable(
                    binding.tvObdeVio,
                    ContextCompat.getDrawable(this, R.drawable.ic_step_free)
                )
            }

            AccessibilityPreference.STEP_FREE_TO_VEHICLE -> {
                AccessibilityViewUtils.show(binding.ivRemoveAccessibility)
                AccessibilityViewUtils.show(binding.tvObdeVio)
                binding.tvObdeVio.text = getString(R.string.jp_step_free_to_vehicle)
                AccessibilityViewUtils.setStartDrawable(
                    binding.tvObdeVio,
                    ContextCompat.getDrawable(this, R.drawable.ic_step_free)
                )
            }

            else -> {
                AccessibilityViewUtils.hide(binding.ivRemoveAccessibility)
                AccessibilityViewUtils.hide(binding.tvObdeVio)
            }
        }
    }

    /**
     * Opens the privacy notice link.
     */
    override fun onItemInserted(id: AnnouncementType, value: Int) {
        Navigator.openPrivacyLink(
            this,
            getString(SuperloopR.string.link_privacy_policy_jp),
            getString(SuperloopR.string.link_terms_and_conditions)
        )
    }

    /**
     * Negative clicks need no action from any dialog.
     */
    override fun onNegativeClick(dialogId: Int) {}

    override fun onPositiveClick(dialogId: Int) {
        // Only dialog id 0 leads to the location settings; positive clicks from other dialogs do
        // nothing.
        if (dialogId == 0) {
            ActivityNavigator.openLocationSettings(this)
        }
    }

    /**
     * Resets the Compose content on each call, then shows the loader and hides the empty message,
     * the list and the fare note. It is used for Loading, for Pending and while the user location
     * is still being searched.
     */
    private fun showLoadingView() {
        binding.loadingView.setContent {
            JourneyPlannerLoading()
        }
        AccessibilityViewUtils.show(binding.loadingView)
        AccessibilityViewUtils.hide(binding.llEmptyContainer)
        AccessibilityViewUtils.hide(binding.journeys)
        AccessibilityViewUtils.hide(binding.tvFareInfo)
    }

    private fun showErrorState(errorState: JourneyResultsState.TypeSelected) {
        // Errors do not replace the pending state
        if (resultsViewModel.viewState.value == JourneyResultsState.Pending) return

        // Hides the loader, the list and the fare note but not the empty container, so reasons
        // that show no message keep whatever message was visible before.
        AccessibilityViewUtils.hide(binding.loadingView)
        AccessibilityViewUtils.hide(binding.journeys)
        AccessibilityViewUtils.hide(binding.tvFareInfo)

        when (errorState.type) {
            FailureReason.ApiResponseError -> {
                // An API error shows the no-results message only when the live status LiveData is
                // true; otherwise the empty container keeps its previous state.
                if (getLiveStatus().value == true) {
                    showNoResultsMessage()
                }
            }

            // Shows the not-enough-time strings through showNoLocationMessage.
            FailureReason.NotEnoughTime -> showNoLocationMessage()

            FailureReason.ApiReturnedNoResults,
            FailureReason.GPSUnavailable -> showNoResultsMessage()

            else -> {}
        }
    }

    /**
     * Sets both texts before making the container visible, so its old text is not shown even
     * briefly.
     */
    private fun showNoResultsMessage() {
        binding.tvEmptyTitle.text = getString(R.string.jp_no_results_title)
        binding.tvEmptyMessage.text = getString(R.string.jp_no_results_message)
        AccessibilityViewUtils.show(binding.llEmptyContainer)
    }


    /**
     * Uses the not-enough-time title and message strings, despite its name.
     */
    private fun showNoLocationMessage() {
        binding.tvEmptyTitle.text = getString(R.string.jp_not_enough_time_title)
        binding.tvEmptyMessage.text = getString(R.string.jp_not_enough_time_message)
        AccessibilityViewUtils.show(binding.llEmptyContainer)
    }

    /**
     * The confirm handler reopens a search for the point that uses the user's location; the other
     * handler does nothing.
     */
    private fun showGpsLostDialog() {
        AlertDialogs.showTwoButtonDialog(
            this,
            { dialogInterface, i -> onLocationDialogConfirmed(dialogInterface, i) },
            { dialogInterface, i -> }
        )
    }

    private fun onPreferencesClicked() {
        // Registered on each tap before the fragment is shown; FragmentManager keeps one listener
        // per request key, so a new registration replaces the previous one.
        supportFragmentManager.setFragmentResultListener("JOURNEY_PLANNER_REQUEST_KEY", this) { requestKey, result ->
            onPreferencesResult(requestKey, result)
        }
        // With no options set, the fragment opens with all user-selectable modes, no accessibility
        // requirements and the least-time route.
        val modePreference =
            optionsViewModel.getJourneyOptionsLiveData().value?.modePreference
                ?: ModePreference.allUserSelectableModes()
        val accessibilityManualPreference =
            optionsViewModel.getJourneyOptionsLiveData().value?.accessibilityOption
                ?: AccessibilityPreference.NO_REQUIREMENTS
        // Two accessibility values go to the fragment: the one chosen by hand, stored in the
        // options, and the view model's own accessibilityPreference.
        val accessibilityPreference = optionsViewModel.accessibilityPreference
        val routePreference =
            optionsViewModel.getJourneyOptionsLiveData().value?.routePreference
                ?: RoutePreference.LEAST_TIME

        val fragment =
            JourneyPlannerOptionsFragment.newInstance(
                modePreference,
                accessibilityManualPreference,
                accessibilityPreference,
                routePreference
            )
        fragment.show(supportFragmentManager.beginTransaction().remove(fragment), null)
    }

    /**
     * Passes the cross-button result code on and closes, so the whole chain of planner screens can
     * close with one tap.
     */
    private fun onResultCode(result: ActivityResult) {
        if (result.resultCode == 999) {
            setResult(999)
            finish()
        }
    }

    private fun onLocationDialogConfirmed(dialogInterface: DialogInterface, i: Int) {
        // The start is checked first, so when both points use the user's location only the start
        // search opens; when neither does, nothing happens.
        when {
            optionsViewModel.getJourneyOptionsLiveData().value?.start?.type == PointType.UserLocation -> {
                onStartPointClicked()
            }

            optionsViewModel.getJourneyOptionsLiveData().value?.destination?.type == PointType.UserLocation -> {
                onDestinationClicked()
            }
        }
    }

    /**
     * isStartPoint is stored both in the sheet's arguments and in the listener's closure. The
     * closure serves this sheet instance, and the arguments let the activity's own
     * onSearchPointSelected route selections after the sheet is rebuilt.
     */
    private fun showSearchModal(hintText: String, showCurrentLocation: Boolean, isStartPoint: Boolean) {
        val extras = Bundle()
        extras.putString("EXTRA_SPECIAL_HINT_TEXT", hintText)
        extras.putBoolean("EXTRA_SHOW_CURRENT_LOCATION", showCurrentLocation)
        // Lines are always hidden in planner searches, while the current-location entry depends on
        // showCurrentLocation.
        extras.putBoolean("EXTRA_HIDE_LINES", true)
        extras.putBoolean("EXTRA_IS_START_POINT", isStartPoint)

        SearchPointSheet.newInstance(extras, object : SearchPointSheet.SearchPointListener {
            override fun onDismissed() {
            }

            override fun onSearchPointSelected(searchEvent: SearchEvent, journeyPoint: JourneyPoint) {
                // if the search context is start point, return start point else destination.
                if (journeyPoint != null) {
                    updateJourneyPoint(journeyPoint, isStartPoint)
                }
            }

        }).show(supportFragmentManager, "MODAL_SEARCH_POINT")
    }

    /**
     * Selections from a search sheet the system rebuilt, e.g. after a rotation: the sheet's own
     * arguments say whether it searches for the start point.
     */
    override fun onSearchPointSelected(searchEvent: SearchEvent, journeyPoint: JourneyPoint) {
        // If no sheet is found under the tag, or its arguments lack the flag, the comparison gives
        // false and the selection becomes the destination.
        val isStartPoint = supportFragmentManager.findFragmentByTag("MODAL_SEARCH_POINT")
            ?.arguments?.getBoolean("EXTRA_IS_START_POINT") == true
        updateJourneyPoint(journeyPoint, isStartPoint)
    }

    override fun onDismissed() {
    }

    private fun showSuperloopAnnouncement() {
        // One image, one title and one description; the second button's label and action come from
        // the terms and privacy link strings.
        val announcement = AnnouncementProperties(
            imageResources = listOf(SuperloopR.drawable.superloop_announcement),
            titleStrings = listOf(getString(SuperloopR.string.superloop_title)),
            descStrings = listOf(getString(SuperloopR.string.superloop_announcement_content)),
            showPrivacyNotice = false,
            cta1ButtonString = getString(SuperloopR.string.button_dismiss),
            cta1ButtonAction = getString(SuperloopR.string.superloop_jp_version),
            cta2ButtonString = getString(SuperloopR.string.link_terms_and_conditions),
            cta2ButtonAction = getString(SuperloopR.string.link_privacy_policy_jp)
        )

        val fragment = AnnouncementBottomSheetFragment.newInstance(announcement)
        fragment.show(supportFragmentManager.beginTransaction().remove(fragment), "SUPERLOOP_ANNOUNCEMENT")
    }

    private fun bindOptionsState(journeyPlannerOptions: JourneyPlannerOptions) {
        // Each side is bound by point type: user location shows the location status, stop and rail
        // stop points show a stop icon, and places show a place icon. Any other type leaves the
        // view as it was.
        when (journeyPlannerOptions.start.type) {
            PointType.UserLocation -> bindLocationStatus(
                binding.tvStartingPoint,
                PointRole.Start,
                journeyPlannerOptions.locationStatus
            )
            PointType.StopPoint,
            PointType.RailStopPoint -> bindStopPoint(
                binding.tvStartingPoint,
                PointRole.Start,
                journeyPlannerOptions.start
            )
            PointType.Place -> bindPlacePoint(
                binding.tvStartingPoint,
                PointRole.Start,
                journeyPlannerOptions.start
            )
            else -> {
            }
        }
        when (journeyPlannerOptions.destination.type) {
            PointType.UserLocation -> bindLocationStatus(
                binding.tvDestination,
                PointRole.Destination,
                journeyPlannerOptions.locationStatus
            )
            PointType.StopPoint,
            PointType.RailStopPoint -> bindStopPoint(
                binding.tvDestination,
                PointRole.Destination,
                journeyPlannerOptions.destination
            )
            PointType.Place -> bindPlacePoint(
                binding.tvDestination,
                PointRole.Destination,
                journeyPlannerOptions.destination
            )
            else -> {
            }
        }

        // Selected means a time other than now. Example: a timeMode of Now leaves the icon
        // unselected with the leave-after description, and any other mode selects it with the
        // arrive-by description.
        binding.thirdIcon.isSelected = journeyPlannerOptions.timeMode != JourneyTimeMode.Now
        binding.thirdIcon.contentDescription = when (binding.thirdIcon.isSelected) {
            true -> getString(R.string.content_jp_arrive_by)
            false -> getString(R.string.content_jp_leave_after)
        }

        updateAccessibilityIcon(journeyPlannerOptions)
        // While the user location is still Searching, the loading view replaces the list, even if
        // the last state from the results view model was Results.
        if (journeyPlannerOptions.hasUserLocation() &&
            journeyPlannerOptions.locationStatus == LocationStatus.Searching
        ) {
            showLoadingView()
        }
    }

    /**
     * A StopPoint gets the stop icon and every other type passed here gets the rail station icon.
     * The content description is the role label followed by the point name.
     */
    private fun bindStopPoint(
        textView: AppCompatTextView,
        startEnd: PointRole,
        newPoint: JourneyPoint
    ) {
        textView.text = newPoint.name
        textView.contentDescription = "${startEnd.label} ${newPoint.name}"

        val id = when (newPoint.type) {
            PointType.StopPoint -> R.drawable.ic_stop_point
            else -> R.drawable.ic_rail_station
        }
        AccessibilityViewUtils.setStartDrawable(
            textView,
            ContextCompat.getDrawable(this, id)!!
        )
        textView.setTextColor(getColor(R.color.text_primary))
    }

    /**
     * Same binding as bindStopPoint but always with the place icon.
     */
    private fun bindPlacePoint(
        textView: AppCompatTextView,
        startEnd: PointRole,
        newPoint: JourneyPoint
    ) {
        textView.text = newPoint.name
        textView.contentDescription = "${startEnd.label} ${newPoint.name}"

        AccessibilityViewUtils.setStartDrawable(
            textView,
            ContextCompat.getDrawable(this, R.drawable.ic_place)!!
        )
        textView.setTextColor(getColor(R.color.text_primary))
    }

    /**
     * The text and description are the same for every status; only the icon and colour change.
     * Found gives the found icon in the primary colour, the five listed statuses, including
     * Searching, give the error icon and colour, and null or any other status leaves the previous
     * icon and colour.
     */
    private fun bindLocationStatus(
        textView: TextView,
        startEnd: PointRole,
        locationStatus: LocationStatus?
    ) {
        textView.text = getString(R.string.food_my_location)
        textView.contentDescription = "${startEnd.label} ${getString(R.string.food_my_location)}"

        when (locationStatus) {
            LocationStatus.Found -> {
                AccessibilityViewUtils.setStartDrawable(
                    textView,
                    ContextCompat.getDrawable(this, R.drawable.ic_location_found)!!
                )
                textView.setTextColor(getColor(R.color.text_primary))
            }

            LocationStatus.GpsOff,
            LocationStatus.PermissionNotAccepted,
            LocationStatus.FoundOutsideUK,
            LocationStatus.SignalLost,
            LocationStatus.Searching -> {
                AccessibilityViewUtils.setStartDrawable(
                    textView,
                    ContextCompat.getDrawable(this, R.drawable.ic_location_error)!!
                )
                textView.setTextColor(getColor(R.color.text_error))
            }

            else -> {
            }
        }
    }

    /**
     * The first leg must be non-null because of the !!; the next leg may be null.
     */
    private fun launchLegNavigation(
        context: Context,
        leg: UiJourneyLegResult?,
        nextLeg: UiJourneyLegResult?,
        startFromUserLocation: Boolean,
        finishToUserLocation: Boolean
    ) {
        ActivityNavigator.startJourneyPlannerMap(context, leg!!, nextLeg, startFromUserLocation, finishToUserLocation)
    }

    /**
     * Builds the from and to labels for the cycling map. When the start is the user's location, it
     * becomes the current-location label with the user location name as its subtitle, and the
     * direction is FROM. When the destination is, the same happens with TO. Otherwise both labels
     * come from the options and the direction is null.
     */
    private fun launchJourneyAction(
        context: Context,
        item: UiJourneyResult,
        options: JourneyPlannerOptions?
    ) {
        // The start is checked first, so when both points are user locations only the start is
        // relabelled.
        val (direction, userLocationName) = if (options?.start?.type == PointType.UserLocation) {
            Pair(RouteLabels.FROM, options.start.name)
        } else if (options?.destination?.type == PointType.UserLocation) {
            Pair(RouteLabels.TO, options.destination.name)
        } else {
            Pair(null, null)
        }

        // Missing options or fields become empty names and subtitles instead of nulls.
        var from = PlaceNames.Place(
            options?.start?.name ?: "",
            options?.start?.subtitle ?: ""
        )
        var to = PlaceNames.Place(
            options?.destination?.name ?: "",
            options?.destination?.subtitle ?: ""
        )
        if (direction == RouteLabels.FROM) {
            from = PlaceNames.Place(getString(R.string.current_location), userLocationName ?: "")
        }
        if (direction == RouteLabels.TO) {
            to = PlaceNames.Place(getString(R.string.current_location), userLocationName ?: "")
        }
        ActivityNavigator.startCyclingMap(context, item, PlaceNames(from, to), direction)
    }

    /**
     * Writes go to the options view model, whose LiveData then rebinds the views and forwards the
     * change to the results view model.
     */
    private fun updateJourneyPoint(newPoint: JourneyPoint, isStartPoint: Boolean) {
        when {

            isStartPoint -> optionsViewModel.setStart(newPoint)
            else -> optionsViewModel.setDestination(newPoint)
        }
    }

    /**
     * The current-location entry is offered only if the options view model allows the user
     * location as the start.
     */
    private fun onStartPointClicked() {
        showSearchModal(
            getString(R.string.jp_start_search_hint),
            optionsViewModel.isStartAllowed(),
            true
        )
    }

    /**
     * The destination counterpart of onStartPointClicked, with its own hint and allowance check.
     */
    private fun onDestinationClicked() {
        showSearchModal(
            getString(R.string.jp_destination_search_hint),
            optionsViewModel.isDestinationAllowed(),
            false
        )
    }

    private fun onResetClicked(view: View) {
        // The swap reaches the views only through the options observer.
        optionsViewModel.swapStartAndDestination()
    }

    /**
     * From a chosen time this returns to now; from now it refreshes the results first and then
     * switches to a later time, so the refresh runs before the new time mode is set.
     */
    private fun onTimeToggleClicked(view: View) {
        if (binding.thirdIcon.isSelected) {
            optionsViewModel.setNowTime()
        } else {
            resultsViewModel.refresh()
            optionsViewModel.setLaterTime()
        }
    }

    private fun onClearOptionsClicked(view: View) {
        // The options button icon is not bound to the options observer, so it is updated here by
        // hand.
        optionsViewModel.resetAccessibilityPreference()
        updateTopBarIcon()
    }

    private fun onModifyClicked(view: View) {
        onPreferencesClicked()
    }

    /**
     * Only the preferences request key is handled. The fragment must put all three extras with
     * these types, or the casts throw.
     */
    private fun onPreferencesResult(requestKey: String, result: Bundle) = when (requestKey) {
        "JOURNEY_PLANNER_REQUEST_KEY" -> {
            val accessibilityOptions = result.getSerializable("EXTRA_ACCESSIBILITY_OPTIONS") as AccessibilityPreference
            val modeOptions = result.getSerializable("EXTRA_MODE_OPTIONS") as ModePreference
            val routeOptions = result.getSerializable("EXTRA_ROUTE_OPTIONS") as RoutePreference

            optionsViewModel.setPreferences(
                accessibilityOptions,
                modeOptions,
                routeOptions
            )
            // Called after the options are set so that hasUserLocation reflects the new
            // preferences.
            updateTopBarIcon()
        }

        else -> Unit
    }

    companion object
}
