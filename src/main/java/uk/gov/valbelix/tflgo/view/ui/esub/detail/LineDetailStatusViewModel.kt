/*
 * Loads the status of one line on a background thread, delivers it on the main thread and
 * publishes it as Loading, Loaded or Error state. loadDetail builds the pipeline. SuccessHandler
 * and ErrorHandler write the state, and TimeoutMapper spaces out the repeats. In RxJava,
 * repeatWhen only resubscribes after completion, so after an error the stream ends and polling
 * stops until loadDetail is called again.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import linestatus.GetSpecificLineStatusUseCase
import linestatus.SpecificLineStatus
import java.util.concurrent.TimeUnit

class LineDetailStatusViewModel(
    private val getSpecificLineStatusUseCase: GetSpecificLineStatusUseCase
) : BaseViewModel() {

    companion object {
        private const val TIMEOUT_TIME: Long = 30
        private val TIMEOUT_UNIT = TimeUnit.SECONDS
    }

    /**
     * The state starts as Loading and is never set back to Loading. A reload therefore keeps
     * showing the last value until a new result or error arrives.
     */
    private val mutableState = MutableLiveData<LineDetailState>(LineDetailState.Loading)
    val state: LiveData<LineDetailState> = mutableState

    fun loadDetail(lineId: String) {
        // Clearing disposes every subscription in the composite, so calling this again for another
        // line leaves only one poll running.
        compositeDisposable.clear()
        addDisposable(
            getSpecificLineStatusUseCase.execute(lineId)
                // Fetches the status again 30 seconds after each result
                .repeatWhen { TimeoutMapper.invoke(it) }
                .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
                .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(
                    SuccessHandler(),
                    ErrorHandler()
                )
        )
    }

    private inner class SuccessHandler : (SpecificLineStatus) -> Unit {
        override fun invoke(lineStatuses: SpecificLineStatus) {
            mutableState.setValue(
                LineDetailState.Loaded(
                    lineStatuses.lineId,
                    lineStatuses.lineName,
                    lineStatuses.statusDescription,
                    lineStatuses.reason
                )
            )
        }
    }

    private inner class ErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            mutableState.setValue(LineDetailState.Error(true))
        }
    }

    /**
     * Each completion notification is held back 30 seconds before it is re-emitted, and each
     * emission makes repeatWhen resubscribe. For example, a result at 0s leads to the next fetch
     * at about 30s.
     */
    private object TimeoutMapper : (io.reactivex.rxjava3.core.Flowable<Any>) -> org.reactivestreams.Publisher<*> {
        override fun invoke(
            single: io.reactivex.rxjava3.core.Flowable<Any>
        ): org.reactivestreams.Publisher<*> {
            return single.delay(TIMEOUT_TIME, TIMEOUT_UNIT)
        }
    }
}
