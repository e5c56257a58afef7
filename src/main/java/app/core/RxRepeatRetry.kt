/*
 * Adds delayed resubscription to RxJava Single and Observable sources. The repeat helpers
 * resubscribe after the given delay each time the source completes, with no limit. The retry
 * helpers do the same, and also resubscribe after the same delay whenever the source fails, so
 * errors never reach the subscriber.
 */
package app.core

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import org.reactivestreams.Publisher
import java.util.concurrent.TimeUnit

fun <T : Any> Single<T>.repeatAfterDelay(delay: Long, time: TimeUnit): Flowable<T> {
    // Each completion signal is delayed and then triggers the next subscription; the Single
    // becomes a Flowable because it can now emit many values.
    val flowableTransformer: (Flowable<Any>) -> Publisher<*> = { it.delay(delay, time) }
    return this.repeatWhen(flowableTransformer)
}

fun <T : Any> Observable<T>.repeatAfterDelayObservable(delay: Long, time: TimeUnit): Observable<T> {
    val observableTransformer: (Observable<Any>) -> ObservableSource<*> = { it.delay(delay, time) }
    return this.repeatWhen(observableTransformer)
}

fun <T : Any> Single<T>.retryAfterDelay(delay: Long, time: TimeUnit): Flowable<T> {
    val inputFlowableTransformer: (Flowable<Any>) -> Publisher<*> = { it.delay(delay, time) }
    val errorFlowableTransformer: (Flowable<Throwable>) -> Publisher<*> = { it.delay(delay, time) }
    // repeatWhen comes first, so after a failure retryWhen resubscribes the whole repeating chain.
    return this.repeatWhen(inputFlowableTransformer)
        .retryWhen(errorFlowableTransformer)
}

fun <T : Any> Observable<T>.retryAfterDelayObservable(delay: Long, time: TimeUnit): Observable<T> {
    val inputObservableTransformer: (Observable<Any>) -> ObservableSource<*> = { it.delay(delay, time) }
    val errorObservableTransformer: (Observable<Throwable>) -> ObservableSource<*> = { it.delay(delay, time) }
    return this.repeatWhen(inputObservableTransformer)
        .retryWhen(errorObservableTransformer)
}
