/*
 * Polls one bus stop's arrivals every 30 seconds and publishes them as BusStopViewState,
 * optionally narrowed to one route number. loadArrivalsForStop feeds arrivalsLiveData through
 * updateArrivals, which merges each fetch with recently seen arrivals held in allArrivals.
 * filteredArrivals applies the route filter set by setRouteNumber or clearRouteNumber on top of
 * that, and recomputes the style.
 */
package uk.gov.valbelix.tflgo.view.ui.nearby.dualviewbuses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import app.linestatus.colors.isEmptyArrival as isActive
import app.draratec.DraraTecUseCase
import app.journey.LocationTracker
import logging.Logger
import app.ui.BaseViewModel
import java.util.Date
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival
import uk.gov.valbelix.tflgo.entities.minevia.BusStopPoint
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopStyle.CompactStyle
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopStyle.ExpandedStyle
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopStyle.FlatStyle
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopViewState
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopViewState.ErrorState
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopViewState.Data as LoadedState
import uk.gov.valbelix.tflgo.view.ui.busstopview.BusStopViewState.Loading as LoadingState

class BusStopHandlerViewModel(
  private val getNearbyDraraTecUseCase: DraraTecUseCase,
  private val getLocationUpdatesUseCase: LocationTracker,
) : BaseViewModel() {

  private val arrivalsLiveData = MutableLiveData<BusStopViewState>()
  private val routeNumberLiveData = MutableLiveData<String?>(null)

  /**
   * Carries arrivals between polls and holds only entries for which isActive() is false.
   */
  private var allArrivals= mutableListOf<Pair<String, BusStopArrival>>()

  val filteredArrivals = routeNumberLiveData.switchMap { routeNumber ->
    if (routeNumber == null) {
      arrivalsLiveData
    } else {
      arrivalsLiveData.switchMap { busStopViewState ->
        if (busStopViewState is LoadedState) {
          MutableLiveData<BusStopViewState>().also { result ->
            val filteredArrivals = busStopViewState.routes.filter { route ->
              route.first.equals(routeNumber, true)
            }
            // The style is Flat if any matching arrival has isActive() false, and Expanded
            // otherwise, including when no route matches.
            val busStopStyle =
              if (filteredArrivals.isNotEmpty() && filteredArrivals.any { arrival -> !arrival.second.isActive() }) {
                FlatStyle
              } else {
                ExpandedStyle
              }

            // if there are no arrivals, override the style
            val style = if (busStopViewState.routes.isEmpty()) {
              // This checks the unfiltered routes, so Compact applies only when the stop reported
              // nothing at all.
              CompactStyle
            } else {
              busStopStyle
            }

            result.setValue(LoadedState(filteredArrivals, busStopViewState.lastUpdated, style))
          }
        } else {
          // Loading and error states pass through unchanged.
          MutableLiveData(busStopViewState)
        }
      }
    }
  }

  fun clearRouteNumber() {
    routeNumberLiveData.setValue(null)
  }

  fun setRouteNumber(routeNumber: String) {
    routeNumberLiveData.setValue(routeNumber)
  }

  fun loadArrivalsForStop(busStopPoint: BusStopPoint) {
    // With a null naptan nothing happens: no Loading state is set and the previous poll keeps
    // running.
    busStopPoint.naptan?.let { naptan ->
      subscriptions.clear()

      arrivalsLiveData.setValue(LoadingState)

      addDisposable(
        getNearbyDraraTecUseCase.fetchDraraTec(naptan)
          .repeatWhen { it.delay(RETRY_DELAY_SECONDS, TimeUnit.SECONDS) }
          .subscribeOn(io.reactivex.schedulers.Schedulers.io())
          .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
          .subscribe({ arrivalsResponse ->
            if (arrivalsResponse.error == null) {
              // A response without lastUpdated is ignored, and the previous state stays shown.
              arrivalsResponse.lastUpdated?.let { lastUpdated ->
                val arrivals = arrivalsResponse.busRouteArrives.flatMap { busStopRouteArrivals ->
                  if (busStopRouteArrivals.arrivals.isEmpty()) {
                    // A route with no arrivals still gets one entry with all fields null, so it
                    // stays listed.
                    listOf(busStopRouteArrivals.routeId to BusStopArrival(null, null, null, null, null, null, null, null))
                  } else {
                    busStopRouteArrivals.arrivals.map { busStopArrival ->
                      busStopRouteArrivals.routeId to busStopArrival
                    }
                  }
                }
                updateArrivals(arrivals, lastUpdated)
              }
            } else {
              arrivalsLiveData.setValue(ErrorState)
              Logger.logException(arrivalsResponse.error)
            }
          }))
    }
  }

  private fun updateArrivals(newData: List<Pair<String, BusStopArrival>>, lastUpdated: Date) {
    // keeps earlier arrivals that are less than a minute past their expected time and no longer reported
    val toKeep = allArrivals.filter {
      // A missing expected time counts as 0, so such entries never pass the time check.
      val expected = it.second.expected?.time ?: 0L
      // Matches by vehicleId, so an earlier entry is dropped as soon as its vehicle appears in the
      // new data.
      val isMissingFromNewData = newData.none { arrival -> arrival.second.vehicleId == it.second.vehicleId }
      // Example: an entry expected at 100000 ms, checked at 150000 ms, gives 150000 < 160000, so
      // it is kept; from 160000 ms on it is dropped.
      Date().time < expected + 60000L && isMissingFromNewData
    }
    val finalData = toKeep + newData

    allArrivals.clear()
    // Only entries with isActive() false carry into the next poll, while finalData still publishes
    // all of them.
    allArrivals.addAll(
      (toKeep + newData).filter {
        !it.second.isActive()
      }
    )

    // Compact when there are no entries or every entry has isActive() true; otherwise Flat.
    val style = when {
      finalData.isEmpty() -> CompactStyle
      finalData.all { it.second.isActive() } -> CompactStyle
      else -> FlatStyle
    }

    arrivalsLiveData.setValue(LoadedState(finalData, lastUpdated, style))
  }

  companion object {
    private const val RETRY_DELAY_SECONDS = 30L
  }
}
