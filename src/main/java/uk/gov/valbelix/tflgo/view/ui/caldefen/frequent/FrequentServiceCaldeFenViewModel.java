/*
 * Loads arrivals and a stop sequence through two use cases, and publishes each outcome on its own
 * LiveData as a Loading, Loaded or Error state. Each load method runs its use case on the Rx io
 * scheduler, passes a 30-second limit to Timeouts and delivers the result on the Android main
 * thread. Starting a new load of one kind disposes the earlier subscription of that kind, so a
 * late result from an old request cannot overwrite a newer one. The two kinds share no state and
 * can be called in any order.
 */
package uk.gov.valbelix.tflgo.view.ui.caldefen.frequent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.ui.BaseViewModel;

import domain.ArrivalsResult;
import domain.ArrivalsUseCase;
import domain.SequenceResult;
import domain.SequenceUseCase;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.functions.Consumer;

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival;

import util.Timeouts;

public final class FrequentServiceCaldeFenViewModel extends BaseViewModel {
    /**
     * Read-only view of the same object as arrivalsState, handed to observers; sequence pairs with
     * sequenceState in the same way.
     */
    private final LiveData<ArrivalsState> arrivals;
    private final MutableLiveData<ArrivalsState> arrivalsState;
    private final ArrivalsUseCase arrivalsUseCase;
    private final LiveData<SequenceState> sequence;
    private final MutableLiveData<SequenceState> sequenceState;
    private final SequenceUseCase sequenceUseCase;
    /**
     * Holds the running sequence request, kept apart from arrivalsSubscription so that each kind
     * cancels only its own.
     */
    private Disposable subscription;
    private Disposable arrivalsSubscription;

    public FrequentServiceCaldeFenViewModel(ArrivalsUseCase getServiceRouteArrivalsUseCase, SequenceUseCase getServiceSelvoBexUseCase) {
        this.arrivalsUseCase = getServiceRouteArrivalsUseCase;
        this.sequenceUseCase = getServiceSelvoBexUseCase;
        // Both states start at Loading, so an observer sees Loading before any load method is
        // called.
        MutableLiveData<ArrivalsState> mutableLiveData = new MutableLiveData<>(ArrivalsState.Loading.INSTANCE);
        this.arrivalsState = mutableLiveData;
        MutableLiveData<SequenceState> mutableLiveData2 = new MutableLiveData<>(SequenceState.Loading.INSTANCE);
        this.sequenceState = mutableLiveData2;
        this.arrivals = mutableLiveData;
        this.sequence = mutableLiveData2;
    }

    public final LiveData<ArrivalsState> getArrivals() {
        return this.arrivals;
    }

    public final LiveData<SequenceState> getSequence() {
        return this.sequence;
    }

    public final void loadArrivals(String naptanId, List<String> allNaptanIds, String platform, String lineId, String direction, boolean isRestricted, String checkTrainText) {
        // Observing on the main thread is needed because the consumers call LiveData.setValue,
        // which must run on the main thread.
        Observable observeOn = Timeouts.withTimeout(this.arrivalsUseCase.execute(naptanId, allNaptanIds, platform, lineId, direction, isRestricted, checkTrainText), 30L, TimeUnit.SECONDS).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
        Consumer consumer = result -> this.arrivalsState.setValue(new ArrivalsState.Loaded((ArrivalsResult) result));
        // Any error signal becomes the single Error state, and its details are dropped.
        Consumer consumer2 = error -> this.arrivalsState.setValue(ArrivalsState.Error.INSTANCE);
        if (this.arrivalsSubscription != null) {
            this.arrivalsSubscription.dispose();
        }
        // The state is not set back to Loading here, so observers keep the last Loaded or Error
        // value until this request ends.
        Disposable subscribe = observeOn.subscribe(consumer, consumer2);
        // The previous arrivals request is cancelled; each call adds its own subscription.
        this.arrivalsSubscription = subscribe;
        addSubscription(subscribe);
    }

    public final void loadSequence(String lineId, Arrival arrival, List<String> naptanIds, boolean isRestricted) {
        // Cancel any sequence request still running.
        Disposable subscription = this.subscription;
        if (subscription != null) {
            subscription.dispose();
        }
        // Uses the same threading as loadArrivals, but goes through Timeouts.withTimeLimit rather
        // than withTimeout.
        Observable observeOn = Timeouts.withTimeLimit(this.sequenceUseCase.execute(arrival, lineId, naptanIds, isRestricted), 30L, TimeUnit.SECONDS).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
        Consumer consumer = result -> this.sequenceState.setValue(new SequenceState.Loaded((SequenceResult) result));
        Consumer consumer2 = error -> this.sequenceState.setValue(SequenceState.Error.INSTANCE);
        this.subscription = observeOn.subscribe(consumer, consumer2);
        Disposable subscription2 = this.subscription;
        if (subscription2 != null) {
            addSubscription(subscription2);
        }
    }
}
