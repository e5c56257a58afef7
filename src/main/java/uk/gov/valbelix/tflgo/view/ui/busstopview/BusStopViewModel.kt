/*
 * Polls arrival predictions for one bus stop, merges each batch with arrivals still expected
 * within the last minute, and publishes the result as a BusStopViewState. loadArrivals drives the
 * polling and hands each successful batch to mergeArrivals, which keeps the arrivals list between
 * batches and writes arrivalsState. filteredArrivals then narrows that state to the route number
 * set through setRouteNumber, or passes it through when clearRouteNumber has set the filter to
 * null. It also reports location permission and starts location updates through the tracker.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.linestatus.colors.isEmptyArrival as isEmpty
import app.draratec.DraraTecUseCase
import app.journey.LocationTracker
import app.journey.LocationUpdate
import app.ui.BaseViewModel
import io.reactivex.schedulers.Schedulers
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import java.util.Date
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop

class BusStopViewModel(
    private val getNearbyDraraTecUseCase: DraraTecUseCase,
    private val getLocationUpdatesUseCase: LocationTracker
) : BaseViewModel() {

    private val arrivalsState = MutableLiveData<BusStopViewState>()

    /**
     * Null means no route filter, which is the starting value.
     */
    private val routeNumberFilter = MutableLiveData<String?>(null)

    /**
     * Arrivals kept from the previous merge; entries that isEmpty marks are dropped before
     * storing, so they are never carried over.
     */
    private val arrivals: ArrayList<Pair<String, BusStopArrival>> = ArrayList()

    var visible: Boolean = false

    val filteredArrivals: LiveData<BusStopViewState> =
        routeNumberFilter.switchMap { routeNumber: String? ->
            if (routeNumber == null) {
                arrivalsState
            } else {
                // Re-derived on every arrivalsState change, so the filtered view follows each new
                // batch without another setRouteNumber call.
                arrivalsState.switchMap { state ->
                    if (state is BusStopViewState.Data) {
                        // Route ids are matched ignoring case, so a filter of "n29" keeps entries
                        // for route "N29".
                        val filtered = state.routes.filter { (route, _) ->
                            route.equals(routeNumber, ignoreCase = true)
                        }

                        val panelState = if (filtered.any { !it.second.isEmpty() }) {
                            BusStopStyle.FlatStyle
                        } else {
                            BusStopStyle.ExpandedStyle
                        }

                        // When the stop has no routes at all the panel is Compact. Otherwise it is
                        // Flat when any kept entry is not isEmpty, and Expanded when none is,
                        // including when the route has no entries.
                        val eventPanelState =
                            if (state.routes.isEmpty()) BusStopStyle.CompactStyle else panelState

                        MutableLiveData<BusStopViewState>().apply {
                            value = BusStopViewState.Data(
                                filtered, state.lastUpdated, eventPanelState
                            )
                        }
                    } else {
                        // Loading and ErrorState pass through unchanged.
                        MutableLiveData(state)
                    }
                }
            }
        }


    private fun mergeArrivals(
        arrivals: List<Pair<String, BusStopArrival>>,
        lastUpdated: Date
    ) {
        // A previous arrival is carried over while the clock is less than 60 s past its expected
        // time and its vehicle id is absent from the new batch. For example, one expected at
        // 1,000,000 ms qualifies until the clock reaches 1,060,000 ms. A null expected time counts
        // as 0, so it never qualifies on time.
        val expired =
            this.arrivals.filter {
                Date().time < (it.second.expected?.time ?: 0L) + 60000L
                        && arrivals.none { (_, busStopArrival) ->
                    busStopArrival.vehicleId == it.second.vehicleId
                }
            }

        // Carried-over arrivals come before the new batch, and the combined list is not re-sorted.
        val newList = expired + arrivals

        this.arrivals.clear()
        // Placeholder arrivals are not kept for the next merge
        this.arrivals.addAll(
            newList.filter { (_, busStopArrival) -> !busStopArrival.isEmpty() }
        )

        // Unlike the filtered path, a list where every entry isEmpty, or an empty list, gives
        // CompactStyle here.
        val panelState = if (newList.any { !it.second.isEmpty() }) {
            BusStopStyle.FlatStyle
        } else {
            BusStopStyle.CompactStyle
        }

        // The published list still holds entries that isEmpty marks, even though those were left
        // out of the stored arrivals.
        arrivalsState.value = BusStopViewState.Data(
            newList, lastUpdated, panelState
        )
    }

    fun clearRouteNumber() {
        routeNumberFilter.value = null
    }

    /**
     * Returns null without requesting updates when location permission is missing; otherwise
     * updates are requested before the status LiveData is returned.
     */
    fun loadLocationStops(): LiveData<LocationUpdate>? = if (getLocationUpdatesUseCase.isPermissionGranted()) {
        getLocationUpdatesUseCase.requestUpdates()
        getLocationUpdatesUseCase.status
    } else {
        null
    }

    fun isLocationActive(): Boolean = getLocationUpdatesUseCase.isPermissionGranted()

    fun loadArrivals(nearbyBusStop: NearbyBusStop) {
        // Clearing all subscriptions first means only one stop is polled at a time, and Loading
        // shows until the first result arrives.
        subscriptions.clear()
        arrivalsState.value = BusStopViewState.Loading

        val sub = getNearbyDraraTecUseCase.fetchDraraTec(nearbyBusStop.naptanCode)
            // Fetch again 30 seconds after each completed fetch
            .repeatWhen { it.delay(30, TimeUnit.SECONDS) }
            .subscribeOn(Schedulers.io())
            .observeOn(MainThreadSchedulers.mainThread())
            .subscribe {
                when {
                    // An error result takes precedence. The stored arrivals are kept, so the next
                    // successful batch can still carry them over. A result with neither an error
                    // nor lastUpdated changes nothing.
                    it.error != null -> {
                        arrivalsState.value = BusStopViewState.ErrorState
                        Logger.error(it.error)
                    }
                    it.lastUpdated != null -> {
                        val combinedArrivals = arrayListOf<Pair<String, BusStopArrival>>()
                        it.busRouteArrives.forEach { routeArrivals ->
                            val arrivals = if (routeArrivals.arrivals.isEmpty()) {
                                // A route with no arrivals still gets one entry, an arrival with
                                // every field null, so the route still appears in the list.
                                listOf(
                                    routeArrivals.routeId to BusStopArrival(
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null,
                                        null
                                    )
                                )
                            } else {
                                routeArrivals.arrivals.asSequence().map { arrival ->
                                    routeArrivals.routeId to arrival
                                }.toList()
                            }
                            combinedArrivals.addAll(arrivals)
                        }
                        mergeArrivals(
                            combinedArrivals,
                            it.lastUpdated
                        )
                    }
                }
            }
        addDisposable(sub)
    }

    fun setRouteNumber(routeNumber: String) {
        routeNumberFilter.value = routeNumber
    }
}
