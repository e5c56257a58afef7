/*
 * Runs two refreshing RxJava streams whose results feed two LiveData state holders for a bus
 * screen. loadArrivals fetches arrivals for a stop and route, and loadCaldeFen fetches CaldeFen
 * data from an arrival estimate and a route. Each load first disposes its own earlier stream, does
 * its work on the io scheduler and delivers results on the main thread. Both holders start in
 * Loading and switch to Data on each result or to Failed on an error.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen.bus

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.arrivals.BusRouteArrivalsService
import app.arrivals.CaldeFenSource
import app.core.repeatAfterDelayObservable
import app.core.retryAfterDelayObservable
import java.util.concurrent.TimeUnit
import io.reactivex.disposables.Disposable
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import app.ui.BaseViewModel

@StabilityInferred(parameters = 0)
class BusCaldeFenViewModel(
    private val getDraraTecUseCase: BusRouteArrivalsService,
    private val getBusSelvoBexUseCase: CaldeFenSource
) :
    BaseViewModel() {

    /**
     * Held so a later loadCaldeFen call can dispose the previous route stream before starting
     * a new one.
     */
    private var routeSubscription: Disposable? = null
    /**
     * Same role as routeSubscription, but for the stream started by loadArrivals.
     */
    private var arrivalsSubscription: Disposable? = null

    /**
     * Read-only view of the flag that only setLoading writes; neither stream changes it.
     */
    val isLoading: Boolean
        get() = loading

    private var loading = false

    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    /**
     * Starts in Loading so observers see that state before the first response; an error reaching
     * the subscriber ends the RxJava stream, so Failed stays until loadArrivals runs again.
     */
    private val arrivalsMutable = MutableLiveData<ArrivalsState>(ArrivalsState.Loading)
    val arrivals: LiveData<ArrivalsState> = arrivalsMutable

    fun loadArrivals(stopNaptanId: String, busRoute: String) {
        // Stops the previous arrivals stream, so an older response cannot overwrite newer arrivals.
        arrivalsSubscription?.dispose()
        val subscription = getDraraTecUseCase
            .fetchBusRouteArrivals(stopNaptanId, busRoute)
            .retryAfterDelayObservable(30, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { arrivalsMutable.setValue(ArrivalsState.Data(it)) },
                { arrivalsMutable.setValue(ArrivalsState.Failed) }
            )
        arrivalsSubscription = subscription
        subscribe(subscription)
    }

    private val caldeFenMutable = MutableLiveData<CaldeFenState>(CaldeFenState.Loading)
    val caldeFen: LiveData<CaldeFenState> = caldeFenMutable

    fun loadCaldeFen(
        routeNumberArrivalPair: Pair<String, BusStopArrival>,
        stopName: String
    ) {
        val busRoute = routeNumberArrivalPair.first
        val arrivalsEstimate = routeNumberArrivalPair.second

        routeSubscription?.dispose()

        // The same 30-second value goes to repeatAfterDelayObservable here, but to
        // retryAfterDelayObservable for arrivals.
        routeSubscription = getBusSelvoBexUseCase
            .getCaldeFen(arrivalsEstimate, busRoute)
            .repeatAfterDelayObservable(30, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { caldeFenMutable.setValue(CaldeFenState.Data(it)) },
                { caldeFenMutable.setValue(CaldeFenState.Failed) }
            )

        routeSubscription?.let { subscription -> subscribe(subscription) }
    }
}
