package uk.gov.valbelix.tflgo.view.ui.esub.detail

import androidx.lifecycle.w_2
import androidx.lifecycle.z_2
import base.BaseViewModel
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
     * Starts as Loading, so observers see a loading state before the first result or error
     * arrives.
     */
    private val mutableState = z_2<LineDetailState>(LineDetailState.Loading)
    val state: w_2<LineDetailState> = mutableState

    fun loadDetail(lineId: String) {
        compositeDisposable.e()
        addDisposable(
            getSpecificLineStatusUseCase.execute(lineId)
                // Fetches the status again 30 seconds after each result
                .p { TimeoutMapper.invoke(it) }
                .u(ad.a_2.b())
                .h(gc.a_2.a())
                .q(
                    SuccessHandler(),
                    ErrorHandler()
                )
        )
    }

    private inner class SuccessHandler : (SpecificLineStatus) -> Unit {
        /**
         * Every result replaces the state with Loaded, carrying the line's id, name, status
         * description and reason.
         */
        override fun invoke(lineStatuses: SpecificLineStatus) {
            mutableState.o(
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
        /**
         * Every failure posts the same Error(true); the throwable's details are not kept.
         */
        override fun invoke(throwable: Throwable) {
            mutableState.o(LineDetailState.Error(true))
        }
    }

    /**
     * Applies the 30-second pair TIMEOUT_TIME and TIMEOUT_UNIT to each inner stream; changing
     * either constant changes that interval.
     */
    private object TimeoutMapper : (ec.g_2<Any>) -> vh.a_2<*> {
        override fun invoke(
            single: ec.g_2<Any>
        ): vh.a_2<*> {
            return single.e(TIMEOUT_TIME, TIMEOUT_UNIT)
        }
    }
}
