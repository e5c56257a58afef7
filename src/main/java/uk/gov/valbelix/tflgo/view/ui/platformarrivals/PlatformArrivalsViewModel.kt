/*
 * Polls arrivals for one platform and publishes each result as PlatformArrivalsState through
 * read-only LiveData. loadArrivals cancels any earlier poll, fetches on a background thread and
 * sets every result on the main thread.
 */
package uk.gov.valbelix.tflgo.view.ui.platformarrivals

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import arrivals.GetPlatformArrivalsUseCase
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.StopPoint

class PlatformArrivalsViewModel(
    private val getPlatformArrivalsUseCase: GetPlatformArrivalsUseCase
) : BaseViewModel() {

  private val arrivalsData = MutableLiveData<PlatformArrivalsState>()

  private val arrivalsView: LiveData<PlatformArrivalsState> = arrivalsData

  fun getArrivalsLiveData() = arrivalsView

  fun loadArrivals(platform: Platform, stopPoint: StopPoint) {
    // Stops the previous platform's poll so that it cannot keep overwriting the state after the
    // user switches platforms.
    subscriptions.clear()

    // Each time a fetch completes successfully, it is run again 30 seconds later. An error ends
    // the polling for good and sets Error with isServerError always true, whatever the failure
    // was.
    addDisposable(getPlatformArrivalsUseCase.getArrivalsForPlatform(platform, stopPoint)
            .repeatWhen { it.delay(30L, TimeUnit.SECONDS) }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ arrivals ->
              arrivalsData.setValue(
                      PlatformArrivalsState.Data(
                              arrivals = arrivals.arrivalsByDestination,
                              lastUpdated = arrivals.lastUpdated
                      )
              )
            },
                    { arrivalsData.setValue(PlatformArrivalsState.Error(true)) }
            ))
  }
}
