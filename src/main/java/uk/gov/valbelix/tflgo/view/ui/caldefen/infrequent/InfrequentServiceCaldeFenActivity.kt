/*
 * Shows the upcoming arrivals at one platform and the stop sequence of the selected service, both
 * built from a platform, line, arrival and related extras read from the launching intent. onCreate
 * runs its steps in a fixed order: extras first, because journeyType, lineProperties and
 * arrivalsHidden shape the adapters; then the adapters, because RouteViewSlice takes stopsAdapter
 * in initViews; then the observers; and last the first load. The view model publishes arrival and
 * sequence states through LiveData. Those states are cached and sent on to the arrivals adapter
 * and RouteViewSlice. requestPending is set when a sequence load starts and cleared on loaded or
 * error, so the info panel can't start a second load while one runs.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen.infrequent

import android.app.Activity
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.activity.viewModels
import androidx.core.view.OneShotPreDrawListener
import androidx.core.view.isVisible
import app.arrivalcards.ArrivalViewHolder
import app.arrivals.InfrequentServiceArrivalsAdapter
import app.arrivals.EmptySelvoBex
import app.arrivals.toServiceCaldeFenData
import app.ui.binding.PlannerScreenBinding
import app.busstop.map.JourneyLocationView
import app.linestatus.colors.ResultSelector
import app.linestatus.colors.StopTextUtils
import app.core.AccessibilityViewUtils
import app.core.StatusBarHelper
import app.core.toTitleCaseWords
import app.analytics.event.RailServiceDiagramEvent
import app.analytics.event.UpcomingArrivalEvent
import java.util.Date
import app.res.AnimRes
import app.res.ColorRes
import res.StringRes
import app.zenlatec.JourneyType
import app.zenlatec.LineStatusSheet
import app.zenlatec.PlatformAccessibilityDialog
import app.zenlatec.RouteViewSlice
import app.zenlatec.StopListAdapter
import app.zenlatec.StopViewHolder
import app.zenlatec.classify
import app.zenlatec.isTerminusOrCheckTrain
import ui.touch.setTextAndDescription
import uk.gov.valbelix.tflgo.entities.Lines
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

/**
 * Shows the arrivals at a platform and the route diagram of the selected service.
 */
class InfrequentServiceCaldeFenActivity : BaseCaldeFenActivity() {
    private lateinit var binding: PlannerScreenBinding

    private lateinit var stopsAdapter: StopListAdapter
    private lateinit var arrivalsAdapter: InfrequentServiceArrivalsAdapter

    /**
     * Latest non-null arrivals state received from the view model; null values from LiveData are
     * ignored before this is set.
     */
    private var diagramState: ArrivalsViewState? = null
    /**
     * Latest non-null sequence state received from the view model.
     */
    private var serviceState: SelvoBexViewState? = null

    private lateinit var viewSlice: RouteViewSlice
    private lateinit var lineProperties: UiLineProperties

    private var platform: Platform? = null
    private var stopPointLine: StopPointLine? = null
    private var destination: String? = null
    private var stopName: String? = null
    private var arrival: Arrival? = null
    private var offlineTimestamp: Date? = null
    /**
     * True while the device is online; only then does updateOfflineTimestamp touch liveButton. It
     * must stay false until initViews has assigned liveButton, because readIntentExtras calls
     * updateOfflineTimestamp earlier.
     */
    private var isLive: Boolean = false
    private var arrivalsHidden: Boolean = false
    private var obdeVioEnabled = false
    /**
     * Set when a sequence load starts and cleared when it loads or fails; blocks repeat taps on
     * the info panel.
     */
    private var requestPending = false
    private var isNationalRail = false
    private lateinit var journeyType: JourneyType
    /**
     * Boarding text passed both to classify and to loadArrivals as the check-train text.
     */
    private var placeholderText = ""

    private lateinit var liveButton: JourneyLocationView

    private val viewModel: CaldeFenServiceActivityViewModel by viewModels()

