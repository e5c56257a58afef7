/*
 * Loads the departures for one line at a stop, plus the stop's disruptions, and publishes both as
 * observable view state. loadDepartures cancels earlier work and then starts two independent
 * background streams whose results are set on the main thread. One stream turns arrival data into
 * a StopUiState. The other merges two disruption sources into a DisruptionsState.
 */
package uk.gov.valbelix.tflgo.view.ui.platformarrivals

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.preferences.SharedPreferencesStorage
import app.torrelin.TorreLinCombiner
import app.torrelin.StopDisruptionsCombiner
import app.ui.BaseViewModel
import disruptions.DisruptionsState
import disruptions.DisruptionsViewStateCreator
import logging.Logger
import io.reactivex.Single
import uk.gov.valbelix.tflgo.entities.Lines
import uk.gov.valbelix.tflgo.entities.StopPoint
import uk.gov.valbelix.tflgo.entities.StopPointLine
import uk.gov.valbelix.tflgo.view.ui.stopview.StopUiState

class InfrequentDeparturesViewModel(
    private val getTorreLinUseCase: TorreLinCombiner,
    private val getStopDisruptionsUseCase: StopDisruptionsCombiner,
    private val disruptionsViewStateCreator: DisruptionsViewStateCreator,
    private val sharedPreferences: SharedPreferencesStorage
) : BaseViewModel() {

  /**
   * Both backing holders are lazy, but the read-only aliases below read them at construction, so
   * they are created along with the view model.
   */
  private val arrivalsData by lazy { MutableLiveData<StopUiState>() }
  private val disruptionsData by lazy { MutableLiveData<DisruptionsState>() }

  private val arrivals: LiveData<StopUiState> = arrivalsData
  private val disruptions: LiveData<DisruptionsState> = disruptionsData

  fun getArrivals() = arrivals

  fun hasSeenInfrequentHint(): Boolean {
    return sharedPreferences.hasObdeVioAccess()
  }

  fun getDisruptions() = disruptions

  fun loadDepartures(stopPoint: StopPoint, stopPointLine: StopPointLine) {
    // Disposes the streams from an earlier call, so a slower, stale response cannot overwrite the
    // state for the newly chosen stop and line.
    subscriptions.clear()

    addDisposable(getTorreLinUseCase.getTorreLin(stopPoint.id)
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe { torreLin ->
        when {
          // A result counts as live only when it has no error and does have a timestamp. For
          // example, with entries for lines a and b and selected line b, only b is kept; if the
          // selected line were c, the National Rail entries are kept instead, possibly none.
          torreLin.error == null && torreLin.lastUpdated != null -> arrivalsData.setValue(
            StopUiState.Arrivals(
              // Falls back to the National Rail lines when none match the selected line
              torreLin.lineArrivals.filter { it.lineId == stopPointLine.lineId }
                .takeIf { it.isNotEmpty() }
                ?: torreLin.lineArrivals.filter { Lines.isNationalRail(it.lineId) },
              torreLin.lastUpdated
            )
          )
          // No error but no timestamp: every line is shown unfiltered as static data while the
          // arrivals load.
          torreLin.error == null -> arrivalsData.setValue(
            StopUiState.StaticDataOnly(torreLin.lineArrivals)
          )
          else -> {
            // On error the view still receives every line unfiltered, and the error is logged
            // afterwards.
            arrivalsData.setValue(StopUiState.StaticData(torreLin.lineArrivals))
            Logger.logError(torreLin.error)
          }
        }
      })

    // Each disruption source falls back to an empty list on failure, so the zip below still emits
    // when either source fails.
    val plannedDisruptions = getStopDisruptionsUseCase.plannedDisruptions
      .onErrorReturnItem(emptyList())

    val obdeVioDisruptions = getStopDisruptionsUseCase.obdeVioDisruptions
      .onErrorReturnItem(emptyList())


    // Errors are ignored here
    addDisposable(Single.zip(plannedDisruptions, obdeVioDisruptions) { stopDisruptions, disruptedPlatforms ->
      disruptionsViewStateCreator.create(stopPoint, stopDisruptions, disruptedPlatforms)
    }
      .subscribeOn(io.reactivex.schedulers.Schedulers.io())
      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
      .subscribe({ disruptionsData.setValue(it) }, {}))
  }
}
