/*
 * Keeps arrival predictions current for up to the first five bus stops that are not fully closed,
 * refetching each one 30 seconds after its previous fetch completes. loadStops drops the earlier
 * polling and creates one fresh map. Every fetchArrivals call writes into that map under its
 * stop's naptan. As a result, each Loaded state carries every stop fetched so far, not just the
 * stop that triggered it.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.draratec.DraraTecUseCase
import app.draratec.BusStopRouteArrivals
import logging.Logger2
import app.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.view.ui.nearby.ArrivalsState

class BusStopsListViewModel(
        private val getNearbyDraraTecUseCase: DraraTecUseCase
) : BaseViewModel() {

    private val mutableState = MutableLiveData<ArrivalsState>()

    val state: LiveData<ArrivalsState> = mutableState

    private fun fetchArrivals(
            busStop: BusStopPoint, draraTec: HashMap<String, BusStopRouteArrivals>
    ) {
        // A stop without a naptan is skipped without any state change or fetch.
        busStop.naptan?.let { stopNaptan ->
            mutableState.value = ArrivalsState.Idle

            val subscription = getNearbyDraraTecUseCase.fetchDraraTec(stopNaptan)
                // fetch again 30 seconds after each completion
                .repeatWhen {
                    // repeatWhen resubscribes only after the fetch completes normally, so each
                    // stop is polled on its own 30-second cycle.
                    it.delay(30, TimeUnit.SECONDS)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ busStopRouteArrivals ->
                    if (busStopRouteArrivals.error == null) {
                        // A response with no lastUpdated sets Idle and leaves that stop's previous
                        // entry in the map untouched.
                        busStopRouteArrivals.lastUpdated?.let { lastUpdate ->
                            val arrivalsSortedByExpected =
                                busStopRouteArrivals.busRouteArrives.map { routeArrival ->
                                    routeArrival.copy(arrivals = routeArrival.arrivals.sortedBy { it.expected })
                                }
                            // Stops' routes are ordered by their earliest expected arrival, for
                            // example earliest times 5 and 2 give the order 2, 5. A route with no
                            // expected time sorts first, because sortedBy ranks null below any
                            // value.
                            draraTec[stopNaptan] = BusStopRouteArrivals(
                                arrivalsSortedByExpected.sortedBy {
                                    it.arrivals.mapNotNull { arrival -> arrival.expected }.minOrNull()
                                },
                                lastUpdate
                            )
                            // The whole shared map is published, so earlier results for other
                            // stops are included.
                            mutableState.value = ArrivalsState.Loaded(draraTec, lastUpdate)
                        } ?: run {
                            mutableState.value = ArrivalsState.Idle
                        }
                    } else {
                        mutableState.value = ArrivalsState.Failed(hasParsingError = false)
                        busStopRouteArrivals.error?.let { Logger2.instance.logError(it) }
                    }
                })
            subscribe(subscription)
        }
    }

    fun loadStops(stops: List<BusStopPoint>) {
        // Clears the subscriptions registered through subscribe, so stops from a previous list
        // stop polling before new ones start.
        subscriptions.clear()
        val draraTec = HashMap<String, BusStopRouteArrivals>()
        // Stops beyond the first five are never fetched.
        val BusStops = stops.take(5)
        for (busStop in BusStops) {
            // exclude fully suspended stops from fetch
            if (busStop.isFullyClosed().not()) {
                fetchArrivals(busStop, draraTec)
            }
        }
    }
}
