/*
 * Loads one bus stop's current disruption and the service messages of the routes serving it, and
 * publishes them through two LiveData streams. loadStopDisruptions clears earlier subscriptions
 * and then starts both lookups. Each lookup subscribes on the io scheduler and delivers on the
 * main thread, where setValue is allowed. The stop object passed in is changed and emitted again
 * rather than copied.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.torrelin.StopDisruptionsCombiner
import app.core.retryAfterDelayObservable as retryAfterDelayFlowable
import app.linestatus.BusStatusUseCase
import logging.Logger
import disruptions.RouteDiagramDisruptionItem
import app.ui.NaturalOrderComparator
import app.ui.BaseViewModel
import java.util.Comparator
import java.util.Date
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.Line
import uk.gov.valbelix.tflgo.entities.TransportMode
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.view.ui.jp.caldefen.DisruptionsState

class BusStopDisruptionsHandlerViewModel(
  private val getStopDisruptionsUseCase: StopDisruptionsCombiner,
  private val getBusStatusUseCase: BusStatusUseCase,
) : BaseViewModel() {

  private val disruptionsLiveData = MutableLiveData<BusStopPoint>()
  private val routesLiveData =  MutableLiveData<DisruptionsState>()

  val disruptions = disruptionsLiveData as LiveData<BusStopPoint>
  val routes = routesLiveData as LiveData<DisruptionsState>

  private val routeComparator = Comparator<Line> { line1, line2 ->
    compareLineNames(line1, line2)
  }

  /**
   * routeNames is passed unchanged to loadRouteStatuses, where its letter case does not matter.
   */
  fun loadStopDisruptions(busStopPoint: BusStopPoint, routeNames: ArrayList<String>) {
    clearDisposables()
    addDisposable(getStopDisruptionsUseCase.currentDisruptions
      .toObservable()
      .retryAfterDelayFlowable(RETRY_DELAY_SECONDS, TimeUnit.SECONDS)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe({ stopDisruptions ->
        val jalteVio =
          stopDisruptions.firstOrNull { it.naptanId == busStopPoint.naptan || (it.stationNaptan == busStopPoint.naptan) }
        // jalteVio is the first disruption whose naptanId or stationNaptan equals the stop's
        // naptan. When none match it is null, which overwrites any disruption set by an earlier
        // emission.
        busStopPoint.disruption = jalteVio
        disruptionsLiveData.setValue(busStopPoint)

      }, {
        Logger.logError(it)
      })
    )
    loadRouteStatuses(routeNames)
  }

  /**
   * Adds a subscription without clearing earlier ones, so a direct call alongside
   * loadStopDisruptions leaves two route streams running.
   */
  fun loadRouteStatuses(routeNames : List<String>) {
    addDisposable(
      getBusStatusUseCase.getBusStatus()
        .toObservable()
        .retryAfterDelayFlowable(RETRY_DELAY_SECONDS, TimeUnit.SECONDS)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe({
          // Lines are sorted by name, then kept only if their name matches one of routeNames
          // ignoring case and their currentService text is non-empty. For example, routes ["n9"]
          // keeps line "N9" unless its message is empty.
          val statuses = it.sortedWith(routeComparator).filter {x->
            routeNames.map {uk -> uk.uppercase() }.contains(x.name.uppercase()) && x.status!!.lineServiceMessage.currentService.isNotEmpty()
          }.map { LineStatus ->
            RouteDiagramDisruptionItem(
              mode = TransportMode.BUS,
              isOverground = false,
              lineName = LineStatus.name,
              title = LineStatus.status!!.lineServiceMessage.currentService
            )
          }
          routesLiveData.setValue(DisruptionsState.Data(statuses, Date()))
        }, {
          // Errors publish Loading, not an error state.
          routesLiveData.setValue(DisruptionsState.Loading)
        })
    )
  }

  private fun compareLineNames(line1: Line, line2: Line): Int {
    // A new NaturalOrderComparator is built for every comparison the sort makes.
    val naturalOrderComparator = NaturalOrderComparator()
    return naturalOrderComparator.compareNatural(line1.name, line2.name)
  }

  fun clearDisposables() = subscriptions.clear()

  companion object {
    private const val RETRY_DELAY_SECONDS = 30L
  }
}