    /**
     * Runs the custom enter/exit animation for this screen's close, after the normal finish.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(AnimRes.enter, AnimRes.exit)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // After a configuration change, any open disruption or access sheet is found by the tag
        // used when it was shown and resized; absent sheets are skipped by the safe calls.
        val disruptionDetailSheet = supportFragmentManager.findFragmentByTag("DISRUPTION_DETAIL_TAG") as LineStatusSheet?
        val accessDetailSheet = supportFragmentManager.findFragmentByTag("ACCESS_INFO_TAG") as PlatformAccessibilityDialog?
        disruptionDetailSheet?.updateSheetHeight()
        accessDetailSheet?.updateSheetHeight()
    }

    /**
     * The order of the calls below matters: each one reads fields set by the calls before it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PlannerScreenBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }
        readIntentExtras()
        applyThemeColours()
        setupArrivalsAndStops()
        initViews()
        setupToolbarListeners()
        observeViewModel()
        loadArrivals()
    }

    private fun readIntentExtras() {
        // From API 33 the typed getter is used; on older versions the deprecated getter plus a
        // safe cast gives null for a missing extra or one of the wrong type.
        platform = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_SERVICE_PLATFORM", Platform::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("EXTRA_SERVICE_PLATFORM") as? Platform
        }
        stopPointLine = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_SERVICE_LINE", StopPointLine::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("EXTRA_SERVICE_LINE") as? StopPointLine
        }
        destination = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_SERVICE_DESTINATION", String::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("EXTRA_SERVICE_DESTINATION") as? String
        }
        stopName = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_SERVICE_STOP_NAME", String::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("EXTRA_SERVICE_STOP_NAME") as? String
        }
        arrival = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_SERVICE_ARRIVAL", Arrival::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("EXTRA_SERVICE_ARRIVAL") as? Arrival
        }
        // javaObjectType supplies the boxed Boolean class the typed getter needs; a missing flag
        // becomes false.
        obdeVioEnabled = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_STEP_FREE_ENABLED", Boolean::class.javaObjectType)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("EXTRA_STEP_FREE_ENABLED") as? Boolean
        } ?: false

        val offlineTimestamp = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP", Date::class.java)
        } else {
            @Suppress("DEPRECATION") intent.getSerializableExtra("EXTRA_OFFLINE_TIMESTAMP") as? Date
        }
        // isLive is still false here, so this only stores the date and does not reach the
        // uninitialised liveButton.
        updateOfflineTimestamp(offlineTimestamp)

        // A missing platform or line id is checked as an empty id.
        isNationalRail = Lines.isNationalRail(platform?.lineId ?: "")
        // Thameslink is given the default properties instead of its own lookup, so it gets the
        // default toolbar colour in applyThemeColours.
        lineProperties = if (platform?.lineId == Lines.Thameslink.id) {
            UiLineProperties.Default
        } else {
            UiLineProperties.fromId(platform?.lineId ?: "")
        }
        placeholderText = getString(StringRes.item_departures_boarding)
        journeyType = classify(
            arrival = arrival,
            destination = destination,
            checkTrainText = placeholderText
        )
        // Arrivals are hidden for DLR, for terminus or check-train journeys, and when the arrival,
        // its stop naptan id or its destination naptan id is missing; a null arrival therefore
        // always hides them.
        arrivalsHidden = platform?.lineId == TransportMode.DLR.id || journeyType.isTerminusOrCheckTrain() || arrival?.stopNaptanId == null ||
            arrival?.destinationNaptanId == null
    }

    private fun processDiagramState(state: ArrivalsViewState?) {
        state?.let {
            diagramState = it
            handleDiagramState(it)
        }
    }

    private fun updateOfflineTimestamp(serializableExtra: Date?) {
        if (serializableExtra != null) {
            offlineTimestamp = serializableExtra
            if (isLive) {
                liveButton.showDate(serializableExtra)
            }
        }
    }

    private fun processServiceState(state: SelvoBexViewState?) {
        state?.let {
            serviceState = it
            handleServiceState(it)
        }
    }

    /**
     * Builds both lists. The arrivals adapter is told at construction whether arrivals are hidden,
     * and it gets no selection when they are.
     */
    private fun setupArrivalsAndStops() {
        arrivalsAdapter = InfrequentServiceArrivalsAdapter(
            object : ArrivalViewHolder.ArrivalListener {
                override fun onArrivalClick(arrival: Arrival) {
                    // Tapping an arrival makes it the activity's current arrival, so a later
                    // info-panel reload uses it.
                    this@InfrequentServiceCaldeFenActivity.arrival = arrival
                    arrivalsAdapter.setSelectedArrival(if (arrivalsHidden) null else arrival)
                    // The stops header is the title-cased line id followed by a via suffix from
                    // the arrival's towards text, or nothing when towards is null.
                    stopsAdapter.destination = (platform?.lineId?.toTitleCaseWords()) + (arrival.towards?.let {
                        StopTextUtils
                        .viaSuffix(towards = it, context = this@InfrequentServiceCaldeFenActivity)
                    }
                        ?: "")
                    platform?.let {
                        // Terminus and check-train journeys ask for the current stop only.
                        viewModel.loadSequence(
                            platform = it, arrival = arrival, loadOnlyCurrentStop = journeyType.isTerminusOrCheckTrain()
                        )
                        // The event label joins the line id with the destination extra, not with
                        // the tapped arrival's destination.
                        analytics.track(
                            UpcomingArrivalEvent("${it.lineId.toTitleCaseWords()} - $destination")
                        )
                    }
                }
            },
            arrivalsHidden
        ).apply { setHasStableIds(true) }
        binding.list.adapter = arrivalsAdapter

        // prependOrigin is true for terminus and check-train journeys.
        stopsAdapter = StopListAdapter(
            lineProperties = lineProperties, prependOrigin = journeyType
                .isTerminusOrCheckTrain(), showAnnotations = false, object : StopViewHolder.StopActionListener {
                override fun onStatusClick(status: LineStatus) {
                    showDisruptionSheet(lineProperties, status)
                }

                override fun onDetailsClick() {
                    // Copied to locals so the null checks and the call see the same values.
                    val currentPlatform = platform
                    val currentStopPointLine = stopPointLine

                    if (currentPlatform != null && currentStopPointLine != null) {
                        showAccessInfoSheet(currentPlatform, currentStopPointLine)
                    }
                }
            })
        stopsAdapter.destination = (platform?.lineId?.toTitleCaseWords()) + (arrival?.towards?.let {
            StopTextUtils
            .viaSuffix(it, this)
        } ?: "")
        stopsAdapter.lineStatus = stopPointLine?.line?.status
        // Takes the step-free flag read from EXTRA_STEP_FREE_ENABLED.
        stopsAdapter.disrupted = obdeVioEnabled
        stopsAdapter.label = arrival?.platformNumber
        stopsAdapter.setHasStableIds(true)
        binding.results.adapter = stopsAdapter
    }

