package uk.gov.valbelix.tflgo.view.ui.caldefen.frequent;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import base.BaseViewModel;

import domain.ArrivalsResult;
import domain.ArrivalsUseCase;
import domain.SequenceResult;
import domain.SequenceUseCase;

import fc.j_2;

import ic.b_2;

import java.util.List;
import java.util.concurrent.TimeUnit;

import kc.d_2;

import uk.gov.valbelix.tflgo.entities.arrivals.Arrival;

import util.Timeouts;

public final class FrequentServiceCaldeFenViewModel extends BaseViewModel {
    private final LiveData<ArrivalsState> arrivals;
    private final MutableLiveData<ArrivalsState> arrivalsState;
    private final ArrivalsUseCase arrivalsUseCase;
    private final LiveData<SequenceState> sequence;
    private final MutableLiveData<SequenceState> sequenceState;
    private final SequenceUseCase sequenceUseCase;
    private b_2 subscription;

    public FrequentServiceCaldeFenViewModel(ArrivalsUseCase getServiceRouteArrivalsUseCase, SequenceUseCase getServiceSelvoBexUseCase) {
        this.arrivalsUseCase = getServiceRouteArrivalsUseCase;
        this.sequenceUseCase = getServiceSelvoBexUseCase;
        // Both streams start as Loading, so observers get a state before any request completes.
        MutableLiveData<ArrivalsState> mutableLiveData = new MutableLiveData<>(ArrivalsState.Loading.INSTANCE);
        this.arrivalsState = mutableLiveData;
        MutableLiveData<SequenceState> mutableLiveData2 = new MutableLiveData<>(SequenceState.Loading.INSTANCE);
        this.sequenceState = mutableLiveData2;
        // Exposed as read-only LiveData over the same objects the view model writes to.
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
        // The request is cut off after 30 seconds.
        j_2 observeOn = Timeouts.withTimeout(this.arrivalsUseCase.execute(naptanId, allNaptanIds, platform, lineId, direction, isRestricted, checkTrainText), 30L, TimeUnit.SECONDS).I(bd.a_2.b()).u(hc.a_2.a());
        d_2 consumer = result -> this.arrivalsState.o(new ArrivalsState.Loaded((ArrivalsResult) result));
        // Every error maps to the one Error state; its cause is not kept.
        d_2 consumer2 = error -> this.arrivalsState.o(ArrivalsState.Error.INSTANCE);
        b_2 subscribe = observeOn.F(consumer, consumer2);
        // Earlier arrivals requests are not cancelled; each call adds its own subscription.
        addSubscription(subscribe);
    }

    /**
     * Only the latest sequence request can publish: the previous one is cancelled first, so an
     * older result cannot overwrite a newer one.
     */
    public final void loadSequence(String lineId, Arrival arrival, List<String> naptanIds, boolean isRestricted) {
        // Cancel any sequence request still running.
        b_2 subscription = this.subscription;
        if (subscription != null) {
            subscription.a();
        }
        j_2 observeOn = Timeouts.withTimeLimit(this.sequenceUseCase.execute(arrival, lineId, naptanIds, isRestricted), 30L, TimeUnit.SECONDS).I(bd.a_2.b()).u(hc.a_2.a());
        d_2 consumer = result -> this.sequenceState.o(new SequenceState.Loaded((SequenceResult) result));
        d_2 consumer2 = error -> this.sequenceState.o(SequenceState.Error.INSTANCE);
        // Kept so the next call can cancel it, and also registered through addSubscription.
        this.subscription = observeOn.F(consumer, consumer2);
        b_2 subscription2 = this.subscription;
        if (subscription2 != null) {
            addSubscription(subscription2);
        }
    }
}
