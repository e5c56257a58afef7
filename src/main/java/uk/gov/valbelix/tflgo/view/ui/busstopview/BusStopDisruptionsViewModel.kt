/*
 * Publishes two views of a bus stop's disruptions: the stop record with its matching disruption
 * attached, and the service messages of the stop's routes as a DisruptionsState.
 * loadStopDisruptions is the entry point: it cancels every running stream, subscribes to the stop
 * disruptions and then starts loadCaldeFen with the route names. Both streams fetch on the io
 * scheduler, deliver on the main thread and pass through retryAfterDelayFlowable with a 30 second
 * delay. They are registered with addDisposable, so clearSubscriptions stops them together.
 */
package uk.gov.valbelix.tflgo.view.ui.busstopview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.retryAfterDelayObservable as retryAfterDelayFlowable
import app.linestatus.BusStatusUseCase
import app.torrelin.StopDisruptionsCombiner
import app.ui.NaturalOrderComparator
import app.ui.BaseViewModel
import io.reactivex.schedulers.Schedulers
import logging.Logger
import io.reactivex.android.schedulers.AndroidSchedulers as MainThreadSchedulers
import disruptions.RouteDiagramDisruptionItem as CaldeFenDisruptionItem
import java.util.Date
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.nearby.NearbyBusStop
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState

class BusStopDisruptionsViewModel(
    private val getStopDisruptionsUseCase: StopDisruptionsCombiner,
    private val getBusStatusUseCase: BusStatusUseCase
) : BaseViewModel() {

    private val stopDisruptionsState = MutableLiveData<NearbyBusStop>()

    private val caldeFenState = MutableLiveData<DisruptionsState>()

    val stopDisruptionsLiveData: LiveData<NearbyBusStop> = stopDisruptionsState

    val caldeFenLiveData: LiveData<DisruptionsState> = caldeFenState


    /**
     * Orders lines by name through compareLinesByName, so the route list in loadCaldeFen comes out
     * in a stable name order.
     */
    private val lineComparator = Comparator<Line> { line1, line2 ->
        compareLinesByName(line1, line2)
    }

    private fun compareLinesByName(line1: Line, line2: Line): Int {
        // A fresh comparator is built for every comparison made during a sort.
        val comparator = NaturalOrderComparator()

        return comparator.compareNatural(line1.name, line2.name)
    }

    fun clearSubscriptions() {
        subscriptions.clear()
    }

    /**
     * Keeps only lines whose name matches one of routeNames ignoring case and whose current
     * service message is non-empty, so a route with no message produces no item. For example,
     * routeNames ["n29", "25"] with lines N29 (message set) and 25 (empty message) gives one item,
     * for N29.
     */
    fun loadCaldeFen(routeNames: List<String>) {
        val sub =
            getBusStatusUseCase.getBusStatus().toObservable().retryAfterDelayFlowable(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe({ newStats ->
                    val sortedStats = newStats.sortedWith(lineComparator)

                    val uppercaseRouteNames = routeNames.map { it.uppercase() }

                    val filteredStats: ArrayList<Line> = arrayListOf()
                    for (stat in sortedStats) {
                        val statName = stat.name.uppercase()
                        if (uppercaseRouteNames.contains(statName)) {
                            val status = stat.status!!
                            val serviceMsg = status.lineServiceMessage
                            val currentServiceMsg = serviceMsg.currentService
                            if (currentServiceMsg.isNotEmpty()) {
                                filteredStats.add(stat)
                            }
                        }
                    }

                    val disruptionItems: ArrayList<CaldeFenDisruptionItem> = arrayListOf()
                    for (stat in filteredStats) {
                        val item = CaldeFenDisruptionItem(
                            TransportMode.BUS,
                            false,
                            stat.name,
                            stat.status!!.lineServiceMessage.currentService
                        )
                        disruptionItems.add(item)
                    }

                    // The timestamp is the device clock when the batch is delivered, not a time
                    // taken from the status data.
                    val lastUpdated = Date()
                    caldeFenState.value = DisruptionsState.Data(disruptionItems, lastUpdated)
                },
                    { e ->
                        Logger.error(e)
                        // On an error the state goes back to Loading after logging, so observers
                        // never see an error state from this stream.
                        caldeFenState.value = DisruptionsState.Loading
                    })
        addDisposable(sub)
    }

    fun loadStopDisruptions(nearbyBusStop: NearbyBusStop, routeNames: ArrayList<String>) {
        // This must run before loadCaldeFen below, or the route-diagram stream would be
        // cancelled as well.
        clearSubscriptions()
        val sub =
            getStopDisruptionsUseCase.currentDisruptions.toObservable().retryAfterDelayFlowable(
                30,
                TimeUnit.SECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe({ disruptions ->
                    val disruption = disruptions.firstOrNull {
                        // Takes the first disruption whose naptanId or stationNaptan equals the
                        // stop's naptanCode; with no match the result is null.
                        it.naptanId == nearbyBusStop.naptanCode
                            || it.stationNaptan == nearbyBusStop.naptanCode
                    }
                    // The caller's NearbyBusStop is changed in place and the same instance is
                    // republished, so a null here clears a disruption set by an earlier batch.
                    nearbyBusStop.disruption = disruption
                    stopDisruptionsState.value = nearbyBusStop
                },
                    DisruptionsErrorLogger)
        addDisposable(sub)

        loadCaldeFen(routeNames)
    }

    /**
     * Error handler for the stop disruptions stream: it only logs, leaving stopDisruptionsLiveData
     * at its last value.
     */
    private object DisruptionsErrorLogger : (Throwable) -> Unit {

        override fun invoke(e: Throwable) {
            Logger.error(e)
        }
    }
}
