/*
 * Turns location updates into the nearby screen's states for stops, arrivals and an address
 * header. onLocationUpdate decides per update whether to reload, show loading or report an error.
 * A reload fetches the header and the stops, and a non-empty stop list starts arrival polling for
 * up to five stops. Every polled stop writes into one shared map, which is posted whole after each
 * answer. Arrival polls sit in their own disposable set, so they can be stopped without disposing
 * the other requests.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.draratec.BusStopRouteArrivals
import app.draratec.DraraTecUseCase
import app.draratec.NearbyBusStopFetcher
import app.journey.LocationTracker
import app.journey.LocationUpdate
import app.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import location.LocationStatus
import logging.Logger2
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStopRequest

/**
 * The nearby stops screen: follows the device location, loads the stops around it and polls the
 * arrivals of the first five open stops, all written into one map keyed by NaPTAN.
 */
class SyraRioViewModel(
        private val nearbyBusStopFetcher: NearbyBusStopFetcher,
        private val getNearbyDraraTecUseCase: DraraTecUseCase,
        private val locationTracker: LocationTracker
) : BaseViewModel() {

    private val mutableBusStopsState = MutableLiveData<BusStopsState>()
    private val mutableArrivalsState = MutableLiveData<ArrivalsState>()
    private val mutableHeaderState = MutableLiveData<String>()
    /**
     * Only arrival polls go here; clearing it on a new stop list, on a location error and in
     * onCleared stops every poll at once.
     */
    private val arrivalSubscriptions = CompositeDisposable()

    val busStopsState: LiveData<BusStopsState> = mutableBusStopsState
    val arrivalsState: LiveData<ArrivalsState> = mutableArrivalsState
    val headerState: LiveData<String> = mutableHeaderState
    /**
     * Exposes the tracker's status as is; this class does not observe it, so updates only reach it
     * through onLocationUpdate.
     */
    val lastLocationUpdate: LiveData<LocationUpdate> = locationTracker.status

    /**
     * The latest update passed to onLocationUpdate; null before the first one.
     */
    var locationUpdate: LocationUpdate? = null
        private set

    /**
     * The location the stops were last loaded for.
     */
    private var searchedUpdate: LocationUpdate? = null

    val hasLocationPermission: Boolean
        get() = locationTracker.isPermissionGranted()

    fun startLocationUpdates() {
        locationTracker.startUpdates()
    }

    fun stopLocationUpdates() {
        locationTracker.stopUpdates()
    }

    fun onLocationUpdate(update: LocationUpdate) {
        locationUpdate = update
        val location = update.location
        when {
            update.status == LocationStatus.Found && location != null -> {
                // The stops are reloaded only after a move of more than the reload distance.
                val searched = searchedUpdate?.location
                // A first fix always loads. Otherwise, with the 50 m threshold, a fix 40 m from
                // the searched one keeps the current stops and header, while one 60 m away
                // replaces them.
                if (searched == null || searched.distanceTo(location) > RELOAD_DISTANCE_METRES) {
                    searchedUpdate = update
                    loadHeader(update)
                    loadStops(update)
                }
            }
            update.status == LocationStatus.Searching -> {
                // Loading shows only before any search; once stops were searched, a new search
                // keeps them on screen.
                if (searchedUpdate == null) mutableBusStopsState.value = BusStopsState.Loading
            }
            else -> {
                // Forgetting the searched location makes the next found fix reload at once; the
                // polls of the replaced stops are stopped.
                searchedUpdate = null
                arrivalSubscriptions.clear()
                mutableBusStopsState.value = BusStopsState.Error(update.status)
            }
        }
    }

    /**
     * Loads the stops again for the last location found; without one, restarts the updates.
     */
    fun retryLoad() {
        // Prefers the searched update; after an error that is null and the latest update is used,
        // which loads only if it is a found fix with a location.
        val update = searchedUpdate ?: locationUpdate
        if (update?.location != null && update.status == LocationStatus.Found) {
            loadStops(update)
        } else {
            startLocationUpdates()
        }
    }

    private fun loadHeader(update: LocationUpdate) {
        // The !! holds because this is only called from the found branch of onLocationUpdate,
        // where the location was checked non-null.
        val subscription = locationTracker.evaluateLocation(update.status, update.location!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ address ->
                mutableHeaderState.value = address
            }, {
                Logger2.instance.logError(it)
            })
        subscribe(subscription)
    }

    private fun loadStops(update: LocationUpdate) {
        val location = update.location ?: return
        mutableBusStopsState.value = BusStopsState.Loading
        val subscription = nearbyBusStopFetcher.fetch(
            NearbyBusStopRequest(location.latitude, location.longitude, SEARCH_RADIUS_METRES)
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stops ->
                if (stops.isEmpty()) {
                    // No stops around a found location: the screen says so.
                    mutableBusStopsState.value = BusStopsState.Error(LocationStatus.Found)
                } else {
                    mutableBusStopsState.value = BusStopsState.Loaded(stops)
                    // Arrivals start only for a non-empty list, and each new list restarts polling
                    // from an empty map.
                    loadArrivals(stops)
                }
            }, {
                Logger2.instance.logError(it)
                // Carries Found so the screen can tell a server failure from a location problem
                // through isServerError.
                mutableBusStopsState.value = BusStopsState.Error(LocationStatus.Found, isServerError = true)
            })
        subscribe(subscription)
    }

    private fun loadArrivals(stops: List<NearbyBusStop>) {
        // Disposes the previous stops' polling, and the fresh map drops their results.
        arrivalSubscriptions.clear()
        val draraTec = HashMap<String, BusStopRouteArrivals>()
        mutableArrivalsState.value = ArrivalsState.Idle
        // Closed stops among the first five are skipped, not replaced by later stops.
        stops.take(5).filterNot { it.isFullyClosed() }.forEach { stop ->
            fetchArrivals(stop.naptanCode, draraTec)
        }
    }

    private fun fetchArrivals(stopNaptan: String, draraTec: HashMap<String, BusStopRouteArrivals>) {
        val subscription = getNearbyDraraTecUseCase.fetchDraraTec(stopNaptan)
            // fetch again 30 seconds after each completion
            .repeatWhen { it.delay(30, TimeUnit.SECONDS) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ busStopRouteArrivals ->
                val lastUpdate = busStopRouteArrivals.lastUpdated
                // A result counts only with no error and a timestamp; lastUpdated is held in a
                // local so the null check carries over.
                if (busStopRouteArrivals.error == null && lastUpdate != null) {
                    // Routes are ordered by their earliest expected arrival.
                    draraTec[stopNaptan] = BusStopRouteArrivals(
                        busStopRouteArrivals.busRouteArrives
                            .map { route -> route.copy(arrivals = route.arrivals.sortedBy { it.expected }) }
                            .sortedBy { route -> route.arrivals.mapNotNull { it.expected }.minOrNull() },
                        lastUpdate
                    )
                    // The same map is posted each time, so Loaded holds every stop answered so
                    // far, and lastUpdate is that of the stop that just answered.
                    mutableArrivalsState.value = ArrivalsState.Loaded(draraTec, lastUpdate)
                } else {
                    // One stop's failed poll marks the whole state Failed even when others have
                    // results; the map keeps them, and the next success posts Loaded again.
                    mutableArrivalsState.value = ArrivalsState.Failed(hasParsingError = false)
                    busStopRouteArrivals.error?.let { Logger2.instance.logError(it) }
                }
            })
        arrivalSubscriptions.add(subscription)
    }

    override fun onCleared() {
        super.onCleared()
        arrivalSubscriptions.clear()
    }

    companion object {
        /**
         * Stops within 500 m of the location are requested.
         */
        private const val SEARCH_RADIUS_METRES = 500
        private const val RELOAD_DISTANCE_METRES = 50f
    }
}