    private fun setupToolbarListeners() {
        binding.run {
            header.toolbarBackBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    onBackPressedDispatcher.onBackPressed()
                }
            })
            header.crossBtn.setOnClickListener(object : TFLTopAppBarButtonView.ButtonClickListener {
                override fun onClick() {
                    // finishAffinity closes this activity and those below it in the task that
                    // share its affinity, leaving RESULT_CANCELED as the result.
                    setResult(Activity.RESULT_CANCELED)
                    finishAffinity()
                }
            })

            infoPanel.setOnClickListener {
                // Ignored while a sequence request is pending or when platform or arrival is
                // missing; otherwise the loading view shows at once, before the view model emits
                // its loading state.
                if (!requestPending) {
                    platform?.let { platform ->
                        arrival?.let { arrival ->
                            requestPending = true
                            viewSlice.showLoading()
                            viewModel.loadSequence(platform, arrival, journeyType.isTerminusOrCheckTrain())
                        }
                    }
                }
            }
        }
    }

    private fun observeViewModel() {
        // Reacts to connectivity changes. When back online the live button shows the last stored
        // timestamp, which may be null if none was ever received. isLive is updated after this
        // step, so the branch itself does not depend on it.
        getOfflineState().observe(this) { isOffline ->
            if (isOffline) {
                updateOfflineTimestamp(null)
            } else {
                liveButton.showDate(offlineTimestamp)
            }
            isLive = !isOffline
            // Arrivals go into loading and visible mode only while online.
            arrivalsAdapter.setLoading(!isOffline)
            viewSlice.setArrivalsVisible(!isOffline)
        }

        viewModel.arrivalsLiveData.observe(this) {
            processDiagramState(it)
        }
        viewModel.sequenceLiveData.observe(this) {
            processServiceState(it)
        }
    }

    private fun applyThemeColours() {
        // Default line properties use the default line colour; any other line uses its own colour
        // for the toolbar.
        val color = getColor(ResultSelector.select(lineProperties == UiLineProperties.Default, ColorRes.defaultLineColour, lineProperties.lineColour))
        val iconColours = getColor(lineProperties.iconColour)

        binding.header.appUiBarToolbar.setBackgroundColor(color)
        binding.header.toolbarBackBtn.apply {
            setIconColorFilter(PorterDuffColorFilter(iconColours, PorterDuff.Mode.SRC_IN))
            setColors(lineProperties.appTopBarBtnDefaultColor, lineProperties.appTopBarBtnPressedColor)
        }
        binding.header.crossBtn.apply {
            setIconColorFilter(PorterDuffColorFilter(iconColours, PorterDuff.Mode.SRC_IN))
            setColors(lineProperties.appTopBarBtnDefaultColor, lineProperties.appTopBarBtnPressedColor)
        }

        AccessibilityViewUtils.setContentDescriptionRes(binding.header.toolbarBackBtn, StringRes.navigationBack)
        AccessibilityViewUtils.setContentDescriptionRes(binding.header.crossBtn, StringRes.navigationClose)
        AccessibilityViewUtils.addPaddingTopInsetListener(binding.header.appUiBarToolbar)
        // Passes the inverse of isIconColourLight to the status bar helper.
        StatusBarHelper.applyTransparentStatusBar(this, lineProperties.isIconColourLight.not())
    }

    private fun initViews() {
        // Placeholder rows shown before the sequence loads: the current stop carries the stop name
        // and platform accessibility, and a next stop with the arrival's destination is added only
        // for journeys that aren't terminus or check train.
        val current = EmptySelvoBex.emptyStop().copy(
            name = stopName,
            stage = JourneyStage.CURRENT,
            obdeVioAccess = platform?.getSequenceStopAccessibility()
        )
        val next = if (!journeyType.isTerminusOrCheckTrain()) {
            EmptySelvoBex.emptyStop().copy(
                name = arrival?.destinationName,
                stage = JourneyStage.NEXT
            )
        } else null
        // From here liveButton is usable, so updateOfflineTimestamp can show dates once isLive
        // turns true.
        liveButton = JourneyLocationView(binding.serviceCaldeFenLiveBtn)
        viewSlice = RouteViewSlice(
            binding = binding,
            stopsAdapter = stopsAdapter,
            current = current,
            next = next,
            journeyType = journeyType
        )
        val isTerminus = journeyType == JourneyType.TERMINUS
        // A terminus shows the line name; otherwise the destination extra is shown, or an empty
        // string when it is missing.
        val text = ResultSelector.select(isTerminus, lineProperties.lineName, destination ?: "")
        binding.frequentServiceCaldeFenRouteName.setTextAndDescription(text)
        if (isNationalRail) {
            val nationalRailColour = resources.getColor(ColorRes.nationalRailColour, theme)
            // For National Rail the route name gets two spaces and a label appended. start is
            // taken before the append, so the colour covers only the appended part;
            // INCLUSIVE_EXCLUSIVE lets text inserted at that start take the colour as well.
            binding.frequentServiceCaldeFenRouteName.text = SpannableStringBuilder().append(binding.frequentServiceCaldeFenRouteName.text).apply {
                val start = length
                append("  ${getString(StringRes.infrequent_da_national_data)}")
                setSpan(ForegroundColorSpan(nationalRailColour), start, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        // The arrivals heading is shown only at a terminus.
        binding.frequentServiceCaldeFenArrivalsTv.isVisible = isTerminus

        binding.frequentServiceCaldeFenContent.apply {
            // Once laid out, set the motion state from whether the content can still scroll up
            OneShotPreDrawListener.add(this) {
                // canScrollVertically(-1) is false when the content is already at its top, which
                // selects the start state; a 1 ms duration makes the jump look instant.
                if (!binding.scroll.canScrollVertically(-1)) {
                    binding.motion.setTransitionDuration(1)
                    binding.motion.transitionToStart()
                } else {
                    binding.motion.setTransitionDuration(1)
                    binding.motion.transitionToEnd()
                }
            }
        }
    }

    private fun showAccessInfoSheet(platform: Platform, stopPointLine: StopPointLine) {
        // The arguments use the same keys as the intent extras; the tag matches the one looked up
        // in onConfigurationChanged.
        PlatformAccessibilityDialog().apply {
            arguments = Bundle().apply {
                putSerializable("EXTRA_SERVICE_PLATFORM", platform)
                putSerializable("EXTRA_SERVICE_LINE", stopPointLine)
            }
        }.show(supportFragmentManager, "ACCESS_INFO_TAG")
    }

    private fun showDisruptionSheet(properties: UiLineProperties, status: LineStatus) {
        // Shown with DISRUPTION_DETAIL_TAG so onConfigurationChanged can find it and resize it.
        LineStatusSheet().apply {
            arguments = Bundle().apply {
                putSerializable("EXTRA_SERVICE_PROPERTIES", properties)
                putSerializable("EXTRA_SERVICE_DISRUPTION", status)
            }
        }.show(supportFragmentManager, "DISRUPTION_DETAIL_TAG")
    }

    /**
     * Both loads need a platform and an arrival; if either is missing nothing is requested and the
     * placeholder rows stay.
     */
    private fun loadArrivals() {
        val current = platform
        val arrival = arrival
        if (current != null && arrival != null) {
            // Same selection rule as a tap: no selected arrival when arrivals are hidden.
            arrivalsAdapter.setSelectedArrival(if (arrivalsHidden) null else arrival)
            viewModel.loadArrivals(
                lineId = current.lineId,
                arrival = arrival,
                isCheckTrain = journeyType == JourneyType.CHECK_TRAIN,
                checkTrainText = placeholderText,
                false
            )
            viewModel.loadSequence(current, arrival, journeyType.isTerminusOrCheckTrain())

            // currentStopOnly lives in the view model, which outlives a configuration change, so
            // this event is sent once even if the activity is recreated. For example, a line with
            // reported issues is sent with "Disruption reported"; otherwise an empty disruption
            // text is sent.
            if (viewModel.currentStopOnly.not()) {
                analytics.track(
                    RailServiceDiagramEvent(
                        line = "${current.lineId.toTitleCaseWords()} - $destination",
                        disruption = ResultSelector.select(stopPointLine?.line?.status?.hasIssues ?: false, "Disruption reported", ""),
                    )
                )
                viewModel.currentStopOnly = true
            }
        }
    }

    /**
     * Loading and error states leave the arrivals list as it is; only a loaded state changes it.
     */
    private fun handleDiagramState(diagramState: ArrivalsViewState) {
        when (diagramState) {
            is ArrivalsViewState.ArrivalsLoadingState -> {
                //no-op already loading
            }

            is ArrivalsViewState.ArrivalsErrorState -> {
                //no-op
            }

            is ArrivalsViewState.ArrivalsLoadedState -> {
                diagramState.arrivalsData.also {
                    arrivalsAdapter.submitArrivals(it.arrivals)
                    // An empty arrivals list switches the slice to its no-arrivals view.
                    viewSlice.setNoArrivals(it.arrivals.isEmpty())
                    // The data's lastUpdated time replaces the stored timestamp and is shown
                    // straight away if the device is live; a null time keeps the old one.
                    updateOfflineTimestamp(it.lastUpdated)
                }
            }
        }
    }

    /**
     * Every sequence state updates the slice, and requestPending follows the state: set while
     * loading, cleared on error or once loaded.
     */
    private fun handleServiceState(serviceState: SelvoBexViewState) {
        when (serviceState) {
            is SelvoBexViewState.SelvoBexLoadingState -> {
                viewSlice.showLoading()
                requestPending = true
            }

            is SelvoBexViewState.SelvoBexErrorState -> {
                viewSlice.showError()
                requestPending = false
            }

            is SelvoBexViewState.SelvoBexLoadedState -> {
                // The loaded data is converted with the current arrival, which a tap may have
                // changed since the first load.
                viewSlice.showRoute(
                    serviceState.data.toServiceCaldeFenData(arrival),
                )
                requestPending = false
            }
        }
    }
}
