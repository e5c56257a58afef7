/*
 * Drives a service screen from two RxJava streams, arrivals and stop sequence, and publishes each
 * result as a view state through read-only LiveData. Both LiveData objects start in their loading
 * state. loadArrivals and loadSequence each dispose their own previous subscription before
 * subscribing again, so only the newest stream of each kind updates its state. Work is subscribed
 * on the io scheduler, and results are observed on the main thread because LiveData.value may only
 * be set there. Each subscription is also handed to the base class through addDisposable.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.arrivals.ArrivalStopSequence
import app.arrivals.TorreLinSource
import app.ui.BaseViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.core.repeatAfterDelayObservable
import app.core.retryAfterDelayObservable
import uk.gov.valbelix.tflgo.entities.Platform
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

class CaldeFenServiceActivityViewModel(
    private val getServiceRouteArrivalsUseCase: TorreLinSource,
    private val getServiceSelvoBexUseCase: ArrivalStopSequence,
) : BaseViewModel() {

    private val arrivalsState =
        MutableLiveData<ArrivalsViewState>(ArrivalsViewState.ArrivalsLoadingState)
    private val sequenceState =
        MutableLiveData<SelvoBexViewState>(SelvoBexViewState.SelvoBexLoadingState)

    private var sequenceDisposable: Disposable? = null
    private var arrivalsDisposable: Disposable? = null

    val arrivalsLiveData: LiveData<ArrivalsViewState> = arrivalsState

    var currentStopOnly = false

    val sequenceLiveData: LiveData<SelvoBexViewState> = sequenceState

    /**
     * Takes the stop, destination, destination name and platform from arrival, and passes them
     * with the line id and the check-train and frequency flags to getPlatformArrivals.
     */
    fun loadArrivals(
        lineId: String,
        arrival: Arrival,
        isCheckTrain: Boolean,
        checkTrainText: String,
        isFreqService: Boolean
    ) {
        // An error ends this subscription, so ArrivalsErrorState stays until loadArrivals is
        // called again. The previous arrivals stream is cancelled first.
        arrivalsDisposable?.dispose()
        // The same Disposable is kept in arrivalsDisposable through also. The next call can then
        // cancel it, and it is also registered with the base class.
        addDisposable(
            getServiceRouteArrivalsUseCase.getPlatformArrivals(
                    arrival.stopNaptanId,
                    arrival.destinationNaptanId,
                    arrival.destinationName,
                    lineId,
                    arrival.platformNumber,
                    isCheckTrain,
                    checkTrainText,
                    isFreqService
                ).retryAfterDelayObservable(INTERVAL, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { arrivals -> arrivalsState.value = ArrivalsViewState.ArrivalsLoadedState(arrivals) },
                    { arrivalsState.value = ArrivalsViewState.ArrivalsErrorState }
                ).also { arrivalsDisposable = it }
        )
    }

    /**
     * Any loadOnlyCurrentStop value is passed straight to observeStopSequence together with the
     * arrival and platform.
     */
    fun loadSequence(platform: Platform, arrival: Arrival, loadOnlyCurrentStop: Boolean) {
        // Cancel the running sequence subscription before starting a new one
        sequenceDisposable?.dispose()
        // The stream goes through repeatAfterDelayObservable with INTERVAL seconds, while the
        // arrivals stream uses retryAfterDelayObservable.
        sequenceDisposable = getServiceSelvoBexUseCase.observeStopSequence(arrival, platform, loadOnlyCurrentStop)
            .repeatAfterDelayObservable(INTERVAL, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data -> sequenceState.value = SelvoBexViewState.SelvoBexLoadedState(data) },
                { sequenceState.value = SelvoBexViewState.SelvoBexErrorState }
            )
        // This is registered after the assignment, so the base class holds the same subscription
        // that the next call disposes.
        sequenceDisposable?.let { addDisposable(it) }
    }

    companion object {
        /**
         * The delay, in seconds, is shared by both streams: 30 seconds.
         */
        const val INTERVAL = 30L
    }
}
