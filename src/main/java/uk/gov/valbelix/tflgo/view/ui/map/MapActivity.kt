/*
 * Drives the interactive map screen: it inflates MapDrawerBinding, attaches the injected slices,
 * and wires listeners for the map view, card list, settings drawer and MotionLayout panel.
 * View-model events are turned into fragment transactions in the f_panel container and into
 * MotionLayout state changes (hidden, transition, expanded, map_fullscreen). The fields
 * stopViewFragment, lineDetailFragment and activeSheet always point at whatever was last put into
 * f_panel. onCreate rebuilds them from the fragment manager before any observer can fire.
 * setupCardList must run before observeViewModels and restoreCardState because both use
 * cardNavigationAdapter. Announcement bottom sheets report back through the AnnouncementListener
 * callbacks, which route on AnnouncementType.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import app.alerts.AlertDialogFragment
import app.alerts.AlertDialogs
import alerts.LocationServicesPrompt
import android.app.Activity
import android.content.res.Configuration
import android.graphics.Point
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.ui.BaseActivity
import bottomsheet.ActivityNavigator
import bottomsheet.AnnouncementBottomSheetFragment
import bottomsheet.AnnouncementListener
import bottomsheet.AnnouncementType
import app.map.drawing.CanvasViewBuilder
import app.map.drawing.CanvasViews
import app.lines.EndSpacingDecoration
import app.lines.TiltTouchListener
import home.cards.CardNavigationListener
import home.cards.HomeCardAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.MapDrawerBinding
import app.di.DateUtils
import app.analytics.event.AccessibilityState
import app.analytics.event.AccessibilityStartEvent
import events.AnalyticsConsentEvent
import events.GlobalNotificationsOptInEvent
import events.GlobalNotificationsDismissedEvent
import app.analytics.event.LinePreviewEvent
import app.analytics.event.LineViewEvent
import events.LocateMeEvent
import events.LocationPermissionEvent
import app.analytics.event.MapViewEvent
import events.StepFreeAnnouncementEvent
import events.StepFreeFirstOptionEvent
import events.StepFreeFourthOptionEvent
import events.StepFreeSecondOptionEvent
import events.StepFreeThirdOptionEvent
import app.analytics.event.StopPreviewEvent
import events.DisruptionsOnMapEvent
import app.analytics.event.StopViewEvent
import app.featureflags.OverrideFlagGate
import app.featureflags.PaymentsV2Flag
import app.featureflags.WelraLioAttemptProvider
import location.LocationStatus
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.linedetail.LineDetailPanelFragment
import logging.Logger
import app.map.render.MapData
import app.map.render.MapStopPoint
import app.navigation.Navigator
import uk.gov.valbelix.tflgo.R
import slices.AccessibilityResetButtonSlice
import app.busstop.map.LocateControls
import app.busstop.map.SettingsDrawer
import slices.MapTitleSlice
import slices.SearchBarSlice
import statusbar.MapViewAnimationSlice
import app.timemachine.TimeMachineData
import app.linestatus.colors.ToastHelper
import uk.gov.valbelix.tflgo.model.AnnouncementProperties
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.NotificationSettingsViewModel
import uk.gov.valbelix.tflgo.search.SearchItemType
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.MediumAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.appwidget.ui.widget.SmallAppWidgetLineStatus
import uk.gov.valbelix.tflgo.view.ui.esub.list.JalreVelState
import uk.gov.valbelix.tflgo.view.ui.esub.list.JalreVelViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.EventMessagesViewModel
import uk.gov.valbelix.tflgo.view.ui.linestatus.LineStatusEvent
import uk.gov.valbelix.tflgo.view.ui.stopview.PanelStateListener
import uk.gov.valbelix.tflgo.view.ui.stopview.StopTopFragment
import uk.gov.valbelix.tflgo.view.ui.timemachine.TimeMachineViewModel
import app.core.AccessibilityViewUtils
import app.core.HelpLinkOpener
import app.core.PermissionHelper
import app.core.StatusBarHelper
import app.widget.linestatus.AppWidgetAlarms
import app.widget.linestatus.AppWidgetHelper

@AndroidEntryPoint
@Suppress("TooManyFunctions")
class MapActivity : BaseActivity(), AlertDialogFragment.Listener, AnnouncementListener {

    /**
     * Read in only one place: it picks the first illustration of the step-free announcement.
     */
    @Inject
    lateinit var paymentFeatureStatusUseCase: PaymentsV2Flag

    /**
     * Checked after a global-notifications opt-in to decide whether the notification settings are
     * refreshed.
     */
    @Inject
    lateinit var garleRioFeatureStatusUseCase: WelraLioAttemptProvider

    @Inject
    lateinit var dualViewBusStopsFeatureStatusUseCase: OverrideFlagGate

    /**
     * Attached in setupFabsViewSlice and used throughout as the location, user, time-machine and
     * ObdeVio button controls. Its listener is set in setupDrawerAndAnnouncements.
     */
    @Inject
    lateinit var fabsViewSlice: MapTitleSlice

    /**
     * Hidden on attach and shown only when f_panel already holds a fragment; its close callback
     * runs closeStopView.
     */
    @Inject
    lateinit var stopTopFabViewSlice: AccessibilityResetButtonSlice

    /**
     * Attached in onCreate, it receives the app-bar inset offset and the share-data toggle
     * listener.
     */
    @Inject
    lateinit var drawerViewSlice: SearchBarSlice

    /**
     * Set when a new StopTopFragment is placed in f_panel and nulled on MapEvent.Dismissed.
     * Selecting a line does not clear it, so it can hold a replaced fragment;
     * trackStopViewAnalytics checks isAdded for that reason.
     */
    private var stopViewFragment: StopTopFragment? = null
    /**
     * Replaced on every MapEvent.LineSelected and nulled together with the other two sheet
     * references on MapEvent.Dismissed.
     */
    private var lineDetailFragment: LineDetailPanelFragment? = null
    /**
     * Whichever sheet was last put into f_panel. Slide progress, panel collapse/expand calls and
     * the card-click guard go through this reference.
     */
    private var activeSheet: PanelStateListener? = null
    /**
     * Reset to false in each onResume, so DisruptionsOnMapEvent is tracked at most once per
     * resumed session.
     */
    private var disruptionReported = false
    /**
     * Built in onCreate from the view model's mode flags. Each mapDataLiveData emission is passed
     * through it to produce the canvas views.
     */
    private lateinit var canvasViewCreator: CanvasViewBuilder
    private lateinit var statusBarSlice: MapViewAnimationSlice

    val mapViewModel: MapViewModel by viewModels()

    /**
     * Created in setupCardList. onSaveInstanceState reads its isEditMode, and restoreCardState
     * replays that value on recreation.
     */
    private lateinit var cardNavigationAdapter: HomeCardAdapter
    lateinit var binding: MapDrawerBinding
    private val eventMessagesViewModel: EventMessagesViewModel by viewModels()

    private val jalreVelViewModel: JalreVelViewModel by viewModels()

    private val announcementViewModel: AnnouncementViewModel by viewModels()

    private val notificationSettingsViewModel: NotificationSettingsViewModel by viewModels()

    private val timeMachineViewModel: TimeMachineViewModel by viewModels()
    /**
     * True only after a fresh create (no saved state). The first mapDataLiveData emission consumes
     * it to centre the map and reveal the cards, then clears it.
     */
    private var showLocationOnStart: Boolean = false

    /**
     * Handles return from the system notification settings. The GLOBAL_NOTIFICATIONS extra
     * defaults to false when there is no result data. The OS permission is checked again on
     * return: if the user came back with the extra true and notifications now enabled, the opt-in
     * path runs; if still disabled, the decline path runs. With the extra false, both paths do
     * nothing.
     */
    private val notificationSettingsLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        val globalNotifications =
            result.data?.getBooleanExtra("GLOBAL_NOTIFICATIONS", false) ?: false
        if (notificationSettingsViewModel.areNotificationsEnabled(this@MapActivity)) {
            enableGlobalNotifications(globalNotifications)
        } else {
            declineGlobalNotifications(globalNotifications)
        }
    }
    /**
     * Receives the search screen's choice. Only RESULT_OK results act; a cancelled search changes
     * nothing.
     */
    val searchLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val intent = result.data
                // From API 33 (TIRAMISU) the typed getSerializableExtra overload is used; older
                // versions use the untyped call plus a safe cast.
                val searchType = intent?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        it.getSerializableExtra("SELECTED_SEARCH_TYPE", SearchItemType::class.java)
                    } else {
                        it.getSerializableExtra("SELECTED_SEARCH_TYPE") as? SearchItemType
                    }
                } as SearchItemType
                // Stops and rail stops select a stop, lines select a line, and any other search
                // type is ignored.
                when (searchType) {
                    SearchItemType.STOP_POINT,
                    SearchItemType.RAIL_STOP_POINT,
                    -> {
                        val stopId = intent!!.getStringExtra("SELECTED_SEARCH")!!
                        val isExpanded: Boolean = intent
                            .getBooleanExtra(
                                "SELECTED_SEARCH_STOP_EXPAND_MODE",
                                false,
                            )
                        // Fullscreen mode is set before the stop is selected because the
                        // StopPointSelected handler reads it. With
                        // SELECTED_SEARCH_STOP_EXPAND_MODE true, that handler clears the flag and
                        // moves the panel to the expanded state instead of the preview.
                        mapViewModel.setFullscreenMode(isExpanded)
                        mapViewModel.selectStopByIcsCode(stopId)
                    }

                    SearchItemType.LINE -> {
                        val lineName = intent!!.getStringExtra("SELECTED_SEARCH")!!
                        // Passes true as the second argument, unlike a tap on the map, which calls
                        // selectLine with the line id alone.
                        mapViewModel.selectLine(lineName, true)
                    }

                    else -> { }
                }
            }
        }
    /**
     * On a RESULT_OK return it opens the user login screen; other result codes do nothing.
     */
    val locationServicesLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                Navigator.openUserLogin(this@MapActivity)
            }
        }

    /**
     * The order of steps matters. The binding must exist before any slice attaches. Fragments are
     * restored before observers start so the sheet fields are ready. setupDrawerAndAnnouncements
     * registers an activity-result launcher, which the platform allows only before the activity is
     * STARTED, so it has to stay in this method.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MapDrawerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must follow setContentView because the slice attaches to binding.root.
        setupFabsViewSlice()
        drawerViewSlice.attach(lifecycle, binding.root)

        // init other slices
        statusBarSlice = MapViewAnimationSlice(this, binding)
        // Receives the view model's mode values at creation time, so this builder is made once per
        // activity instance.
        canvasViewCreator = CanvasViewBuilder(
            this,
            mapViewModel.isObdeVioMode,
            mapViewModel.isCompactMode,
        )

        // Runs after the binding exists so the f_panel lookup can find a fragment restored by the
        // fragment manager after recreation.
        setupTopFabSlice()
        // Restore existing fragments
        restoreFragments()
        setupAccessibilityTraversal()
        // Creates cardNavigationAdapter, which observeLineStatus, observeCardSelection and
        // restoreCardState all use, so it has to come before them.
        setupCardList()
        setupMapListener()
        setupDrawerAndAnnouncements()
        setupMotionListener()

        // Observe ViewModels
        observeViewModels(savedInstanceState)
        observeLocationUpdates()
        eventMessagesViewModel.startPolling()
        jalreVelViewModel.refreshBanners()

        // Runs on Dispatchers.IO so the accessibility queries and the analytics call stay off the
        // main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            sendAccessibilityState()
        }
        // Converting with COMPLEX_UNIT_PX returns the pixel dimension unchanged, so this is just
        // fab_bar_height in pixels truncated to an int. For example, 56.5 px becomes 56.
        StatusBarHelper.applyTransparentStatusBar(this)
        // Configure offset for status bar
        val statusBarHeight = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_PX,
            resources.getDimension(R.dimen.fab_bar_height),
            resources.displayMetrics,
        ).toInt()

        // Sets the initial margin before any inset is known; the insets listener below overwrites
        // it.
        fabsViewSlice.setDualButtonTopMargin(statusBarHeight)

        // Each time insets arrive, the top inset is added to the underlay padding, the button
        // margins and the drawer's app bar. The dual button margin is recomputed from the base
        // height each time, for example 56 + 24 = 80, so repeated callbacks do not accumulate.
        AccessibilityViewUtils.addInsetsListener(binding.statusBarUnderlay) { paddingTop ->
            AccessibilityViewUtils.setPaddingTop(binding.statusBarUnderlay, paddingTop)
            fabsViewSlice.setButtonsMargin(paddingTop)
            fabsViewSlice.setDualButtonTopMargin(statusBarHeight + paddingTop)
            drawerViewSlice.setAppBarOffset(paddingTop)
        }
        // On a fresh launch the location button stays hidden until the reveal; on recreation the
        // saved card edit mode is restored instead.
        if (savedInstanceState == null) {
            fabsViewSlice.hideLocationFab()
            showLocationOnStart = true
        } else {
            restoreCardState(savedInstanceState)
        }

        // When MelteVia is enabled, the promoted places' card images are preloaded into Glide with
        // DiskCacheStrategy.DATA. That stores the original downloaded bytes, so the cards can show
        // them later without another fetch.
        if (mapViewModel.isMelteViaEnabled()) {
            val placesLiveData = mapViewModel.getLazyLiveData()
            placesLiveData.observe(this) { places ->
                Logger.debug("Prefetched promoted places JSON")
                // Extract URLs
                val urls = places.map { it.cardImage }

                // Prefetch images into Glide's cache
                urls.forEach { url ->
                    Glide.with(this)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .preload()
                }
                Logger.debug("Prefetched card images for all promoted places (${places.joinToString { it.cardTitle }})")
            }

            // start fetch once
            mapViewModel.subscribeMelteVia()
        }
        // Each emitted visibility is written into the f_panel entry of the "transition" constraint
        // set. getConstraintSet can return null, in which case nothing changes.
        mapViewModel.observeStopState().observe(this) { visibility ->
            val set = binding.mapMotionLayout.getConstraintSet(R.id.transition)
            set?.setVisibility(R.id.f_panel, visibility)
        }

        // Both announcements are only considered on a fresh create, not after rotation; each
        // method decides for itself whether to show anything.
        if (savedInstanceState == null) {
            // Show Global Notifications Announcement
            showGlobalNotificationsAnnouncement()
            // Show Pay And Id Announcement
            showPayAndIdAnnouncement()
        }
    }

    /**
     * The analytics screen event, user refresh, time-machine check, polling, FAB state and
     * accessibility refresh all run again on every return to the foreground.
     */
    override fun onResume() {
        super.onResume()
        logScreenStatus()
        refreshUserIfNeeded()
        checkTimeMachine()
        mapViewModel.startLineStatusPolling()
        mapViewModel.refreshMessages()
        updateFabsState()
        mapViewModel.refreshAccessibilityIfChanged()
        // Re-arms the one-shot disruption analytics for this resumed session.
        disruptionReported = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only the card adapter's edit mode is saved; panel and selection state come back through
        // the view model and the fragment manager.
        outState.putBoolean(STATE_SHOWING_CARDS, cardNavigationAdapter.isEditMode)
    }

    override fun onStart() {
        super.onStart()
        // Location updates run only between onStart and onStop, to match the screen's visibility.
        mapViewModel.restartLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        mapViewModel.stopLocationUpdates()
    }

    /**
     * The back press is handled in this order: the end drawer closes first, an expanded panel
     * collapses, a preview clears the selection, and only otherwise does the default back action
     * run.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.END)) {
            binding.drawerLayout.closeDrawers()
        } else if (binding.mapMotionLayout.isExpandedState()) {
            collapsePanel()
        } else if (binding.mapMotionLayout.isPreviewState()) {
            dismissSelection()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The view model refreshes the user only when shouldRefreshUser() returns true.
     */
    private fun refreshUserIfNeeded() {
        if (shouldRefreshUser()) {
            mapViewModel.refreshUser()
        }
    }

    /**
     * Does nothing unless the dev tool is enabled. With no current item, the pulse is switched
     * off. An item with missing files, or one that is not available, clears the cache, switches
     * the pulse off and shows a toast. A valid item shows a toast if its sha is new and is applied
     * after a 4000 ms delay. Because this runs in every onResume, each resume schedules another
     * apply.
     */
    private fun checkTimeMachine() {
        if (!mapViewModel.isDevToolEnabled()) {
            return
        }
        val timeMachine = timeMachineViewModel.getCurrentItem()
        if (timeMachine != null) {
            val date = DateUtils.parse(timeMachine.getDate())
            if (!timeMachine.hasRequiredFiles(timeMachineViewModel.getFilesForDate(date)) ||
                !timeMachine.isAvailable()
            ) {
                timeMachineViewModel.clearCache()
                // Widgets are refreshed only when updateTimeMachinePulse reports true, which the
                // code uses as the signal that something changed.
                if (fabsViewSlice.updateTimeMachinePulse(false)) {
                    updateAppWidgets()
                }

                val errorMessage = getString(R.string.msg_time_machine_no_files, getString(R.string.time_machine_name))
                showToast(errorMessage)
                return
            }
            if (mapViewModel.isNewTimeMachineSha(timeMachine.getSha())) {
                val sha = getString(R.string.time_machine_sha)
                showToast(sha)
            }
            // lifecycleScope cancels the delayed apply if the activity is destroyed within the 4
            // seconds.
            lifecycleScope.launch {
                delay(4000)
                applyTimeMachineData(timeMachine)
            }
            return
        }
        if (fabsViewSlice.updateTimeMachinePulse(false)) {
            updateAppWidgets()
        }
    }

    /**
     * An Error result shows a toast made of the formatted error string plus the result's message,
     * and switches the pulse off. A Loaded result restarts message polling and banner refresh so
     * they pick up the loaded data, logs the date, switches the pulse on, and updates widgets only
     * when shouldUpdateWidgets is set.
     */
    private fun applyTimeMachineData(data: TimeMachineData) {
        val eventOrData = mapViewModel.applyTimeMachine(data)

        if (eventOrData is TimeMachineResult.Error) {
            val timeMachineLabel = getString(R.string.time_machine_name)
            showToast("${getString(R.string.msg_time_machine_error, timeMachineLabel)}. ${eventOrData.message}")
            fabsViewSlice.updateTimeMachinePulse(false)
        } else if (eventOrData is TimeMachineResult.Loaded) {
            eventMessagesViewModel.startPolling()
            jalreVelViewModel.refreshBanners()

            val date = DateUtils.formatDayMonth(data.getDate())
            val message = "active for date: $date | Loaded new data: ${eventOrData.shouldUpdateWidgets}"
            Logger.info("TimeMachine > Status >> $message")

            fabsViewSlice.updateTimeMachinePulse(true)

            // Update Widgets
            if (eventOrData.shouldUpdateWidgets) {
                updateAppWidgets()
            }
        }
    }

    /**
     * Logs the screen status before handing over to the view model, which either clears the
     * selection or toggles zoom.
     */
    private fun dismissSelection() {
        logScreenStatus()
        mapViewModel.clearSelectionOrToggleZoom()
    }

    /**
     * Syncs the buttons with the current accessibility, payments, sign-in and dev-tool state right
     * after attaching.
     */
    private fun setupFabsViewSlice() {
        fabsViewSlice.attach(lifecycle, binding.root)
        fabsViewSlice.updateObdeVioButton(mapViewModel.isAccessibilityEnabled())
        updateFabsState()
        fabsViewSlice.setTimeMachineActive(mapViewModel.isDevToolEnabled())
    }

    /**
     * Also called from onResume and onUserStateChanged so the user button follows payment and
     * sign-in changes.
     */
    private fun updateFabsState() {
        fabsViewSlice.updateUserButton(
            mapViewModel.isPaymentsEnabled(),
            mapViewModel.isMsalSignedIn(),
        )
    }

    /**
     * Moves the MotionLayout to its start constraint set; the back handler uses this to leave the
     * expanded state.
     */
    private fun collapsePanel() {
        binding.mapMotionLayout.transitionToStart()
    }

    fun expandPanel() {
        binding.mapMotionLayout.transitionToEnd()
    }

    /**
     * Each update goes to the view model first, then to the stop sheet, if one exists, with its
     * location and status.
     */
    private fun observeLocationUpdates() {
        // Listen for location updates
        mapViewModel.getLocationUpdates().observe(this) { update ->
            mapViewModel.handleLocationUpdate(update)
            stopViewFragment?.updateLocation(update.location, update.status)
        }
    }

    /**
     * Does nothing when globalNotifications is false. Otherwise it enables major disruptions and
     * GarleRio, tracks the opt-in, and records COUNT_SHOWN_ANNOUNCEMENTS (2) as shown, so the
     * prompt counts as completed. Settings are refreshed only when the GarleRio flag is on.
     */
    private fun enableGlobalNotifications(globalNotifications: Boolean) {
        if (globalNotifications) {
            notificationSettingsViewModel.updateMajorDisruptionsEnabled(true)
            notificationSettingsViewModel.setGarleRioOptedIn()
            notificationSettingsViewModel.toggleGarleRio(true)
            analytics.track(GlobalNotificationsOptInEvent(true))
            notificationSettingsViewModel.addShownAnnouncements(COUNT_SHOWN_ANNOUNCEMENTS)
            if (garleRioFeatureStatusUseCase.isGarleRioEnabled()) {
                notificationSettingsViewModel.refreshNotificationSettings()
            }
        }
    }

    /**
     * Also a no-op for false. Otherwise it tracks a declined opt-in and records the same count of
     * 2 shown announcements.
     */
    private fun declineGlobalNotifications(globalNotifications: Boolean) {
        if (globalNotifications) {
            analytics.track(GlobalNotificationsOptInEvent(false))
            notificationSettingsViewModel.addShownAnnouncements(COUNT_SHOWN_ANNOUNCEMENTS)
        }
    }

    /**
     * Keeps the FABs, card list, sheets and analytics in step with the panel's MotionLayout
     * states.
     */
    private fun setupMotionListener() {
        binding.mapMotionLayout.setTransitionListener(
            object : MotionLayout.TransitionListener {
                override fun onTransitionStarted(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                ) {
                    // no-op
                }

                override fun onTransitionChange(
                    motionLayout: MotionLayout?,
                    startId: Int,
                    endId: Int,
                    progress: Float,
                ) {
                    // Only the transition-to-expanded drag forwards its progress to the active
                    // sheet; other transitions are not reported.
                    if (startId == R.id.transition && endId == R.id.expanded) {
                        activeSheet?.onPanelSlide(progress)
                    }
                    // Hide the fabs
                    fabsViewSlice.hideLocationFab()
                }

                override fun onTransitionCompleted(
                    motionLayout: MotionLayout?,
                    currentId: Int,
                ) {
                    // Picks the action by the state the layout settled in. Default clears any
                    // selection and restores the FAB, cards and status bar. Expanded tracks the
                    // view analytics and calls clearStopSelection. Preview tracks the preview
                    // analytics, calls clearLineSelection and marks both sheets fully expanded.
                    // Fullscreen only hides the location button.
                    when {
                        binding.mapMotionLayout.isDefaultState() -> {
                            if (mapViewModel.hasSelection()) {
                                mapViewModel.clearSelectionOrToggleZoom()
                            }
                            fabsViewSlice.showLocationFab()
                            stopTopFabViewSlice.dismiss()
                            cardNavigationAdapter.enterEditMode()
                            setStatusBarStyle(0, true)
                        }
                        binding.mapMotionLayout.isExpandedState() -> {
                            trackStopViewAnalytics()
                            clearStopSelection()
                        }
                        binding.mapMotionLayout.isPreviewState() -> {
                            trackStopPreviewAnalytics()
                            clearLineSelection()
                            stopViewFragment?.setFullyExpanded(true)
                            lineDetailFragment?.setFullyExpanded(true)
                        }
                        binding.mapMotionLayout.isFullscreenState() -> {
                            fabsViewSlice.hideLocationFab()
                        }
                    }
                }

                override fun onTransitionTrigger(
                    motionLayout: MotionLayout?,
                    triggerId: Int,
                    positive: Boolean,
                    progress: Float,
                ) {
                    // no-op
                }
            },
        )
    }

    // Tracks Stop View analytics
    private fun trackStopViewAnalytics() {
        // The stop and line events are checked separately, so if both sheet references are set and
        // their fragments added, both events are tracked. The isAdded checks skip fragments that
        // have already been replaced.
        stopViewFragment?.getStopPoint()?.let { stop ->
            if (stopViewFragment?.isAdded == true) {
                analytics.track(StopViewEvent(stop.name))
            }
        }

        lineDetailFragment?.let {
            if (it.isAdded && it.hasUiLine()) {
                analytics.track(LineViewEvent(it.uiLine.lineName))
            }
        }
    }

    // Tracks Stop Preview analytics
    private fun trackStopPreviewAnalytics() {
        // Same rules as trackStopViewAnalytics, but it tracks the preview events.
        stopViewFragment?.getStopPoint()?.let { stop ->
            if (stopViewFragment?.isAdded == true) {
                analytics.track(StopPreviewEvent(stop.name))
            }
        }

        lineDetailFragment?.let {
            if (it.isAdded && it.hasUiLine()) {
                analytics.track(LinePreviewEvent(it.uiLine.lineName))
            }
        }
    }

    private fun setupTopFabSlice() {
        stopTopFabViewSlice.attach(lifecycle, binding.root)
        // Hidden first, then shown only when f_panel already holds a fragment, which happens after
        // recreation with an open sheet.
        stopTopFabViewSlice.hide()
        if (supportFragmentManager.findFragmentById(R.id.f_panel) != null) {
            stopTopFabViewSlice.show()
        }
        stopTopFabViewSlice.setListener(
            object : AccessibilityResetButtonSlice.Listener {
                override fun onClose() {
                    closeStopView()
                }
            },
        )
    }

    private fun setupDrawerAndAnnouncements() {
        fabsViewSlice.initialize()
        fabsViewSlice.setListener(
            object : LocateControls.ControlsListener {
                // The announcement is shown only when accessibility is off and it has never been
                // shown. In every other case the button toggles accessibility directly and logs
                // the screen status.
                override fun onObdeVio() {
                    if (!mapViewModel.isAccessibilityEnabled() &&
                        !announcementViewModel.hasShownObdeVioAnnouncement()
                    ) {
                        // Four pages; the first image depends on the payments V2 flag.
                        val illustrations = listOf(
                            if (paymentFeatureStatusUseCase.isPaymentsV2Enabled()) {
                                R.drawable.img_step_free_pay
                            } else {
                                R.drawable.img_step_free
                            },
                            R.drawable.img_step_free_2,
                            R.drawable.img_step_free_3,
                            R.drawable.img_step_free_4,
                        )
                        val titles = listOf(
                            getString(R.string.step_free_announcement_title_1),
                            getString(R.string.step_free_announcement_title_2),
                            getString(R.string.step_free_announcement_title_3),
                            getString(R.string.step_free_announcement_title_4),
                        )
                        val bodyTexts = listOf(
                            getString(R.string.step_free_announcement_body_1),
                            getString(R.string.step_free_announcement_body_2),
                            getString(R.string.step_free_announcement_body_3),
                            getString(R.string.step_free_announcement_body_4),
                        )
                        val closingMessage = getString(R.string.step_free_announcement_closing_message)
                        val stronglyClosingMessage =
                            getString(R.string.step_free_announcement_closing_message_stronger)
                        val discardButtonTitle = getString(R.string.step_free_announcement_ok)
                        // Positional arguments; the 4 matches the size of the image, title and
                        // body lists built above.
                        val properties = AnnouncementProperties(
                            illustrations,
                            titles,
                            bodyTexts,
                            4,
                            false,
                            closingMessage,
                            stronglyClosingMessage,
                            discardButtonTitle,
                            "",
                        )
                        val bottomSheet = AnnouncementBottomSheetFragment.newInstance(properties)
                        // DialogFragment.show with a transaction commits it and adds the sheet
                        // under the tag STEP_FREE_ANNOUNCEMENT.
                        bottomSheet.show(
                            supportFragmentManager.beginTransaction().remove(bottomSheet),
                            "STEP_FREE_ANNOUNCEMENT",
                        )
                    } else {
                        mapViewModel.toggleAccessibility()
                        logScreenStatus()
                    }
                }

                // Tracks the tap, asks the view model to locate, and then checks whether disrupted
                // segments are now on screen.
                override fun onLocation() {
                    analytics.track(LocateMeEvent())
                    mapViewModel.onLocateClicked()
                    reportDisruptedSegments()
                }

                override fun onUser() {
                    Navigator.openUserLogin(this@MapActivity)
                }

                override fun onTimeMachine() {
                    ActivityNavigator.startTimeMachine(this@MapActivity)
                }
            },
        )
        // Registered inside onCreate's call chain because activity-result launchers must be
        // registered before the activity starts.
        val requestLocationPermission = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) {
            onLocationPermissionResult()
        }
        drawerViewSlice.setShareDataChecked(mapViewModel.isUsageDataGranted())
        drawerViewSlice.setListener(
            object : SettingsDrawer.Listener {
                override fun onSettingsClicked() {
                    ActivityNavigator.openLocationSettings(this@MapActivity, requestLocationPermission)
                }

                // Analytics is enabled before the consent event is tracked, and disabled only
                // after tracking it, so both an opt-in and an opt-out are recorded.
                override fun onShareDataChanged() {
                    val enabled = drawerViewSlice.isShareDataEnabled()
                    mapViewModel.setUsageDataPermission(enabled)
                    if (enabled) {
                        analytics.enable()
                        analytics.track(AnalyticsConsentEvent(enabled))
                    } else {
                        analytics.track(AnalyticsConsentEvent(enabled))
                        analytics.disable()
                    }
                }
            },
        )
    }

    /**
     * Any single granted location permission counts as granted. For example, a coarse-only grant
     * is tracked as true.
     */
    private fun onLocationPermissionResult() {
        val results = with(PermissionHelper) { checkPermissionStates(locationPermissions) }
        val hasPermission = results.values.any { it }
        analytics.track(LocationPermissionEvent(hasPermission))
    }

    // Ignores card clicks while a stop or line sheet is visible
    private fun whenSheetHidden(callback: (View) -> Unit): (View) -> Unit =
        { view ->
            val isStopSheetVisible = activeSheet?.asFragment()?.isVisible == true
            if (!isStopSheetVisible) {
                callback.invoke(view)
            }
        }

    /**
     * The item animator is removed and EndSpacingDecoration adds the card_spacing gap. The adapter
     * receives the payments flags once, when it is created.
     */
    private fun setupCardList() {
        binding.cardNavigationRv.layoutManager = CardLayoutManager(this)
        val gap = resources.getDimensionPixelOffset(R.dimen.card_spacing)
        binding.cardNavigationRv.itemAnimator = null
        binding.cardNavigationRv.addItemDecoration(EndSpacingDecoration(gap))
        cardNavigationAdapter =
            HomeCardAdapter(
                binding.cardNavigationRv,
                object : CardNavigationListener {
                    override fun onSearchClick(view: View) {
                        whenSheetHidden(ViewTrackedClickAction(this@MapActivity)).invoke(view)
                    }

                    override fun onBusesClick(view: View) {
                        whenSheetHidden(ViewClickAction(this@MapActivity)).invoke(view)
                    }

                    override fun onLineStatusClick(view: View) {
                        whenSheetHidden(ViewActionDispatcher(this@MapActivity)).invoke(view)
                    }

                    override fun onJourneysClick(view: View) {
                        whenSheetHidden(ViewLongClickAction(this@MapActivity)).invoke(view)
                    }
                },
                mapViewModel.isPaymentsEnabled(),
                mapViewModel.isPaymentsNewLabelEnabled(),
            )
        binding.cardNavigationRv.adapter = cardNavigationAdapter
        binding.cardNavigationRv.addOnItemTouchListener(TiltTouchListener())
    }

    /**
     * Every scroll step takes a fixed 400 ms whatever dx is, and the speed per pixel is a quarter
     * of the default, which makes it four times slower per pixel.
     */
    private fun createSmoothScroller(): RecyclerView.SmoothScroller {
        return object : LinearSmoothScroller(binding.cardNavigationRv.context) {
            override fun calculateTimeForScrolling(dx: Int): Int = 400

            override fun calculateSpeedPerPixel(
                displayMetrics: DisplayMetrics,
            ): Float = super.calculateSpeedPerPixel(displayMetrics) / 4
        }
    }

    /**
     * One-shot listener: on the first IDLE state it removes itself and starts the spring, so later
     * scrolls do not bounce the list again.
     */
    private inner class ScrollSettleListener : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                recyclerView.removeOnScrollListener(this)
                animateCardListSpring(recyclerView)
            }
        }
    }

    /**
     * Drops the list from translationY 500 to 0. A damping ratio of 0.7 is below 1, so it
     * overshoots slightly before settling, and a stiffness of 50 makes the motion slow.
     */
    private fun animateCardListSpring(view: RecyclerView) {
        val spring = SpringForce(0f).apply {
            dampingRatio = 0.7f
            stiffness = 50f
        }

        val animation = SpringAnimation(view, DynamicAnimation.TRANSLATION_Y).apply {
            setSpring(spring)
            setStartValue(500f)
        }

        animation.start()
    }

    /**
     * The map animates in over 200 ms and the buttons fade in over 500 ms. After 500 ms, with
     * payments enabled, the cards also run the scroll sequence; both branches enter edit mode.
     */
    private fun revealCardsDelayed() {
        binding.mapView.animateIn(200L)
        fabsViewSlice.fadeInButtons(500L)
        binding.cardNavigationRv.postDelayed({
            if (mapViewModel.isPaymentsEnabled()) {
                scheduleScrollToLastCard()
                cardNavigationAdapter.enterEditMode()
            } else {
                cardNavigationAdapter.enterEditMode()
            }
        }, 500L)
    }

    /**
     * Posting waits until the RecyclerView has finished its current layout pass before jumping.
     */
    private fun scheduleScrollToLastCard() {
        binding.cardNavigationRv.post {
            scrollCardsToEnd()
        }
    }

    /**
     * Jumps straight to the last item, for example to 4 with five cards. After 900 ms the smooth
     * scroll back starts.
     */
    private fun scrollCardsToEnd() {
        val lastPos = binding.cardNavigationRv.adapter?.let { it.itemCount - 1 } ?: 0
        binding.cardNavigationRv.scrollToPosition(lastPos)
        binding.cardNavigationRv.postDelayed({
            smoothScrollToLastCard()
        }, 900)
    }

    /**
     * The target position is 0, so this animates from the end back to the first card. The settle
     * listener then adds the spring bounce once scrolling stops.
     */
    private fun smoothScrollToLastCard() {
        val smoothScroller = createSmoothScroller()
        smoothScroller.targetPosition = 0
        val lm: RecyclerView.LayoutManager? = binding.cardNavigationRv.layoutManager
        lm?.startSmoothScroll(smoothScroller)
        binding.cardNavigationRv.addOnScrollListener(ScrollSettleListener())
    }

    /**
     * Each observer is tied to this activity's lifecycle. The order only matters in that the card
     * adapter already exists.
     */
    private fun observeViewModels(savedInstanceState: Bundle?) {
        observeMapState(savedInstanceState)
        observeMapEvents()
        observeNavigationEvents()
        observeLocateEvents()
        observeCardSelection()
        observeLineStatus()
        observeJalreVel()
    }

    /**
     * Only a Loaded state with a non-null item is handled, and only while the view model is not
     * yet active. setActive(true) stops later emissions of the same banner from being handled
     * again.
     */
    private fun observeJalreVel() {
        jalreVelViewModel.getBannerLiveData().observe(this) { state ->
            if (state is JalreVelState.Loaded) {
                val message = state.item
                if (message != null && !jalreVelViewModel.isActive()) {
                    handleMessage(message.mapToMessage())
                    jalreVelViewModel.setActive(true)
                }
            }
        }
    }

    /**
     * Every state goes to the line status card. The map highlight is on only for a MessageEvent
     * whose message isHighAlert; a null message or any other state turns it off.
     */
    private fun observeLineStatus() {
        eventMessagesViewModel.messages.observe(this) { state ->
            cardNavigationAdapter.setLineStatusViewState(state)
            if (state is LineStatusEvent.MessageEvent) {
                mapViewModel.setHighlightAccessible(
                    state.message?.isHighAlert == true,
                )
            } else {
                mapViewModel.setHighlightAccessible(false)
            }
        }
    }

    /**
     * Feeds the view model's line-status state into the card adapter's line status card.
     */
    private fun observeCardSelection() {
        mapViewModel.lineStatusLiveData.observe(this) { state ->
            cardNavigationAdapter.setLineStatusCardState(state)
        }
    }

    /**
     * ModeRoute asks for location permissions and reports grant or rejection back to the view
     * model; an earlier rejection runs ShowDialogAction instead. ModeSearch shows the location
     * services prompt. Other modes are ignored.
     */
    private fun observeLocateEvents() {
        mapViewModel.locationEvents.observe(this) { locateEvent ->
            when (locateEvent) {
                MapMode.ModeRoute -> with(PermissionHelper) {
                    requestPermissionsFromActivity(
                        locationPermissions,
                        onRejected = { mapViewModel.onLocationPermissionResult(false) },
                        onPreviouslyRejected = ShowDialogAction(this@MapActivity),
                        onGranted = { mapViewModel.onLocationPermissionResult(true) },
                    )
                }
                MapMode.ModeSearch -> LocationServicesPrompt.show(this)
                else -> Unit
            }
        }
    }

    /**
     * Maps each panel state to a location button appearance: closed and preview show tracking,
     * fullscreen shows GPS off, expanded shows not tracking.
     */
    private fun observeNavigationEvents() {
        mapViewModel.navigationEvents.observe(this) { state ->
            when (state) {
                MapPanel.PanelClosed -> {
                    fabsViewSlice.showLocationTracking()
                }
                MapPanel.PanelPreview -> {
                    fabsViewSlice.showLocationTracking()
                }
                MapPanel.PanelFullscreen -> {
                    fabsViewSlice.showLocationGpsOff()
                }
                MapPanel.PanelExpanded -> {
                    fabsViewSlice.showLocationNotTracking()
                }
                else -> Unit
            }
        }
    }

    private fun observeMapEvents() {
        mapViewModel.mapEvents.observe(this) { event ->
            when (event) {
                is MapEvent.StopPointSelected -> {
                    // A new station builds a fresh StopTopFragment with the last known location,
                    // or SignalLost when there is none. The fade animation is used only when
                    // f_panel already holds a sheet. The same station just updates the existing
                    // fragment.
                    if (event.newStation) {
                        stopViewFragment = StopTopFragment.newInstance(
                            event.stopPoint,
                            event.mapStopPoint,
                            mapViewModel.lastLocationUpdate?.location,
                            mapViewModel.lastLocationUpdate?.status ?: LocationStatus.SignalLost,
                        )
                        activeSheet = stopViewFragment
                        if (supportFragmentManager.findFragmentById(R.id.f_panel) != null) {
                            supportFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                                .replace(R.id.f_panel, stopViewFragment!!).commit()
                        } else {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.f_panel, stopViewFragment!!).commit()
                        }
                    } else {
                        stopViewFragment?.showStopPoint(event.stopPoint, event.mapStopPoint)
                    }
                    // In landscape, fullscreen mode is switched on here so the check below
                    // converts it: it becomes false and the panel goes to expanded. In portrait
                    // the panel goes to the transition (preview) state unless fullscreen was
                    // already set, for example by a search result with expand mode.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mapViewModel.setFullscreenMode(true)
                    } else {
                        binding.mapMotionLayout.transitionToState(R.id.transition)
                    }
                    binding.mapView.selectStopPoint(
                        event.mapStopPoint, event.selectedStationId, event.mapLines,
                    )
                    reportDisruptedSegments() // report as soon as the stop point is selected
                    if (mapViewModel.isFullscreenMode()) {
                        mapViewModel.setFullscreenMode(false)
                        binding.mapMotionLayout.transitionToState(R.id.expanded)
                    }
                }

                is MapEvent.LineSelected -> {
                    // A line always gets a new fragment, even for the same line, with the fade
                    // animation only when replacing an existing sheet.
                    lineDetailFragment = LineDetailPanelFragment.newInstance(event.lineId)
                    activeSheet = lineDetailFragment
                    if (supportFragmentManager.findFragmentById(R.id.f_panel) != null) {
                        supportFragmentManager.beginTransaction()
                            .setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out)
                            .replace(R.id.f_panel, lineDetailFragment!!).commit()
                    } else {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.f_panel, lineDetailFragment!!).commit()
                    }
                    // Landscape opens the line sheet expanded, while portrait opens it in the
                    // transition (preview) state.
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        binding.mapMotionLayout.transitionToState(R.id.expanded)
                    } else {
                        binding.mapMotionLayout.transitionToState(R.id.transition)
                    }
                    binding.mapView.selectLine(event.lineId, event.zoomedOut)
                }

                is MapEvent.Dismissed -> {
                    // Clear the map state
                    binding.mapView.clearSelection()
                    // Collapse the panel
                    binding.mapMotionLayout.transitionToState(R.id.hidden)
                    // The fragment is removed and all three sheet references are cleared together,
                    // but only when a sheet exists.
                    activeSheet?.let {
                        supportFragmentManager.beginTransaction().remove(it.asFragment()).commit()
                        stopViewFragment = null
                        lineDetailFragment = null
                        activeSheet = null
                    }
                }

                is MapEvent.ToggleFlags -> {
                    // isFlagA only controls whether the banner message is shown; isFlagB always
                    // drives the map mode and the button state.
                    if (event.isFlagA) {
                        binding.obdeVioModeBanner.showMessage(event.isFlagB)
                    }
                    binding.mapView.setObdeVioModeEnabled(event.isFlagB)
                    fabsViewSlice.updateObdeVioButton(event.isFlagB)
                }

                is MapEvent.PointSelected -> {
                    if (event.visible) {
                        // locationPoint must be non-null whenever visible is true.
                        binding.mapView.highlightPoint(event.locationPoint!!, event.immediately)
                        // The first fix has moved the map: the wait for it ends here.
                        if (event.immediately) mapViewModel.handleInitialLocation()
                    } else {
                        binding.mapView.clearHighlight()
                    }
                }

                is MapEvent.FullscreenToggled -> {
                    // Leaving fullscreen returns to the hidden state, not to the previous panel
                    // state.
                    if (event.isFullscreen) {
                        binding.mapMotionLayout.transitionToState(R.id.map_fullscreen)
                    } else {
                        binding.mapMotionLayout.transitionToState(R.id.hidden)
                    }
                }

                is MapEvent.Reset -> {
                    binding.mapView.invalidate()
                }

                else -> Unit
            }
        }
    }

    /**
     * Every emission rebuilds the canvas views and reinitialises the map view. Only the first
     * emission after a fresh create centres on the launch intent's EXTRA_LOCATION and reveals the
     * cards; clearing the flag keeps later emissions from recentring.
     */
    private fun observeMapState(savedInstanceState: Bundle?) {
        mapViewModel.mapDataLiveData.observe(this) { data ->
            val canvasViews: CanvasViews = canvasViewCreator.buildCanvasViews(data)
            binding.mapView.initialize(canvasViews, data)
            if (showLocationOnStart) {
                val location =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        intent.getParcelableExtra("EXTRA_LOCATION", Location::class.java)
                    } else {
                        intent.getParcelableExtra<Parcelable>("EXTRA_LOCATION") as? Location
                    }
                centerMapOnLocation(location, data)
                revealCardsDelayed()
                showLocationOnStart = false
            }
        }
    }

    /**
     * Each map callback forwards to the view model and then re-checks for disrupted segments now
     * on screen.
     */
    private fun setupMapListener() {
        binding.mapView.setListener(object : MapView.Listener {
            override fun onLineSelected(lineId: String) {
                mapViewModel.selectLine(lineId)
                reportDisruptedSegments()
            }

            override fun onStopPointSelected(stopPoint: MapStopPoint, type: Int) {
                mapViewModel.selectStopPoint(stopPoint.stopPointId, type, false)
                reportDisruptedSegments()
            }

            override fun onSelectionCleared() {
                mapViewModel.clearSelectionOrToggleZoom()
                reportDisruptedSegments()
            }

            override fun onMapMoved() {
                // Moving the map by hand stops location updates; onStart starts them again.
                mapViewModel.stopLocationUpdates()
                reportDisruptedSegments()
            }
        })
    }

    /**
     * Uses the map's initial coordinates when the location is null or falls off the map. Otherwise
     * the map point is truncated to ints, for example (120.8, 45.2) becomes (120, 45).
     */
    private fun centerMapOnLocation(location: Location?, it: MapData) {
        val startPosition =
            if (location != null) {
                val mapLocation = mapViewModel.calculateMapLocation(location)
                if (mapLocation.isOnMap) {
                    val point = mapLocation.point!!
                    Point(point.x.toInt(), point.y.toInt())
                } else {
                    it.initialCoordinates
                }
            } else {
                it.initialCoordinates
            }
        binding.mapView.centerOnPoint(startPosition)
    }

    /**
     * Called when the user state changes; it only refreshes the user button.
     */
    override fun onUserStateChanged() {
        updateFabsState()
    }

    /**
     * Sends four labels: accessibility ON or OFF, sign-in status, the OS notification permission,
     * and the app's global notifications setting.
     */
    private fun logScreenStatus() {
        analytics.track(
            MapViewEvent(
                if (mapViewModel.isAccessibilityEnabled()) "ON" else "OFF",
                getSignInStatus(),
                if (notificationSettingsViewModel.areNotificationsEnabled(this)) {
                    "OS permission allowed"
                } else {
                    "OS permission not allowed"
                },
                if (notificationSettingsViewModel.isNotificationsEnabled()) {
                    "Global Notifications ON"
                } else {
                    "Global Notifications OFF"
                },
            ),
        )
    }

    private fun getSignInStatus(): String {
        return if (mapViewModel.isMsalSignedIn()) {
            "Signed in"
        } else {
            "Not signed in"
        }
    }

    /**
     * Builds a string-to-string map of the current accessibility, display and
     * notification-permission settings and tracks it as one AccessibilityStartEvent. It is called
     * from onCreate on the IO dispatcher.
     */
    private fun sendAccessibilityState() {
        val state = HashMap<String, String>()
        state["interfaceOrientation"] = AccessibilityState.orientation(this)
        state["isBoldTextEnabled"] = AccessibilityState.boldTextEnabled(this).toString()
        state["isDarkerSystemColorsEnabled"] = AccessibilityState.highContrastEnabled(this).toString()
        state["isInvertColorsEnabled"] = AccessibilityState.invertColorsEnabled(this).toString()
        state["isReduceMotionEnabled"] = AccessibilityState.reduceMotionEnabled(this).toString()
        state["isSpeakSelectionEnabled"] = AccessibilityState.speakSelectionEnabled(this).toString()
        state["isSwitchControlRunning"] = AccessibilityState.switchAccessEnabled(this).toString()
        state["isVoiceOverRunning"] = AccessibilityState.touchExplorationEnabled(this).toString()
        state["preferredContentSizeCategory"] = AccessibilityState.fontScale(this).toString()
        state["isDarkModeEnabled"] = AccessibilityState.darkModeEnabled(this).toString()
        state["PNPermission"] = AccessibilityState.notificationPermission(
            this,
            notificationSettingsViewModel.permissionRequestState(),
        )
        analytics.track(AccessibilityStartEvent(state))
    }

    // Global Notifications Announcement
    private fun showGlobalNotificationsAnnouncement() {
        // Shown only when the view model says the GarleRio prompt should appear. Each time it is
        // shown, 1 is added to the shown count, whereas opting in or declining adds 2.
        if (notificationSettingsViewModel.shouldShowGarleRioPrompt()) {
            val hasNotifiOSPermissions = notificationSettingsViewModel.areNotificationsEnabled(this)
            // An appLaunchCount of 0 picks the first-launch button text; any other count picks the
            // repeat text.
            val showInformativeAnnouncement = notificationSettingsViewModel.appLaunchCount == 0

            val imageRes = listOf(R.drawable.img_global_notifications)
            val subtitle = listOf(getString(R.string.global_notifications_announcement_title))
            val body = listOf(getString(R.string.global_notifications_announcement_body))
            // The closing text and its stronger variant resolve to the same string in each
            // permission case.
            val closingMessage = if (!hasNotifiOSPermissions) {
                getString(R.string.global_notifications_announcement_not_permitted)
            } else {
                getString(R.string.global_notifications_announcement_permitted)
            }
            val stronglyClosingMessage = if (!hasNotifiOSPermissions) {
                getString(R.string.global_notifications_announcement_not_permitted)
            } else {
                getString(R.string.global_notifications_announcement_permitted)
            }
            val discardButtonTitle = if (showInformativeAnnouncement) {
                getString(R.string.global_notifications_announcement_first_launch)
            } else {
                getString(R.string.global_notifications_announcement_repeat)
            }
            val discardButtonStronglyTitle = if (showInformativeAnnouncement) {
                getString(R.string.global_notifications_announcement_first_launch)
            } else {
                getString(R.string.global_notifications_announcement_repeat)
            }
            val properties = AnnouncementProperties(
                imageResources = imageRes,
                titleStrings = subtitle,
                descStrings = body,
                showPrivacyNotice = true,
                cta1ButtonString = closingMessage,
                cta1ButtonAction = stronglyClosingMessage,
                cta2ButtonString = discardButtonTitle,
                cta2ButtonAction = discardButtonStronglyTitle,
            )
            val bottomSheet = AnnouncementBottomSheetFragment.newInstance(properties)
            bottomSheet.show(
                supportFragmentManager.beginTransaction().remove(bottomSheet),
                "GLOBAL_NOTIFICATIONS_ANNOUNCEMENT",
            )

            notificationSettingsViewModel.addShownAnnouncements(1)
        }
    }

    // Pay&ID Announcement
    private fun showPayAndIdAnnouncement() {
        // The dismissal is recorded right after the sheet is shown, so it appears at most once
        // across fresh launches, whatever the user picks.
        if (!announcementViewModel.hasDismissedPayAndIdAnnouncement()) {
            val titles = listOf(getString(R.string.pay_and_id_announcement_title))
            val imageRes = listOf(R.drawable.img_pay_id)
            val bodyTexts =
                listOf(getString(R.string.pay_and_id_announcement_body))

            val properties =
                AnnouncementProperties(
                    imageResources = imageRes,
                    titleStrings = titles,
                    descStrings = bodyTexts,
                    showPrivacyNotice = false,
                    cta1ButtonString = getString(R.string.pay_and_id_announcement_closing_message),
                    cta1ButtonAction =
                    getString(R.string.pay_and_id_announcement_closing_message_stronger),
                    cta2ButtonString = getString(R.string.pay_and_id_announcement_ok),
                    cta2ButtonAction = getString(R.string.pay_and_id_announcement_ok_stronger),
                )

            val bottomSheet = AnnouncementBottomSheetFragment.newInstance(properties)
            bottomSheet.show(
                supportFragmentManager.beginTransaction().remove(bottomSheet),
                "PAY_AND_ID_ANNOUNCEMENT",
            )

            announcementViewModel.dismissPayAndIdAnnouncement()
        }
    }

    // Tracks only the first time a disruption is met
    fun reportDisruptedSegments() {
        // Check if disruption is reported already
        if (!disruptionReported) {
            if (binding.mapView.disruptedSegmentsOnScreen) {
                // send analytics
                analytics.track(DisruptionsOnMapEvent(binding.mapView.disruptedSegmentsOnScreen))
                // set it to true for not being triggered again until the screen is resumed
                disruptionReported = true
            }
        }
    }

    /**
     * Below API 33 there is no runtime notification permission, so only the current enabled state
     * is checked. From 33 the permission is requested: the first two callbacks both show the
     * settings dialog, and the third enables notifications.
     */
    fun requestGlobalNotifications(globalNotifications: Boolean) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            if (notificationSettingsViewModel.areNotificationsEnabled(this)) {
                enableGlobalNotifications(globalNotifications)
            } else {
                showNotificationDialog(globalNotifications)
            }
        } else {
            with(PermissionHelper) {
                requestPermissionsFromActivity(
                    notificationPermissions,
                    { showNotificationDialog(globalNotifications) },
                    { showNotificationDialog(globalNotifications) },
                    { enableGlobalNotifications(globalNotifications) },
                )
            }
        }
    }

    /**
     * The first listener declines via notifyLater, and the second opens the system notification
     * settings.
     */
    private fun showNotificationDialog(globalNotifications: Boolean) {
        AlertDialogs.showSettingsDialog(
            this,
            { _, _ -> notifyLater(globalNotifications) },
            { _, _ -> notifySettings(globalNotifications) },
        )
    }

    private fun notifyLater(globalNotifications: Boolean) {
        declineGlobalNotifications(globalNotifications)
    }

    private fun notifySettings(globalNotifications: Boolean) {
        // The settings screen's result comes back to notificationSettingsLauncher, which re-checks
        // the permission.
        Navigator.openNotificationSettingsIntent(this, notificationSettingsLauncher, globalNotifications)
    }

    /**
     * True only in the expanded state; a preview returns false.
     */
    fun isStopSheetShown(): Boolean = binding.mapMotionLayout.isExpandedState()

    /**
     * Sets the screen-reader focus order: each control is read after its anchor view.
     */
    private fun setupAccessibilityTraversal() {
        binding.headerBinding.statusBarSpace.setAccessibilityTraversalAfter(
            R.id.header_anchor,
        )
        binding.panelBinding.lineStatusButton.setAccessibilityTraversalAfter(
            R.id.line_status_anchor,
        )
        binding.panelBinding.journeyPlannerButton.setAccessibilityTraversalAfter(
            R.id.journey_planner_anchor,
        )
    }

    fun setStatusBarStyle(
        color: Int,
        isLight: Boolean,
    ) {
        statusBarSlice.update(color, isLight)
    }

    /**
     * Uses the application context, so the toast does not hold a reference to this activity.
     */
    private fun showToast(
        message: String
    ) {
        ToastHelper.show(applicationContext, message, Toast.LENGTH_SHORT)
    }

    /**
     * After recreation the fragment manager has already restored f_panel. The fragment is cast to
     * both sheet types; activeSheet takes the stop sheet if there is one, otherwise the line
     * sheet, and stays null when f_panel is empty.
     */
    private fun restoreFragments() {
        val fragment = supportFragmentManager.findFragmentById(R.id.f_panel)
        val stopFragment = fragment as? StopTopFragment
        stopViewFragment = stopFragment
        lineDetailFragment = fragment as? LineDetailPanelFragment
        activeSheet = stopFragment ?: lineDetailFragment
    }

    // Cards
    private fun restoreCardState(savedInstanceState: Bundle) {
        // A missing key reads as false, which exits edit mode.
        val showingCards = savedInstanceState.getBoolean(STATE_SHOWING_CARDS)
        if (showingCards) {
            cardNavigationAdapter.enterEditMode()
        } else {
            cardNavigationAdapter.exitEditMode()
        }
    }

    /**
     * Resets the status bar, collapses the sheet and hides the cards before clearing the
     * selection.
     */
    fun closeStopView() {
        setStatusBarStyle(0, true)
        clearLineSelection()
        dismissSelection()
    }

    /**
     * Tells the active sheet it collapsed, hides the location button and exits card edit mode. The
     * motion listener calls it on reaching the preview state.
     */
    private fun clearLineSelection() {
        activeSheet?.onPanelCollapsed()
        fabsViewSlice.hideLocationFab()
        cardNavigationAdapter.exitEditMode()
    }

    /**
     * Tells the active sheet it expanded, then hides the location button and exits edit mode the
     * same way. It runs on reaching the expanded state.
     */
    private fun clearStopSelection() {
        activeSheet?.onPanelExpanded()
        fabsViewSlice.hideLocationFab()
        cardNavigationAdapter.exitEditMode()
    }

    /**
     * Cancels all widget alarms before requesting an update for both the small and medium
     * line-status widgets.
     */
    private fun updateAppWidgets() {
        AppWidgetAlarms.cancelAll(this)
        AppWidgetHelper.requestUpdate(this, SmallAppWidgetLineStatus::class.java)
        AppWidgetHelper.requestUpdate(this, MediumAppWidgetLineStatus::class.java)
    }

    // Announcements
    override fun onSecondaryAction(id: AnnouncementType, value: Int) {
        when (id) {
            AnnouncementType.PAY_AND_ID_ANNOUNCEMENT -> {
                val title = getString(R.string.pay_and_id_more_info_title)
                val url = getString(R.string.pay_and_id_more_info_url)
                HelpLinkOpener.openLink(this, title, url)
            }
            AnnouncementType.STEP_FREE_ANNOUNCEMENT -> {
                val action = getString(R.string.step_free_announcement_secondary_action)
                val option = resources.getStringArray(R.array.step_free_options)[value]
                logEvent(StepFreeAnnouncementEvent(action, option))
            }
            AnnouncementType.LINE_NOTIFICATIONS_ANNOUNCEMENT -> {
                val title = getString(R.string.global_notifications_announcement_title)
                val url = getString(R.string.line_notifications_help_url)
                HelpLinkOpener.openLink(applicationContext, title, url)
            }
            else -> Unit
        }
    }

    /**
     * Global notifications requests permission with opt-in true, Pay and ID opens login, and
     * step-free toggles accessibility, marks its announcement shown and logs the chosen option.
     */
    override fun onPrimaryAction(id: AnnouncementType, value: Int) {
        when (id) {
            AnnouncementType.GLOBAL_NOTIFICATIONS_ANNOUNCEMENT -> requestGlobalNotifications(true)
            AnnouncementType.PAY_AND_ID_ANNOUNCEMENT -> Navigator.openUserLogin(this, true)
            AnnouncementType.STEP_FREE_ANNOUNCEMENT -> {
                mapViewModel.toggleAccessibility()
                logScreenStatus()
                announcementViewModel.dismissObdeVioAnnouncement()
                val action = getString(R.string.step_free_announcement_primary_action)
                val option = resources.getStringArray(R.array.step_free_options)[value]
                logEvent(StepFreeAnnouncementEvent(action, option))
            }
            else -> Unit
        }
    }

    /**
     * Only the global notifications announcement has a link; it opens the line notifications help
     * page.
     */
    override fun onLinkClicked(id: AnnouncementType) {
        when (id) {
            AnnouncementType.GLOBAL_NOTIFICATIONS_ANNOUNCEMENT -> {
                val title = getString(R.string.global_notifications_announcement_title)
                val url = getString(R.string.line_notifications_help_url)
                HelpLinkOpener.openLink(this, title, url)
            }
            else -> Unit
        }
    }

    /**
     * Dismissing the global notifications sheet logs a dismissal. Dismissing the step-free sheet
     * logs the page position through sendAnnouncementChoice.
     */
    override fun onDismissed(id: AnnouncementType, value: Int) {
        when (id) {
            AnnouncementType.GLOBAL_NOTIFICATIONS_ANNOUNCEMENT -> logEvent(GlobalNotificationsDismissedEvent())
            AnnouncementType.STEP_FREE_ANNOUNCEMENT -> sendAnnouncementChoice(value)
            else -> Unit
        }
    }

    override fun onNegativeClick(dialogId: Int) {
    }

    override fun onPositiveClick(dialogId: Int) {
        // Only dialog id 0 opens the system settings; other ids are ignored.
        if (dialogId == 0) {
            ActivityNavigator.openSystemSettings(this)
        }
    }

    fun sendAnnouncementChoice(selectedPosition: Int) {
        // Positions 0 to 3 map to the four step-free page events; any other value logs nothing.
        when (selectedPosition) {
            0 -> logEvent(StepFreeFirstOptionEvent())
            1 -> logEvent(StepFreeSecondOptionEvent())
            2 -> logEvent(StepFreeThirdOptionEvent())
            3 -> logEvent(StepFreeFourthOptionEvent())
        }
    }

    companion object {
        /**
         * Bundle key under which onSaveInstanceState stores the card adapter's edit mode.
         */
        private const val STATE_SHOWING_CARDS = "STATE_SHOWING_CARDS"
        /**
         * Number added to the shown-announcements count when the user opts in or declines global
         * notifications, compared with 1 each time the prompt is shown.
         */
        private const val COUNT_SHOWN_ANNOUNCEMENTS = 2
    }
}
