/*
 * Shows one frequent-service arrival at a platform, with a list of upcoming arrivals above a route
 * view of stops. onCreate runs the setup in a fixed order, because each step needs fields set by
 * the one before it. `loadIntentExtras` sets `journeyType`, `lineProperties` and `hideArrivals`,
 * and the adapters built next are passed to `RouteViewSlice`. `observeViewModel` then uses
 * `liveButton` and `viewSlice`. Arrival and sequence states from the view model go through
 * `applyRouteState` and `applyServiceState` to the handlers. Choosing an arrival or tapping the
 * info panel reloads the stop sequence, and `viewSliceBusy` stops taps while a load is running.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen.frequent

import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.ViewCompat
import arrivalviews.ArrivalViewHolder
import app.arrivals.FrequentServiceArrivalsAdapter
import app.arrivals.EmptySelvoBex
import app.analytics.event.RailServiceDiagramEvent
import app.analytics.event.UpcomingArrivalEvent
import app.busstop.map.JourneyLocationView
import app.core.AccessibilityViewUtils
import app.core.StatusBarHelper
import app.core.toTitleCaseWords
import app.linestatus.colors.ResultSelector
import app.linestatus.colors.StopTextUtils
import app.res.AnimRes
import resources.R
import app.zenlatec.classify
import app.zenlatec.isTerminusOrCheckTrain
import app.zenlatec.JourneyType
import app.zenlatec.LineStatusSheet
import app.zenlatec.PlatformAccessibilityDialog
import app.zenlatec.RouteViewSlice
import app.zenlatec.StopListAdapter
import app.zenlatec.StopViewHolder
import app.ui.binding.PlannerScreenBinding
import ui.touch.setTextAndDescription
import java.util.Date
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival
import uk.gov.valbelix.tflgo.entities.disruptions.LineStatus
import uk.gov.valbelix.tflgo.entities.selvobex.JourneyStage
import uk.gov.valbelix.tflgo.entities.selvobex.getSequenceStopAccessibility
import uk.gov.valbelix.tflgo.model.enums.UiLineProperties
import uk.gov.valbelix.tflgo.view.main_app.TFLTopAppBarButtonView
import uk.gov.valbelix.tflgo.view.ui.caldefen.ArrivalsViewState
import uk.gov.valbelix.tflgo.view.ui.caldefen.CaldeFenServiceActivityViewModel
import uk.gov.valbelix.tflgo.view.ui.caldefen.SelvoBexViewState

class FrequentServiceCaldeFenActivity : CaldeFenBaseActivity() {

	private var platform: Platform? = null
	private var stopPointLine: StopPointLine? = null
	private var destination: String? = null
	private var stopName: String? = null
	private var arrival: Arrival? = null
	/**
	 * Read from the `EXTRA_STEP_FREE_ENABLED` extra, defaulting to false when it is absent, and
	 * passed to `stopsAdapter.disrupted`.
	 */
	private var obdeVioEnabled = false
	private lateinit var binding: PlannerScreenBinding
	/**
	 * Set to the negation of each connectivity value, so it is true after the observer reports
	 * false; only then does a new timestamp reach `liveButton`.
	 */
	private var liveEnabled = false
	/**
	 * Last non-null timestamp seen; it is shown on `liveButton` when connectivity turns false.
	 */
	private var offlineTimestamp: Date? = null
	/**
	 * Set when a sequence load starts and cleared on an error or loaded state, so info-panel taps
	 * are ignored while a load runs.
	 */
	private var viewSliceBusy = false
	private val viewModel: CaldeFenServiceActivityViewModel by viewModels()
	/**
	 * When true, no arrival is marked as selected in the arrivals adapter, and the flag is also
	 * passed to its constructor.
	 */
	private var hideArrivals = false
	private lateinit var lineProperties: UiLineProperties
	private lateinit var arrivalsAdapter: FrequentServiceArrivalsAdapter
	private lateinit var liveButton: JourneyLocationView
	private lateinit var stopsAdapter: StopListAdapter
	private lateinit var viewSlice: RouteViewSlice
	private var defaultTitle: String = ""
	private var journeyType: JourneyType? = null
	/**
	 * Latest non-null states from the view model; they are only stored here, while rendering
	 * happens in the handlers.
	 */
	private var routeState: ArrivalsViewState? = null
	private var serviceState: SelvoBexViewState? = null

	/**
	 * A null timestamp changes nothing, so the stored value and the button's date both stay as
	 * they were.
	 */
	private fun updateOfflineTimestamp(timestamp: Date?) {
		timestamp?.let {
			offlineTimestamp = it
			if (liveEnabled) {
				liveButton.showDate(it)
			}
		}
	}

	/**
	 * Null states are dropped, so `routeState` keeps the last real state.
	 */
	private fun applyRouteState(state: ArrivalsViewState?) {
		state?.let {
			routeState = it
			handleArrivalsState(it)
		}
	}

	private fun applyServiceState(state: SelvoBexViewState?) {
		state?.let {
			serviceState = it
			handleServiceState(it)
		}
	}

	/**
	 * On API 33 and above the typed `getSerializableExtra` overload is used; on older versions the
	 * untyped call plus `as?` turns a missing or wrong-typed extra into null. The step-free
	 * Boolean is read through its boxed type and falls back to false.
	 */
	private fun loadIntentExtras() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			platform = intent.getSerializableExtra("EXTRA_SERVICE_PLATFORM", Platform::class.java)
			stopPointLine = intent.getSerializableExtra("EXTRA_SERVICE_LINE", StopPointLine::class.java)
			destination = intent.getSerializableExtra("EXTRA_SERVICE_DESTINATION", String::class.java)
			stopName = intent.getSerializableExtra("EXTRA_SERVICE_STOP_NAME", String::class.java)
			arrival = intent.getSerializableExtra("EXTRA_SERVICE_ARRIVAL", Arrival::class.java)
			obdeVioEnabled = intent.getSerializableExtra("EXTRA_STEP_FREE_ENABLED", Boolean::class.javaObjectType) ?: false
			updateOfflineTimestamp(intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP", Date::class.java))
		} else {
			@Suppress("DEPRECATION")
			platform = intent.getSerializableExtra("EXTRA_SERVICE_PLATFORM") as? Platform
			@Suppress("DEPRECATION")
			stopPointLine = intent.getSerializableExtra("EXTRA_SERVICE_LINE") as? StopPointLine
			@Suppress("DEPRECATION")
			destination = intent.getSerializableExtra("EXTRA_SERVICE_DESTINATION") as? String
			@Suppress("DEPRECATION")
			stopName = intent.getSerializableExtra("EXTRA_SERVICE_STOP_NAME") as? String
			@Suppress("DEPRECATION")
			arrival = intent.getSerializableExtra("EXTRA_SERVICE_ARRIVAL") as? Arrival
			@Suppress("DEPRECATION")
			obdeVioEnabled = intent.getSerializableExtra("EXTRA_STEP_FREE_ENABLED") as? Boolean ?: false
			@Suppress("DEPRECATION")
			updateOfflineTimestamp(intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP") as? Date)
		}
		// `classify` needs `arrival` and `destination`, so it can only run after all the extras
		// are read.
		defaultTitle = getString(R.string.arrivals_screen_title)
		journeyType = classify(arrival, destination, defaultTitle)
		// With no platform the id is empty, and whatever `UiLineProperties.fromId` returns for ""
		// is used for theming.
		lineProperties = UiLineProperties.fromId(platform?.lineId ?: "")
		// Arrivals are hidden for DLR, terminus or check-train journeys and arrivals without stop or destination ids
		hideArrivals = (platform?.lineId == TransportMode.DLR.id)
			|| journeyType!!.isTerminusOrCheckTrain()
			|| arrival?.stopNaptanId == null
			|| arrival?.destinationNaptanId == null
	}

	private fun setupArrivals() {
		// Selecting an arrival replaces the current one, re-marks it in the list, rebuilds the
		// stop header and reloads the sequence for that arrival.
		arrivalsAdapter = FrequentServiceArrivalsAdapter(object : ArrivalViewHolder.ArrivalListener {
			override fun onArrivalSelected(arrival: Arrival) {
				this@FrequentServiceCaldeFenActivity.arrival = arrival
				arrivalsAdapter.setSelectedArrival(if (hideArrivals) null else arrival)
				// Header text is the line name followed by the via suffix for `towards`. When
				// `towards` is null nothing is added, so the text is just the line name.
				stopsAdapter.destination = lineProperties.lineName + (arrival.towards?.let { StopTextUtils.viaSuffix(it, this@FrequentServiceCaldeFenActivity) } ?: "")
				platform?.let {
					viewModel.loadSequence(it, arrival, journeyType!!.isTerminusOrCheckTrain())
					// Logged only when a platform exists, with the title-cased line id and the
					// destination from the intent.
					analyticsTracker().trackEvent(UpcomingArrivalEvent("${it.lineId.toTitleCaseWords()} - $destination"))
				}
			}
		}, hideArrivals)
		// Stable ids must be enabled before the adapter is attached to the list.
		arrivalsAdapter.setHasStableIds(true)
		binding.list.adapter = arrivalsAdapter

		stopsAdapter = StopListAdapter(lineProperties, journeyType!!.isTerminusOrCheckTrain(), true, object : StopViewHolder.StopActionListener {
			override fun onStatusClick(status: LineStatus) {
				showDisruptionSheet(lineProperties, status)
			}

			override fun onDetailsClick() {
				// The access sheet opens only when both the platform and the stop-point line are
				// present.
				platform?.let { p -> stopPointLine?.let { l -> showAccessInfoSheet(p, l) } }
			}
		})
		stopsAdapter.destination = lineProperties.lineName + (arrival?.towards?.let { StopTextUtils.viaSuffix(it, this) } ?: "")
		stopsAdapter.lineStatus = stopPointLine?.line?.status
		stopsAdapter.disrupted = obdeVioEnabled
		stopsAdapter.label = arrival?.platformNumber
		stopsAdapter.setHasStableIds(true)
		binding.results.adapter = stopsAdapter
	}

	private fun setupClickListeners() {
		binding.header.toolbarBackBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
			// Going through the dispatcher lets any registered back callbacks run before the
			// default back action.
			override fun onClick() = onBackPressedDispatcher.onBackPressed()
		})
		binding.header.crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
			override fun onClick() {
				setResult(RESULT_CANCELED)
				// Cancels the result and finishes this activity together with the activities below
				// it in the task that share its affinity.
				finishAffinity()
			}
		})
		binding.infoPanel.setOnClickListener {
			if (!viewSliceBusy) {
				platform?.let { p ->
					arrival?.let { a ->
						viewSliceBusy = true
						viewSlice.showLoading()
						viewModel.loadSequence(p, a, journeyType!!.isTerminusOrCheckTrain())
					}
				}
			}
		}
	}

	private fun observeViewModel() {
		connectivityState().observe(this) {
			// `it!!` requires a non-null connectivity value. When it is false, the stored
			// timestamp is shown, and this happens before `liveEnabled` is updated.
			if (it!!) updateOfflineTimestamp(null) else liveButton.showDate(offlineTimestamp)
			liveEnabled = !it
			// Arrival selection and the slice's offline mode both follow the negated connectivity
			// value.
			arrivalsAdapter.setSelectionEnabled(!it)
			viewSlice.setOfflineMode(!it)
		}
		viewModel.arrivalsLiveData.observe(this) { applyRouteState(it) }
		viewModel.sequenceLiveData.observe(this) { applyServiceState(it) }
	}

	private fun applyLineTheme() {
		val lineColor = getColor(lineProperties.lineColour)
		val iconColor = getColor(lineProperties.iconColour)
		binding.header.appUiBarToolbar.setBackgroundColor(lineColor)
		// `SRC_IN` recolours every opaque pixel of the icon with the line's icon colour.
		binding.header.toolbarBackBtn.setIconColorFilter(PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN))
		binding.header.toolbarBackBtn.setColors(lineProperties.appTopBarBtnDefaultColor, lineProperties.appTopBarBtnPressedColor)
		binding.header.crossBtn.setIconColorFilter(PorterDuffColorFilter(iconColor, PorterDuff.Mode.SRC_IN))
		binding.header.crossBtn.setColors(lineProperties.appTopBarBtnDefaultColor, lineProperties.appTopBarBtnPressedColor)
		binding.header.toolbarBackBtn.contentDescription = getString(R.string.bolt_appbar_tfl_go_back)
		AccessibilityViewUtils.setContentDescriptionRes(binding.header.crossBtn, R.string.accessibility_button_show_notification_occupied)
		AccessibilityViewUtils.addPaddingTopInsetListener(binding.header.appUiBarToolbar)
		// Passes the inverse of `isIconColourLight` to the status-bar helper.
		StatusBarHelper.applyTransparentStatusBar(this, !lineProperties.isIconColourLight)
	}

	private fun setupStopsAndSlice() {
		// The current stop is always built from the stop name and the platform's accessibility.
		// The next stop, built from the destination name, is null for terminus and check-train
		// journeys.
		val currentStop =
			EmptySelvoBex.emptyStop().copy(name = stopName, stage = JourneyStage.CURRENT, obdeVioAccess = platform?.getSequenceStopAccessibility()
			)
		val nextStop = if (!journeyType!!.isTerminusOrCheckTrain()) {
			EmptySelvoBex.emptyStop().copy(name = arrival?.destinationName, stage = JourneyStage.NEXT)
		} else null
		// `liveButton` must be created before `observeViewModel` registers the connectivity
		// observer that calls it.
		liveButton = JourneyLocationView(binding.toolbar)
		viewSlice = RouteViewSlice(binding, stopsAdapter, currentStop, nextStop, journeyType!!)
		val isTerminus = journeyType == JourneyType.TERMINUS
		binding.subtitle.setTextAndDescription(ResultSelector.select(isTerminus, lineProperties.lineName, destination ?: ""))
		ViewCompat.setAccessibilityHeading(binding.subtitle, true)
		// The title row is visible only for terminus journeys.
		binding.title.visibility = if (isTerminus) View.VISIBLE else View.GONE
		// Runs once before the first draw. If the scroll view cannot scroll up (it is at the top),
		// the motion layout jumps to its start state, and otherwise to its end state. A 1 ms
		// duration makes the jump look instant.
		OneShotPreDrawListener.add(binding.content, Runnable {
			if (!binding.scroll.canScrollVertically(-1)) {
				binding.motion.setTransitionDuration(1)
				binding.motion.transitionToStart()
			} else {
				binding.motion.setTransitionDuration(1)
				binding.motion.transitionToEnd()
			}
		})
	}

	private fun showAccessInfoSheet(platform: Platform, stopPointLine: StopPointLine) {
		// The sheet gets its platform and line through serialized arguments. Its tag is looked up
		// again in `onConfigurationChanged`.
		val detail = PlatformAccessibilityDialog()
		val bundle = Bundle().apply {
			putSerializable("EXTRA_SERVICE_PLATFORM", platform)
			putSerializable("EXTRA_SERVICE_LINE", stopPointLine)
		}
		detail.arguments = bundle
		detail.show(supportFragmentManager, "ACCESS_INFO_TAG")
	}

	private fun showDisruptionSheet(properties: UiLineProperties, status: LineStatus) {
		// The tag given here is the one `onConfigurationChanged` searches for to resize the sheet.
		val detail = LineStatusSheet()
		val bundle = Bundle().apply {
			putSerializable("EXTRA_SERVICE_PROPERTIES", properties)
			putSerializable("EXTRA_SERVICE_DISRUPTION", status)
		}
		detail.arguments = bundle
		detail.show(supportFragmentManager, "DISRUPTION_DETAIL_TAG")
	}

	private fun refreshArrivals() {
		// Does nothing without both a platform and an arrival, so the `!!` calls below cannot
		// fail.
		if (platform == null || arrival == null) return
		arrivalsAdapter.setSelectedArrival(if (hideArrivals) null else arrival)
		// Arrivals are loaded with a flag that is true only for check-train journeys, plus the
		// default title. The sequence is then loaded for the same arrival.
		viewModel.loadArrivals(platform!!.lineId, arrival!!, journeyType == JourneyType.CHECK_TRAIN, defaultTitle, true)
		viewModel.loadSequence(platform!!, arrival!!, journeyType!!.isTerminusOrCheckTrain())
		// `currentStopOnly` lives on the view model, which survives activity recreation. The
		// diagram event is therefore sent once per view model, with "Disruption reported" passed
		// when the line status has issues.
		if (!viewModel.currentStopOnly) {
			analyticsTracker().trackEvent(RailServiceDiagramEvent("${lineProperties.lineName} - $destination", ResultSelector.select(stopPointLine?.line?.status?.hasIssues ?: false, "Disruption reported", "")))
			viewModel.currentStopOnly = true
		}
	}

	/**
	 * Loading and error states are ignored for arrivals. A loaded list replaces the adapter data,
	 * shows the empty view when the list has no items, and passes its last-updated time on.
	 */
	private fun handleArrivalsState(state: ArrivalsViewState) {
		when (state) {
			is ArrivalsViewState.ArrivalsLoadingState -> {}
			is ArrivalsViewState.ArrivalsErrorState -> {}
			is ArrivalsViewState.ArrivalsLoadedState -> {
				val values = state.arrivalsData.arrivals
				arrivalsAdapter.setArrivals(values)
				viewSlice.showEmptyArrivals(values.isEmpty())
				updateOfflineTimestamp(state.arrivalsData.lastUpdated)
			}
		}
	}

	/**
	 * Every sequence state updates `viewSliceBusy`: loading sets it, and both error and loaded
	 * clear it, so the info panel works again after any outcome.
	 */
	private fun handleServiceState(state: SelvoBexViewState) {
		when (state) {
			is SelvoBexViewState.SelvoBexLoadingState -> {
				viewSlice.showLoading()
				viewSliceBusy = true
			}
			is SelvoBexViewState.SelvoBexErrorState -> {
				viewSlice.showError()
				viewSliceBusy = false
			}
			is SelvoBexViewState.SelvoBexLoadedState -> {
				// The loaded sequence is copied with the arrival currently held by the activity,
				// so it reflects the latest selection.
				viewSlice.showSequence(state.data.copy(arrival = arrival))
				viewSliceBusy = false
			}
		}
	}

	override fun finish() {
		super.finish()
		// The exit transition is set right after `super.finish()`, so it applies to this
		// activity's closing.
		overridePendingTransition(AnimRes.finishEnter, AnimRes.finishExit)
	}

	/**
	 * Sheets that are open are re-measured after a configuration change. A missing fragment casts
	 * to null and is skipped.
	 */
	override fun onConfigurationChanged(newConfig: Configuration) {
		super.onConfigurationChanged(newConfig)
		val disruptionSheet = supportFragmentManager.findFragmentByTag("DISRUPTION_DETAIL_TAG") as LineStatusSheet?
		val accessInfoDialog = supportFragmentManager.findFragmentByTag("ACCESS_INFO_TAG") as PlatformAccessibilityDialog?
		disruptionSheet?.updateSheetHeight()
		accessInfoDialog?.updateSheetHeight()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The binding must be inflated before any setup method below touches its views.
		binding = PlannerScreenBinding.inflate(layoutInflater)
		setContentView(binding.root)
		loadIntentExtras()
		applyLineTheme()
		setupArrivals()
		setupStopsAndSlice()
		setupClickListeners()
		observeViewModel()
		// The first load comes last, once the adapters, the slice and the observers exist to
		// receive its states.
		refreshArrivals()
	}
}
