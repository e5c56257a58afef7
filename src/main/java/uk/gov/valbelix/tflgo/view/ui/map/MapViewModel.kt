/*
 * Drives a map screen's view model: it loads map data at construction and publishes it through
 * mapDataLiveData, then keeps two Rx polls running on a 30 second cycle, one for stop disruptions
 * and one for line status. Each disruption result rewrites the disrupted, closed and highlight
 * flags on the shared mapData objects and emits MapEvent.Reset. A line status result can also
 * reload mapData with halo or closure segments when those feature flags are on. Location updates
 * pass through handleLocationUpdate, checkLocationStatus and postLocationStatus, which read
 * awaitingFirstLocation, nearStop and lastLocationUpdate to choose panel and mode events. Line or
 * stop selection changes visibility flags on mapData, and clearSelectionOrToggleZoom restores
 * them; after each mapData replacement the stored disruptions are applied again.
 */
package uk.gov.valbelix.tflgo.view.ui.map

import android.location.Location
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.BaseViewModel
import app.featureflags.DualFlagGate
import app.featureflags.LineStatusMapFlag
import featureflags.PaymentsNewLabelFeatureStatusUseCase
import app.featureflags.PaymentsV2Flag
import app.featureflags.MelteViaFlag
import app.featureflags.RemoteLineStatusFlag
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import home.cards.LineStatusCardState
import home.cards.toGlobalLinesStatus
import app.linestatus.AllLinesStatusUseCase
import app.linestatus.LineRouteChecker
import location.LocationPoint
import app.journey.LocationTracker
import app.journey.LocationUpdate
import app.journey.NearestPointFinder
import location.LocationStatus
import logging.Logger
import app.map.render.AccessStep
import app.map.render.MapBundleDownloader
import app.map.render.MapData
import app.map.render.MapDataSource
import app.map.render.MapStopPoint
import app.map.render.updateDumbbellHighlights
import app.stoppoints.StopPointMapper
import app.settings.PreferenceKey
import app.preferences.SharedPreferencesStorage
import app.search.MelteViaUseCase
import app.repository.CoordinatePointRepository
import app.repository.StopPointInfoRepository
import user.session.UserSessionManager
import app.torrelin.DisruptionLists
import app.torrelin.StopDisruptionsCombiner
import app.timemachine.TimeMachineData
import uk.gov.valbelix.tflgo.entities.DisruptionType
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedRoute
import uk.gov.valbelix.tflgo.entities.meltevia.PromotedPlace
import uk.gov.valbelix.tflgo.entities.disruptions.AffectedSegment
import uk.gov.valbelix.tflgo.entities.disruptions.GlobalLinesStatus
import uk.gov.valbelix.tflgo.entities.disruptions.getAllClosedOrSuspendedRoutes
import uk.gov.valbelix.tflgo.entities.disruptions.getAllHaloRoutes
import uk.gov.valbelix.tflgo.entities.disruptions.toAffectedSegments
import uk.gov.valbelix.tflgo.entities.journeys.AccessibilityPreference
import uk.gov.valbelix.tflgo.model.response.map.line.RawLine
import core.SingleLiveEvent
import app.core.repeatAfterDelay
import app.core.retryAfterDelay
import java.util.concurrent.TimeUnit
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

/**
 * Android's View class is used only for its VISIBLE and GONE constants posted to stopState; every
 * event reaches the screen through LiveData or SingleLiveEvent fields.
 */
