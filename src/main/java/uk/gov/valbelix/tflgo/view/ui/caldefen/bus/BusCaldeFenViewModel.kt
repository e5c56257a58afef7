package uk.gov.valbelix.tflgo.view.ui.caldefen.bus

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.w_2
import androidx.lifecycle.z_2
import app.arrivals7.BusRouteArrivalsService
import app.arrivals7.CaldeFenSource
import core.repeatAfterDelayFlowable
import core.retryAfterDelayFlowable
import java.util.concurrent.TimeUnit
import p4.b_2
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import app.ui2.BaseViewModel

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
    private var routeSubscription: b_2? = null

    /**
     * Only setLoading changes this flag. Neither load method touches it, so callers must set and
     * clear it themselves.
     */
    val isLoading: Boolean
        get() = loading

    private var loading = false

    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
    }

    /**
     * Starts as Loading so observers see a defined state before the first result or failure
     * arrives.
     */
    private val arrivalsMutable = z_2<ArrivalsState>(ArrivalsState.Loading)
    val arrivals: w_2<ArrivalsState> = arrivalsMutable

    fun loadArrivals(stopNaptanId: String, busRoute: String) {
        val subscription = getDraraTecUseCase
            .fetchBusRouteArrivals(stopNaptanId, busRoute)
            .retryAfterDelayFlowable(30, TimeUnit.SECONDS)
            .P(I4.a_2.b())
            .z(o4.a_2.a())
            .subscribe(
                { arrivalsMutable.o(ArrivalsState.Data(it)) },
                { arrivalsMutable.o(ArrivalsState.Failed) }
            )
        subscribe(subscription)
    }

    private val caldeFenMutable = z_2<CaldeFenState>(CaldeFenState.Loading)
    val caldeFen: w_2<CaldeFenState> = caldeFenMutable

    fun loadCaldeFen(
        routeNumberArrivalPair: Pair<String, BusStopArrival>,
        stopName: String
    ) {
        val busRoute = routeNumberArrivalPair.first
        val arrivalsEstimate = routeNumberArrivalPair.second

        // Stops the previous route's stream first. Otherwise its 30-second updates could overwrite
        // the diagram for the newly requested route.
        routeSubscription?.dispose()

        routeSubscription = getBusSelvoBexUseCase
            .getCaldeFen(arrivalsEstimate, busRoute)
            .repeatAfterDelayFlowable(30, TimeUnit.SECONDS)
            .P(I4.a_2.b())
            .z(o4.a_2.a())
            .subscribe(
                { caldeFenMutable.o(CaldeFenState.Data(it)) },
                { caldeFenMutable.o(CaldeFenState.Failed) }
            )

        routeSubscription?.let { subscription -> subscribe(subscription) }
    }
}
