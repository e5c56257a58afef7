/*
 * Loads and periodically refreshes two pieces of data for one service, its arrivals and its route
 * sequence, and publishes each as LiveData state that starts at Initial. Each fetch subscribes to
 * a use case on the io scheduler and switches to the main thread before posting results. Every
 * emission becomes Success, and any error becomes Error, which ends that subscription under RxJava
 * rules. Both subscriptions go to addDisposable, but only the sequence subscription is also kept
 * here, so calling fetchSequence again replaces it.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import extensions.refreshEvery
import extensions.repeatEvery
import java.util.concurrent.TimeUnit
import usecases.GetServiceRouteArrivalsUseCase
import usecases.GetServiceRouteSequenceUseCase
import uk.gov.valbelix.tflgo.entities.arrivals.Arrival

class ServiceCaldeFenActivityViewModel(
    private val getServiceRouteArrivalsUseCase: GetServiceRouteArrivalsUseCase,
    private val getServiceSelvoBexUseCase: GetServiceRouteSequenceUseCase
) : BaseViewModel() {

    /**
     * Holds only the latest fetchSequence subscription; fetchArrivals never writes it.
     */
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null

    /**
     * Private mutable holders behind the read-only LiveData below, so observers cannot set state
     * themselves.
     */
    private val _arrivalsState = MutableLiveData<ArrivalsState>(ArrivalsState.Initial)
    private val _sequenceState = MutableLiveData<SequenceState>(SequenceState.Initial)
    val arrivalsState: LiveData<ArrivalsState> = _arrivalsState
    val sequenceState: LiveData<SequenceState> = _sequenceState

    fun fetchArrivals(
        lineId: String,
        arrival: Arrival,
        includeDestinationStation: Boolean,
        checkTrainText: String,
        shouldShowCheckTrain: Boolean
    ) {
        // Values from the Arrival are forwarded in the order the use case expects, and
        // REFRESH_TIME_SECONDS is passed to repeatEvery. The observeOn step matters because
        // setValue throws when called off the main thread.
        val d = getServiceRouteArrivalsUseCase.getServiceRouteArrivals(
            arrival.stopNaptanId,
            arrival.destinationNaptanId,
            arrival.destinationName,
            lineId,
            arrival.platformNumber,
            includeDestinationStation,
            checkTrainText,
            shouldShowCheckTrain
        )
            .repeatEvery(REFRESH_TIME_SECONDS, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { arrivals ->
                    _arrivalsState.setValue(ArrivalsState.Success(arrivals))
                },
                { error ->
                    _arrivalsState.setValue(ArrivalsState.Error)
                }
            )
        // This subscription is not kept in disposable, so a later fetchSequence call does not
        // cancel it.
        addDisposable(d)
    }

    fun fetchSequence(lineId: String, arrival: Arrival, isOutbound: Boolean) {
        // Cancel the previous sequence request before starting a new one
        disposable?.dispose()

        // Uses refreshEvery rather than repeatEvery, with the same period.
        disposable = getServiceSelvoBexUseCase.getServiceSelvoBex(arrival, lineId, isOutbound)
            .refreshEvery(REFRESH_TIME_SECONDS, TimeUnit.SECONDS)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { sequence ->
                    _sequenceState.setValue(SequenceState.Success(sequence))
                },
                { _ ->
                    _sequenceState.setValue(SequenceState.Error)
                }
            )
        // Registers the new subscription with the base class as well as keeping it in the field.
        disposable?.let { addDisposable(it) }
    }

    companion object {
        /**
         * Read as seconds by both fetches, so the value 30 means a 30-second period.
         */
        const val REFRESH_TIME_SECONDS: Long = 30
    }
}