class MapViewModel(
    private val mapDataSource: MapDataSource,
    private val locationUpdatesUseCase: LocationTracker,
    private val sharedPreferences: SharedPreferencesStorage,
    private val mapLocationCalculator: NearestPointFinder,
    private val coordinatePointRepository: CoordinatePointRepository,
    private val rawStopPointMapper: StopPointMapper,
    private val stopDisruptionsUseCase: StopDisruptionsCombiner,
    private val lineStatusUseCase: AllLinesStatusUseCase,
    private val paymentFeatureStatusUseCase: PaymentsV2Flag,
    private val paymentsNewLabelFeatureStatusUseCase: PaymentsNewLabelFeatureStatusUseCase,
    private val mapDataManager: MapBundleDownloader,
    private val melteViaUseCase: MelteViaUseCase,
    private val melteViaFeatureStatusUseCase: MelteViaFlag,
    private val msalUserSession: UserSessionManager,
    private val stopPointInfoRepository: StopPointInfoRepository,
    private val halosFeatureStatusUseCase: LineStatusMapFlag,
    private val lineClosuresFeatureStatusUseCase: RemoteLineStatusFlag,
    private val devToolFeatureStatusUseCase: DualFlagGate,
    private val doLineHaveRoutesUseCase: LineRouteChecker
) : BaseViewModel() {
    /**
     * Starts false whatever the stored preference is. refreshAccessibilityIfChanged brings it in
     * line with hasObdeVioAccess. The selection methods use it to choose between hasObdeVioLines
     * and hasNormalLines.
     */
    private var accessibilityEnabled = false
    private var fullscreenMode = false
    /**
     * Fetched once at construction and passed to every nearest-point lookup.
     */
    private val coordinatePoints = coordinatePointRepository.getCoordinatePoints()
    /**
     * Set directly with value from init and reloadOnNewDownload, and with postValue from the line
     * status subscriber and reloadTimeMachineMap.
     */
    val mapDataLiveData = MutableLiveData<MapData>()
    /**
     * This lazy delegate is first read by the stateLiveData initializer on the next line, so the
     * holder is in fact created during construction; only subscribeMelteVia writes to it.
     */
    private val lazyLiveData: MutableLiveData<List<PromotedPlace>> by lazy { MutableLiveData<List<PromotedPlace>>() }
    private val stateLiveData: LiveData<List<PromotedPlace>> = lazyLiveData
    val lineStatusLiveData = MutableLiveData<LineStatusCardState>()

    private val mapHeight = MutableLiveData<Int>()

    /**
     * Carries render commands such as Reset, PointSelected, LineSelected and Dismissed to the map
     * view.
     */
    val mapEvents = SingleLiveEvent<MapEvent?>()
    val locationEvents = SingleLiveEvent<MapMode?>()
    /**
     * Written by postLocationStatus, and by the first line or stop selection made while a first
     * location is still awaited.
     */
    val navigationEvents: MutableLiveData<MapPanel> = MutableLiveData()
    /**
     * Visibility of the map screen's sheet panel: shown while a stop or line is selected.
     */
    private val stopState = MutableLiveData<Int>()
    /**
     * Holds the last applied disruption lists. It starts empty, so the call in init only resets
     * flags. It is applied again after an accessibility toggle, after a line status emission and
     * after a time machine reload.
     */
    private var allDisruptions = DisruptionLists(emptyList(), emptyList(), emptyList())
    /**
     * True until a first location has been handled. handleLocationUpdate keeps it true only while
     * fixes land on the map, and checkLocationStatus, handleInitialLocation and both selection
     * methods clear it.
     */
    private var awaitingFirstLocation = true
    /**
     * Copied into every line stop station's active flag by applyDisruptionsToMapData. Changing it
     * through setHighlightAccessible only takes effect on the next application.
     */
    private var highlightAccessible = false

    /**
     * Both disposables are kept so that a restart disposes the running poll before it starts a new
     * one. Each is also registered with the base class through subscribe.
     */
    private var disruptionPollingSubscription: Disposable? = null
    private var lineStatusPollingSubscription: Disposable? = null

    /**
     * The route lists are kept to detect changes between line status emissions. The matching
     * segment lists are what mapDataSource.load receives.
     */
    private var haloRoutes: List<AffectedRoute> = emptyList()

    private var haloSegments: List<AffectedSegment> = emptyList()
    private var closedRoutes: List<AffectedRoute> = emptyList()
    private var closedSegments: List<AffectedSegment> = emptyList()

    /**
     * Last TimeMachineData accepted by applyTimeMachine; only its sha is compared.
     */
    private var timeMachineSnapshot: TimeMachineData? = null

    /**
     * True only after a Found update whose nearest point is on the map; any other status sets it
     * back to false.
     */
    private var nearStop = false
    private var globalLinesStatus: GlobalLinesStatus? = null
    /**
     * Read once at construction, like the payments flags further down.
     */
    private val devToolEnabled: Boolean = devToolFeatureStatusUseCase.isPrimaryEnabled()
    /**
     * Set when the default load in init throws. The line status and time machine reloads pass it
     * as localOnly; reloadOnNewDownload passes no localOnly argument.
     */
    private var defaultLoadFailed = false
    /**
     * Assigned in init before anything reads it. Properties declared textually after the init
     * block, such as paymentsEnabled, exceptionHandler and the selection fields, are initialized
     * only after init has run, so init must not read them.
     */
    private var mapData: MapData

    /**
     * The nearStop branch of checkLocationStatus dereferences this with !!. That relies on
     * nearStop becoming true only in handleLocationUpdate, after this field has been stored.
     */
    var lastLocationUpdate: LocationUpdate? = null
        private set

    /**
     * Results are observed on the main thread, so the mutation of station flags in
     * applyDisruptionsToMapData never runs on the IO thread. Once retryAfterDelay gives up, the
     * error is only logged and polling stays stopped until something calls this method again.
     */
    private fun startDisruptionPolling() {
        disruptionPollingSubscription?.dispose()
        disruptionPollingSubscription = stopDisruptionsUseCase
            .zipAllDisruptions()
            .retryAfterDelay(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { allDisruptions -> applyDisruptionsToMapData(allDisruptions) },
                { throwable -> Logger.error("Disruption polling broken - $throwable") },
            )
            .also { subscribe(it) }
    }

    /**
     * Errors become LineStatusCardState.Unknown before repeatAfterDelay, so a failed fetch yields
     * a value and the chain repeats every 30 seconds instead of ending. That is why the error
     * consumer is expected not to run.
     */
    fun startLineStatusPolling() {
        lineStatusPollingSubscription?.dispose()
        lineStatusPollingSubscription = lineStatusUseCase.getAllLinesStatusWithTimeout()
            .map<LineStatusCardState> { allLineStatus ->
                LineStatusCardState.LinesStatusLoaded(allLineStatus.globalLinesStatus)
            }
            .onErrorReturn { LineStatusCardState.Unknown }
            .repeatAfterDelay(30, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { state ->
                    lineStatusLiveData.value = state
                    // When this yields null, the safe-call chains below produce empty lists, which
                    // clears any halos or closures held from earlier emissions.
                    globalLinesStatus = state.toGlobalLinesStatus()

                    var needsReload = false

                    // Check halos
                    if (halosFeatureStatusUseCase.isLineStatusOnMapEnabled()) {
                        val newHaloRoutes =
                            globalLinesStatus?.lines?.getAllHaloRoutes() ?: emptyList()
                        // Reloads only on a real change. For example, old [A] and new [] differ
                        // and trigger a reload that removes the halo, while identical lists skip
                        // it.
                        if (newHaloRoutes != haloRoutes &&
                            (newHaloRoutes.isNotEmpty() || haloRoutes.isNotEmpty())
                        ) {
                            haloRoutes = newHaloRoutes
                            haloSegments = newHaloRoutes.toAffectedSegments()
                            needsReload = true
                        }
                    }

                    // Check closures
                    if (lineClosuresFeatureStatusUseCase.isLineStatusOnMapEnabled()) {
                        val newClosed =
                            globalLinesStatus?.lines?.getAllClosedOrSuspendedRoutes()
                                ?: emptyList()
                        if (newClosed != closedRoutes &&
                            (newClosed.isNotEmpty() || closedRoutes.isNotEmpty())
                        ) {
                            closedRoutes = newClosed
                            // Grouping by lineId and flattening reorders the segments so that
                            // those of one line are adjacent, with lines in order of first
                            // appearance. Segments a(L1), b(L2), c(L1) become a, c, b.
                            closedSegments = newClosed
                                .toAffectedSegments()
                                .groupBy { it.lineId }
                                .values
                                .flatten()
                            needsReload = true
                        }
                    }

                    if (needsReload) {
                        // Runs synchronously on the main thread inside the subscriber, with both
                        // current segment lists, so a halo change also keeps the current closures
                        // and the other way round.
                        mapData = mapDataSource.load(
                            localOnly = defaultLoadFailed,
                            haloSegments = haloSegments,
                            closedSegments = closedSegments,
                        )
                        mapDataLiveData.postValue(mapData)
                    }
                    // Each line status emission restarts disruption polling and then applies the
                    // stored disruptions, so a freshly loaded mapData gets its flags without
                    // waiting for the next disruption result.
                    startDisruptionPolling()
                    applyDisruptionsToMapData(allDisruptions)
                },
                { throwable -> Logger.debug("Line status polling broken (should not happen) - $throwable") },
            )
            .also { subscribe(it) }
    }

    init {
        // A first load that throws any Exception is retried with localOnly = true; a failure of
        // that second load propagates out of the constructor.
        mapData = try {
            Logger.debug("Loading map data with default behaviour")
            mapDataSource.load()
        } catch (e: Exception) {
            Logger.warn(e, "Default behaviour failed, loading with localOnly = true")
            defaultLoadFailed = true
            mapDataSource.load(true)
        }
        Logger.debug("Loaded")
        // Uses setValue, which LiveData only allows on the main thread, so the view model must be
        // constructed there.
        mapDataLiveData.value = mapData
        startAllPolling()
        // With allDisruptions still empty, this clears every station flag and emits
        // MapEvent.Reset, so the first frame shows no stale state.
        applyDisruptionsToMapData(allDisruptions)
    }

    /**
     * When the stored preference and the local flag differ, toggleAccessibility(false) flips the
     * flag to match. The preference writes inside it then find nothing to change, and no message
     * is requested.
     */
    fun refreshAccessibilityIfChanged() {
        val sp = sharedPreferences.hasObdeVioAccess()
        if (accessibilityEnabled != sp) {
            toggleAccessibility(false)
        }
    }

    fun stopLocationUpdates() {
        locationUpdatesUseCase.stopUpdates()
    }

    /**
     * The captured segments, the download and the load are taken after a fixed 3000 ms delay.
     * Disruptions are not applied here; the restarted disruption poll applies them on its first
     * result.
     */
    fun reloadOnNewDownload() {
        // Failures inside the coroutine are only logged by exceptionHandler. Download and load run
        // on the IO dispatcher, and the result is applied on the main thread.
        viewModelScope.launch(exceptionHandler) {
            delay(3000)
            val downloaded = withContext(Dispatchers.IO) { mapDataManager.downloadMapData() }
            if (downloaded) {
                Logger.info("Will reload map data with new downloaded map data")
                // Copied on the main thread before switching dispatcher, so the IO block works
                // with one snapshot while the line status subscriber may reassign the fields.
                val halos = haloSegments
                val closed = closedSegments
                val newMapData = withContext(Dispatchers.IO) {
                    val loaded = mapDataSource.load(
                        haloSegments = halos,
                        closedSegments = closed,
                    )
                    // blockingAwait holds the IO thread until stop point info is initialized. If
                    // it throws, the exception leaves withContext, mapData is not replaced, and
                    // exceptionHandler logs it.
                    stopPointInfoRepository.initialize().blockingAwait()
                    loaded
                }
                mapData = newMapData
                mapDataLiveData.value = mapData
                startDisruptionPolling()
            }
        }
    }

    /**
     * With forceEnable the flag is set to true; otherwise it flips. An open selection is dismissed
     * first, and the guard keeps clearSelectionOrToggleZoom from toggling zoom when nothing is
     * selected. The stored access preference is then written to match the new flag, disruptions
     * are applied again, and ToggleFlags is emitted after the Reset from that application.
     */
    fun toggleAccessibility(showMessage: Boolean = true, forceEnable: Boolean = false) {
        accessibilityEnabled = forceEnable || !accessibilityEnabled

        if (selectedStopPoint != null || selectedRawLine != null) clearSelectionOrToggleZoom()
        if (accessibilityEnabled && !sharedPreferences.hasObdeVioAccess()) {
            sharedPreferences.setPreference(
                PreferenceKey.ACCESS_PREFERENCE,
                AccessibilityPreference.STEP_FREE_TO_PLATFORM,
            )
        }
        if (!accessibilityEnabled && sharedPreferences.hasObdeVioAccess()) {
            sharedPreferences.setPreference(
                PreferenceKey.ACCESS_PREFERENCE,
                AccessibilityPreference.NO_REQUIREMENTS,
            )
        }

        applyDisruptionsToMapData(allDisruptions)
        mapEvents.value = MapEvent.ToggleFlags(showMessage, accessibilityEnabled)
    }

    fun resetInitialLocation() {
        awaitingFirstLocation = true
    }

    /**
     * Branch order decides the panel. An awaited first location with GPS on gives PanelClosed even
     * without permission. Permission and GPS give PanelPreview only for a Found fix near a stop
     * and PanelExpanded otherwise. Everything else gives PanelFullscreen.
     */
    fun postLocationStatus() {
        val gpsEnabled = locationUpdatesUseCase.isGpsEnabled()
        when {
            awaitingFirstLocation && gpsEnabled -> navigationEvents.value = MapPanel.PanelClosed
            locationUpdatesUseCase.isPermissionGranted() && gpsEnabled -> {
                if (lastLocationUpdate?.status == LocationStatus.Found && nearStop) {
                    navigationEvents.value = MapPanel.PanelPreview
                } else {
                    navigationEvents.value = MapPanel.PanelExpanded
                }
            }

            else -> navigationEvents.value = MapPanel.PanelFullscreen
        }
    }

    /**
     * Works in two passes: first reset the flags of every stop reached through
     * linesWithStopPoints, then apply the closures and the step-free disruptions to the matches
     * found in mapData.stopPoints. The flags are mutated in place on the current mapData.
     */
    private fun applyDisruptionsToMapData(disruptions: DisruptionLists) {
        val lines = mutableListOf<MapStopPoint>()
        mapData.linesWithStopPoints.forEach { line ->
            lines.addAll(line.stopPoints)
        }

        lines.forEach { lineStopPoints ->
            lineStopPoints.stations.forEach { station ->
                station.disrupted = false
                station.closed = false
                station.emphasized = false
                station.active = highlightAccessible
            }
            // reset dumbbell state - re-calculated after applying disruption data
            lineStopPoints.dumbbells.forEach { dumbbell ->
                dumbbell.highlighted = false
            }
        }

        // Only Closure and PartClosure stop disruptions change flags; every other type is ignored
        // here.
        val disruptedStops = disruptions.stopDisruptions.filter {
            it.type == DisruptionType.PartClosure || it.type == DisruptionType.Closure
        }
        disruptedStops.forEach { disruption ->
            val mapStopPoint = mapData.stopPoints.firstOrNull {
                it.stopPointId == disruption.naptanId ||
                    it.rawStopPoint.associatedNaptans?.contains(disruption.naptanId) == true
            } ?: return@forEach
            mapStopPoint.stations.forEach { station ->
                if (disruption.isCurrentDisruption()) {
                    if (disruption.type == DisruptionType.Closure) {
                        station.disrupted = true
                    }
                    if (disruption.type == DisruptionType.PartClosure) {
                        station.disrupted = true
                        station.emphasized = true
                    }
                    if (disruption.isTemporarilyClosedOrClosed()) {
                        station.closed = true
                    }
                }
            }
            // Dumbbell highlights were cleared in the reset pass, so each matched stop recomputes
            // them after its stations change.
            mapStopPoint.updateDumbbellHighlights()
        }
        // Runs after the closures and overwrites disrupted and emphasized on every station of a
        // matched stop. If several of these disruptions match one stop, the last one applied wins.
        // The closed flag is left as the closure pass set it.
        disruptions.obdeVioDisruptions.forEach { sfeDisruption ->
            // match by the stop point's own or one of its associated naptan ids
            val mapStopPoint = mapData.stopPoints.firstOrNull {
                it.stopPointId == sfeDisruption.naptanId ||
                    it.rawStopPoint.associatedNaptans?.contains(
                        sfeDisruption.naptanId,
                    ) == true
            }
            mapStopPoint?.let { stopPoint ->
                stopPoint.stations.forEach { station ->
                    val disrupted = if (station.alwaysDisrupted) {
                        true
                    } else {
                        station.lineIds.any { lineId: String ->
                            sfeDisruption.lineId.contains(lineId)
                        }
                    }
                    station.disrupted = disrupted
                    station.emphasized = station.shouldEmphasize
                    station.obdeVioAccessibility = sfeDisruption.accessibility
                }
                stopPoint.updateDumbbellHighlights()
            }
        }

        // Stored only after a full application, so the toggle and reload paths apply the same
        // lists again against the current mapData.
        allDisruptions = disruptions
        mapEvents.value = MapEvent.Reset
    }

    fun getLazyLiveData() = stateLiveData

    /**
     * The first call consumes the pending first-location state and posts panel status. Later calls
     * check permission, then GPS, then nearStop. The nearStop branch sets awaitingFirstLocation
     * again so that replaying the last update emits PointSelected with immediately = true.
     */
    fun checkLocationStatus() {
        if (awaitingFirstLocation) {
            awaitingFirstLocation = false
            postLocationStatus()
        } else if (!locationUpdatesUseCase.isPermissionGranted()) {
            locationEvents.value = MapMode.ModeRoute
        } else if (!locationUpdatesUseCase.isGpsEnabled()) {
            locationEvents.value = MapMode.ModeSearch
        } else if (nearStop) {
            awaitingFirstLocation = true
            handleLocationUpdate(lastLocationUpdate!!)
        } else if (lastLocationUpdate?.status == LocationStatus.Found ||
            lastLocationUpdate?.status == LocationStatus.FoundOutsideUK
        ) {
            locationEvents.value = MapMode.ModeIdle
        } else {
            locationEvents.value = MapMode.ModeBrowse
        }
    }

    /**
     * For a Found fix, awaitingFirstLocation stays true only if the point is on the map. From a
     * fresh start, an on-map fix gives immediately = true, and postLocationStatus then posts
     * PanelClosed because the flag is still set. An off-map fix clears the flag and gives
     * PanelExpanded once permission and GPS are on.
     */
    fun handleLocationUpdate(locationUpdate: LocationUpdate) {
        this.lastLocationUpdate = locationUpdate

        when (locationUpdate.status) {
            LocationStatus.Found -> {
                // The !! requires every Found update to carry a location.
                val locationPoint = mapLocationCalculator.findNearestPoint(
                    location = locationUpdate.location!!,
                    stopPoints = mapData.stopPoints,
                    coordinatePoints = coordinatePoints,
                )
                nearStop = locationPoint.isOnMap
                awaitingFirstLocation = awaitingFirstLocation && locationPoint.isOnMap
                mapEvents.value =
                    MapEvent.PointSelected(
                        visible = locationPoint.isOnMap,
                        immediately = awaitingFirstLocation,
                        locationPoint = locationPoint.point,
                    )
                postLocationStatus()
            }

            else -> {
                // For any other status, the panel status is posted before the point is hidden, the
                // reverse of the Found branch.
                nearStop = false
                awaitingFirstLocation = false
                postLocationStatus()
                mapEvents.value = MapEvent.PointSelected(
                    visible = false,
                    immediately = false,
                )
            }
        }
    }

    fun getLocationUpdates() = locationUpdatesUseCase.status

    /**
     * Same lookup as the Found branch of handleLocationUpdate, but it stores nothing and emits no
     * event.
     */
    fun calculateMapLocation(location: Location): LocationPoint {
        return mapLocationCalculator.findNearestPoint(
            location = location,
            stopPoints = mapData.stopPoints,
            coordinatePoints = coordinatePoints,
        )
    }

    /**
     * Each call adds a new subscription. Results replace the list published through
     * getLazyLiveData, and a failure is only logged, leaving the previous list in place.
     */
    fun subscribeMelteVia() {
        val listener: Scheduler =
            AndroidSchedulers.mainThread() // Using main thread to observe the result
        val melteVia: Scheduler =
            Schedulers.io() // Using IO thread to load the places

        val disposable = melteViaUseCase.loadMelteVia()
            .subscribeOn(melteVia)
            .observeOn(listener)
            .subscribe(
                { places ->
                    lazyLiveData.value = places
                },
                { throwable ->
                    Logger.exception(throwable)
                },
            )

        subscribe(disposable)
    }

    /**
     * Stops location updates after the base class has cleared.
     */
    override fun onCleared() {
        super.onCleared()
        locationUpdatesUseCase.stopUpdates()
    }

    fun hasSelection() = selectedStopPoint != null || selectedRawLine != null

    fun isUsageDataGranted() = sharedPreferences.isUsageData()

    /**
     * Reads the plain flag state, while isLineClosuresVisible and the line status poll use
     * isLineStatusOnMapEnabled on the same object.
     */
    fun isLineClosuresEnabled(): Boolean = lineClosuresFeatureStatusUseCase.isLineStatusFlagEnabled()

    fun isLineClosuresVisible(): Boolean =
        lineClosuresFeatureStatusUseCase.isLineStatusOnMapEnabled()

    fun observeStopState(): LiveData<Int> = stopState

    /**
     * The canvas is drawn for step-free travel when the stored route preference asks for it.
     */
    val isObdeVioMode: Boolean
        get() = sharedPreferences.hasObdeVioAccess()

    /**
     * Lines keep only the stops shown in step-free mode, under the same preference.
     */
    val isCompactMode: Boolean
        get() = sharedPreferences.hasObdeVioAccess()

    /**
     * Fetches the stop disruption messages again, as the screen comes back.
     */
    fun refreshMessages() {
        startDisruptionPolling()
    }

    /**
     * A user whose session has ended is signed out, so the screen shows the signed-out state.
     */
    fun refreshUser() {
        if (msalUserSession.hasUser() && !msalUserSession.isSignedIn()) {
            msalUserSession.clearSession()
        }
    }

    /**
     * Locate me: updates restart, and the location status decides what the screen asks for.
     */
    fun onLocateClicked() {
        // Updates are restarted before the check; the check reads permission and GPS as they are
        // at this moment.
        restartLocationUpdates()
        checkLocationStatus()
    }

    /**
     * After the permission prompt: a grant waits for a first location again, a refusal shows the
     * status without one.
     */
    fun onLocationPermissionResult(granted: Boolean) {
        if (granted) {
            resetInitialLocation()
            restartLocationUpdates()
        } else {
            postLocationStatus()
        }
    }

    /**
     * These getters read fields declared below them. That is fine after construction, because both
     * fields are read once from their flags when the object is created.
     */
    fun isPaymentsEnabled() = paymentsEnabled
    fun isPaymentsNewLabelEnabled() = paymentsNewLabelEnabled

    private val paymentsEnabled = paymentFeatureStatusUseCase.isPaymentsV2Enabled()
    private val paymentsNewLabelEnabled =
        paymentsNewLabelFeatureStatusUseCase.isEnabled()

    fun isMelteViaEnabled() =
        melteViaFeatureStatusUseCase.isMelteViaEnabled()

    fun isAccessibilityEnabled() = accessibilityEnabled

    fun isFullscreenMode() = fullscreenMode

    fun isDevToolEnabled() = devToolEnabled

    /**
     * True when no snapshot is held yet or when the held snapshot's sha differs from the one
     * given.
     */
    fun isNewTimeMachineSha(sha: String) =
        timeMachineSnapshot == null || timeMachineSnapshot?.getSha() != sha

    fun isMsalSignedIn(): Boolean = msalUserSession.isSignedIn()

    /**
     * The snapshot is stored before reloading, so after a failed reload the same sha counts as
     * already applied and a repeat call returns Loaded(false).
     */
    fun applyTimeMachine(timeMachine: TimeMachineData): TimeMachineResult {
        return if (isNewTimeMachineSha(timeMachine.getSha())) {
            timeMachineSnapshot = timeMachine
            return reloadTimeMachineMap()
        } else {
            TimeMachineResult.Loaded(false)
        }
    }

    fun handleInitialLocation() {
        if (awaitingFirstLocation) {
            awaitingFirstLocation = false
            postLocationStatus()
        }
    }

    /**
     * With no selection, it only flips zoomedOut and emits FullscreenToggled. With a selection, it
     * makes every stop, station and dumbbell visible again, emits Dismissed, hides the panel and
     * clears both selection fields.
     */
    fun clearSelectionOrToggleZoom() {
        if (selectedStopPoint == null && selectedRawLine == null) {
            zoomedOut = !zoomedOut
            mapEvents.value = MapEvent.FullscreenToggled(zoomedOut)
        } else {
            mapData.stopPoints.forEach {
                it.visible = true
                it.stations.forEach { it.visible = true }
                it.dumbbells.forEach { it.visible = true }
            }
            mapEvents.value = MapEvent.Dismissed
            stopState.value = View.GONE
            selectedStopPoint = null
            selectedRawLine = null
        }
    }

    /**
     * Reloads with the current segments and the localOnly fallback, restarts both polls and
     * applies the stored disruptions to the new data. On an exception mapData stays unchanged and
     * the error text is returned.
     */
    private fun reloadTimeMachineMap(): TimeMachineResult {
        return try {
            val newMapData = mapDataSource.load(
                localOnly = defaultLoadFailed,
                haloSegments = haloSegments,
                closedSegments = closedSegments,
            )
            mapData = newMapData
            this.mapDataLiveData.postValue(mapData)
            startAllPolling()
            applyDisruptionsToMapData(allDisruptions)
            TimeMachineResult.Loaded(true)
        } catch (e: Exception) {
            val errorMessage = "TimeMachine Error ReLoading Map. Error: $e"
            Logger.error(errorMessage)
            TimeMachineResult.Error(e.toString())
        }
    }

    fun setHighlightAccessible(highlight: Boolean) {
        highlightAccessible = highlight
    }

    fun setUsageDataPermission(permission: Boolean) {
        sharedPreferences.setPreference(
            PreferenceKey.USAGE_DATA,
            permission,
        )
    }

    fun getMapHeight(): LiveData<Int> = mapHeight

    fun setMapHeight(height: Int) {
        mapHeight.value = height
    }
    fun setFullscreenMode(fullscreenMode: Boolean) {
        this.fullscreenMode = fullscreenMode
    }

    fun restartLocationUpdates() {
        this.locationUpdatesUseCase.startUpdates()
    }

    /**
     * Initialized after init has run; only the coroutine in reloadOnNewDownload uses it.
     */
    private val exceptionHandler = ExceptionLogHandler(CoroutineExceptionHandler)

    /**
     * Constructed with the CoroutineExceptionHandler key, so the coroutine context finds it as the
     * handler for uncaught failures; it only logs them.
     */
    class ExceptionLogHandler(key: CoroutineExceptionHandler.Key) :
        AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Logger.error("ViewModel ${exception.message} $exception")
        }
    }
    /**
     * The line status poll's first emission restarts disruption polling again, so the disruption
     * stream starts twice in quick succession.
     */
    private fun startAllPolling() {
        startDisruptionPolling()
        startLineStatusPolling()
    }
    /**
     * Selecting the line that is already selected does nothing. Otherwise the stop selection is
     * cleared and only stops with a station on the line that suits the current mode stay visible.
     * For example, with accessibility off, a stop whose only station on line L lacks
     * hasNormalLines is hidden.
     */
    fun selectLine(lineId: String, zoomOut: Boolean = false) {
        val noSelection = this.selectedRawLine == null
        val rawLine = mapData.lines.firstOrNull { it.apiId == lineId }

        // The !! relies on noSelection having seen a non-null selectedRawLine.
        if (!noSelection && selectedRawLine!!.apiId == lineId) {
            // line already selected - no change
            return
        }
        selectedStopPoint = null
        selectedRawLine = rawLine

        val selectedLine = mapData.linesWithStopPoints.filter { it.line.apiId == lineId }
        val stationsFromLine = mutableListOf<MapStopPoint>()
        selectedLine.forEach { line ->
            stationsFromLine.addAll(line.stopPoints)
        }
        val selectedStopPointIds = mutableListOf<MapStopPoint>()
        stationsFromLine.forEach { station ->
            val hasMatchingStation = station.stations.any { station2 ->
                val acceptableStation = if (accessibilityEnabled) {
                    station2.hasObdeVioLines
                } else {
                    station2.hasNormalLines
                }
                station2.lineIds.contains(lineId) && acceptableStation
            }
            if (hasMatchingStation) {
                selectedStopPointIds.add(station)
            }
        }

        // Station visibility is set on every stop: a station is shown only if its stop is
        // boardable and the station serves the line, independent of whether the stop itself is
        // visible.
        val visibleLines = selectedStopPointIds.map { it.stopPointId }.toList()
        mapData.stopPoints.forEach {
            it.visible = visibleLines.contains(it.stopPointId)
            it.stations.forEach { station ->
                station.visible = if (it.boardable) {
                    station.lineIds.any { id: String -> id == lineId }
                } else {
                    false
                }
            }
        }

        // A dumbbell shows only when both of its stations are visible.
        mapData.stopPoints.filter { it.dumbbells.isNotEmpty() }.forEach {
            it.dumbbells.forEach { dumbbell ->
                dumbbell.visible = dumbbell.firstStation.visible &&
                    dumbbell.secondStation.visible
            }
        }

        // zoomedOut is reset after the event, so the next clearSelectionOrToggleZoom without a
        // selection starts from a zoomed-in state.
        mapEvents.value = MapEvent.LineSelected(lineId = lineId, zoomedOut = zoomOut)
        stopState.value = View.VISIBLE
        zoomedOut = false
        if (awaitingFirstLocation) {
            awaitingFirstLocation = false
            navigationEvents.value = MapPanel.PanelPreview
        }
    }

    private var selectedStopPoint: MapStopPoint? = null
    private var selectedRawLine: RawLine? = null
    private var zoomedOut = false

    /**
     * The lines of the stop and of its connected stop are combined. A on L1 connected to B on L2
     * gives [L1, L2]. Stops on those lines with a suitable station stay visible, and B is added
     * even if it has none. The return inside apply leaves the method, so the throw runs only when
     * no stop has this id.
     */
    fun selectStopPoint(stopPointId: String, station: Int?, fromSearch: Boolean) {
        selectedRawLine = null

        mapData.stopPoints.find { it.stopPointId == stopPointId }?.apply {
            val firstConnectedMapStopPoint = mapData.connectedStopPointMap[this]
            val linesFromStopPoint = this.lineIds
            val linesFromStopPointConnectedStopPoint = firstConnectedMapStopPoint?.lineIds ?: listOf()
            val allLineIds = linesFromStopPoint + linesFromStopPointConnectedStopPoint

            val selectedLine = mapData.linesWithStopPoints
                .filter { allLineIds.contains(it.line.apiId) }
            val stationsFromLine = mutableListOf<MapStopPoint>()
            selectedLine.forEach { line -> stationsFromLine.addAll(line.stopPoints) }
            val selectedStopPointIds = mutableListOf<MapStopPoint>()
            stationsFromLine.forEach { stopPoint ->
                val hasMatchingStation = stopPoint.stations.any { mapStation ->
                    val acceptableStation = if (accessibilityEnabled) {
                        mapStation.hasObdeVioLines
                    } else {
                        mapStation.hasNormalLines
                    }
                    val containsLine: Boolean = mapStation.lineIds.any { allLineIds.contains(it) }
                    containsLine && acceptableStation
                }
                if (hasMatchingStation) selectedStopPointIds.add(stopPoint)
            }
            val visibleStations = selectedStopPointIds.map { it.stopPointId }.toList()
            val stationsToFloat = if (firstConnectedMapStopPoint != null) {
                visibleStations + firstConnectedMapStopPoint.stopPointId
            } else {
                visibleStations
            }

            mapData.stopPoints.forEach {
                it.visible = stationsToFloat.contains(it.stopPointId)
                it.stations.forEach { station ->
                    station.visible =
                        it.boardable && station.lineIds.any { allLineIds.contains(it) }
                }
            }
            mapData.stopPoints.forEach {
                if (it.dumbbells.isNotEmpty()) {
                    it.dumbbells.forEach { dumbbell ->
                        dumbbell.visible = dumbbell.firstStation.visible &&
                            dumbbell.secondStation.visible
                    }
                }
            }

            val previousSelectedStopPoint = selectedStopPoint
            selectedStopPoint = this
            // Access state is only sent in accessibility mode, falling back to AccessStep.Blank
            // when no station has the given id, including a null id.
            val stationAccess = if (accessibilityEnabled) {
                stations.firstOrNull { it.stationId == station }?.accessState ?: AccessStep.Blank()
            } else {
                null
            }
            val event = MapEvent.StopPointSelected(
                stopPoint = rawStopPointMapper.toStopPoint(
                    this.rawStopPoint,
                ),
                stationAccess = stationAccess,
                mapStopPoint = this,
                mapLines = allLineIds,
                selectedStationId = station ?: 0,
                forSearch = fromSearch,
                newStation = previousSelectedStopPoint?.stopPointId != selectedStopPoint?.stopPointId,
            )
            mapEvents.value = event
            stopState.value = View.VISIBLE
            zoomedOut = false
            if (awaitingFirstLocation) {
                awaitingFirstLocation = false
                navigationEvents.value = MapPanel.PanelPreview
            }
            return
        }

        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * toInt throws NumberFormatException for non-numeric codes. If no station matches the label's
     * stationId and the current mode, null is passed on, which selectStopPoint turns into
     * selectedStationId 0.
     */
    fun selectStopByIcsCode(icsCode: String) {
        mapData.stopPoints.find { it.rawStopPoint.icsCode == icsCode.toInt() }?.apply {
            val stationId = this.rawStopPoint.label.stationId
            val selectedStation = stations.find {
                val acceptableStation = if (accessibilityEnabled) {
                    it.hasObdeVioLines
                } else {
                    it.hasNormalLines
                }
                it.stationId == stationId && acceptableStation
            }
            selectStopPoint(stopPointId, selectedStation?.stationId, true)
            return
        }

        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }
}
