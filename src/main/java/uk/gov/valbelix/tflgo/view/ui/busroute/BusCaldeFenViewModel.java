/*
 * Loads arrivals for a stop and route, and a SelvoBex result for a chosen arrival, and exposes
 * each as its own LiveData, both starting at Idle. Each load runs its use case on the IO scheduler
 * and delivers on the main thread. A small Function1 observer then posts either Success with the
 * result or the shared Failure to the matching MutableLiveData. All subscriptions end up
 * registered through the base class's addToDisposables. SelvoBex requests go through
 * compositeDisposable, so a new one cancels the previous one, while a new arrivals request does
 * not cancel earlier ones.
 */
package uk.gov.valbelix.tflgo.view.ui.busroute;

import ai.ArrivalsResult;
import ai.GetBusSelvoBexUseCase;
import ai.GetDraraTecUseCase;
import ai.SelvoBexResult;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import io.reactivex.rxjava3.functions.Consumer;

import tj.RxTimeouts;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.functions.Function1;

import kotlin.Pair;
import kotlin.Unit;

import uk.gov.valbelix.tflgo.base.BaseViewModel;
import uk.gov.valbelix.tflgo.entities.arrivals.BusStopArrival;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BusCaldeFenViewModel extends BaseViewModel {

    private final GetDraraTecUseCase getDraraTecUseCase;
    private final GetBusSelvoBexUseCase getBusSelvoBexUseCase;
    private final MutableLiveData<ArrivalsState> arrivalsState;
    private final MutableLiveData<RouteState> selvoBexState;
    /**
     * Holds only the current SelvoBex subscription. It is registered once with the base class and
     * cleared rather than disposed per request, so it stays usable for the next add.
     */
    private final CompositeDisposable compositeDisposable;
    private final LiveData<ArrivalsState> arrivals;
    private final LiveData<RouteState> selvoBex;

    public BusCaldeFenViewModel(GetDraraTecUseCase getDraraTecUseCase, GetBusSelvoBexUseCase getBusSelvoBexUseCase) {
        super();

        Intrinsics.checkNotNullParameter(getDraraTecUseCase, "getDraraTecUseCase");
        Intrinsics.checkNotNullParameter(getBusSelvoBexUseCase, "getBusSelvoBexUseCase");

        this.getDraraTecUseCase = getDraraTecUseCase;
        this.getBusSelvoBexUseCase = getBusSelvoBexUseCase;
        // Idle as the initial value means observers receive a state as soon as they start
        // observing, before any load.
        this.arrivalsState = new MutableLiveData<>(ArrivalsState.Idle.INSTANCE);
        this.selvoBexState = new MutableLiveData<>(RouteState.Idle.INSTANCE);
        this.compositeDisposable = new CompositeDisposable();
        this.addToDisposables(this.compositeDisposable);
        this.arrivals = arrivalsState;
        this.selvoBex = selvoBexState;
    }

    public final LiveData<ArrivalsState> getArrivals() {
        return arrivals;
    }

    public final LiveData<RouteState> getSelvoBex() {
        return selvoBex;
    }

    /**
     * Each call starts a new request without cancelling earlier ones, so overlapping calls can
     * each post to arrivalsState, and the last one posted is what observers keep.
     */
    public final void loadBusRouteArrivals(final String stopNaptanId, final String busRoute) {
        Intrinsics.checkNotNullParameter(stopNaptanId, "stopNaptanId");
        Intrinsics.checkNotNullParameter(busRoute, "busRoute");
        // RxTimeouts.applyTimeout is given 30 seconds; any error the resulting Observable emits
        // reaches ArrivalsErrorObserver and becomes Failure.
        final Observable arrivalsRequest = RxTimeouts.applyTimeout(getDraraTecUseCase
                .execute(stopNaptanId, busRoute), 30L, TimeUnit.SECONDS)
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
        final Function1 onArrivals = new BusCaldeFenViewModel.ArrivalsObserver();
        final Consumer arrivalsConsumer = p0 -> dispatchArrivals(onArrivals, p0);
        final Function1 onError = new BusCaldeFenViewModel.ArrivalsErrorObserver();
        final Disposable disposable = arrivalsRequest.subscribe(arrivalsConsumer, p0 -> dispatchArrivalsError(onError, p0));
        Intrinsics.checkNotNullExpressionValue(disposable, "fun loadBusRouteArrivals\u2026.addToDisposables()\n    }");
        // Arrivals subscriptions are kept apart from compositeDisposable, which loadSelvoBex
        // manages.
        this.addToDisposables(disposable);
    }

    /**
     * The Pair carries the route number first and the arrival second; both go to the use case
     * together with the stop name.
     */
    public final void loadSelvoBex(final Pair<String, BusStopArrival> routeNumberArrivalPair, final String stopName) {
        Intrinsics.checkNotNullParameter(routeNumberArrivalPair, "routeNumberArrivalPair");
        Intrinsics.checkNotNullParameter(stopName, "stopName");
        final String routeNumber = routeNumberArrivalPair.getFirst();
        final BusStopArrival arrival = routeNumberArrivalPair.getSecond();
        // Only one route sequence request is kept running at a time.
        this.compositeDisposable.clear();
        final CompositeDisposable disposables = this.compositeDisposable;
        // subscribeOn(io) keeps the use case off the main thread, and observeOn(mainThread)
        // delivers results there.
        final Observable routeRequest = GetBusSelvoBexUseCase.execute$default(getBusSelvoBexUseCase, arrival, routeNumber, stopName, null, 8, null).subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io()).observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread());
        final Function1 onSelvoBex = new BusCaldeFenViewModel.SelvoBexObserver();
        final Consumer selvoBexConsumer = p0 -> dispatchSelvoBex(onSelvoBex, p0);
        final Function1 onError = new BusCaldeFenViewModel.SelvoBexErrorObserver();
        disposables.add(routeRequest.subscribe(selvoBexConsumer, p0 -> dispatchSelvoBexError(onError, p0)));
    }

    // Forwards an Rx callback value to the given Kotlin function.
    private static final void dispatchArrivals(Function1 tmp0, Object p0) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(p0);
    }

    private static final void dispatchArrivalsError(Function1 tmp0, Object p0) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(p0);
    }

    private static final void dispatchSelvoBex(Function1 tmp0, Object p0) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(p0);
    }

    private static final void dispatchSelvoBexError(Function1 tmp0, Object p0) {
        Intrinsics.checkNotNullParameter(tmp0, "$tmp0");
        tmp0.invoke(p0);
    }

    /**
     * Static accessors that the inner observer classes use to reach the private state fields.
     */
    public static final MutableLiveData access$getArrivalsState$p(BusCaldeFenViewModel $this) {
        return $this.arrivalsState;
    }

    public static final MutableLiveData access$getSelvoBexState$p(BusCaldeFenViewModel $this) {
        return $this.selvoBexState;
    }

    /**
     * Adapts the Rx success callback: it checks the result is non-null, wraps it in
     * ArrivalsState.Success and posts it.
     */
    final class ArrivalsObserver extends Lambda implements Function1 {
        ArrivalsObserver() {
            super(1);
        }

        public final void invoke(ArrivalsResult it) {
            MutableLiveData state = BusCaldeFenViewModel.access$getArrivalsState$p(BusCaldeFenViewModel.this);
            Intrinsics.checkNotNullExpressionValue(it, "it");
            state.postValue(new ArrivalsState.Success(it));
        }

        /**
         * Untyped Function1 entry point called through dispatchArrivals; it casts its argument and
         * returns Unit, so a value of another type would throw ClassCastException.
         */
        @Override
        public Object invoke(Object p0) {
            invoke((ArrivalsResult) p0);
            return Unit.INSTANCE;
        }
    }

    final class ArrivalsErrorObserver extends Lambda implements Function1 {
        ArrivalsErrorObserver() {
            super(1);
        }

        /**
         * The Throwable is dropped; every error, whatever its cause, becomes the shared Failure
         * instance.
         */
        public final void invoke(Throwable it) {
            BusCaldeFenViewModel.access$getArrivalsState$p(BusCaldeFenViewModel.this).postValue(ArrivalsState.Failure.INSTANCE);
        }

        @Override
        public Object invoke(Object p0) {
            invoke((Throwable) p0);
            return Unit.INSTANCE;
        }
    }

    /**
     * Same pattern as ArrivalsObserver for the SelvoBex result, posting RouteState.Success to
     * selvoBexState.
     */
    final class SelvoBexObserver extends Lambda implements Function1 {
        SelvoBexObserver() {
            super(1);
        }

        public final void invoke(SelvoBexResult it) {
            MutableLiveData state = BusCaldeFenViewModel.access$getSelvoBexState$p(BusCaldeFenViewModel.this);
            Intrinsics.checkNotNullExpressionValue(it, "it");
            state.postValue(new RouteState.Success(it));
        }

        @Override
        public Object invoke(Object p0) {
            invoke((SelvoBexResult) p0);
            return Unit.INSTANCE;
        }
    }

    final class SelvoBexErrorObserver extends Lambda implements Function1 {
        SelvoBexErrorObserver() {
            super(1);
        }

        /**
         * As with arrivals, the cause is discarded and RouteState.Failure is posted.
         */
        public final void invoke(Throwable it) {
            BusCaldeFenViewModel.access$getSelvoBexState$p(BusCaldeFenViewModel.this).postValue(RouteState.Failure.INSTANCE);
        }

        @Override
        public Object invoke(Object p0) {
            invoke((Throwable) p0);
            return Unit.INSTANCE;
        }
    }
}
