package uk.gov.valbelix.tflgo.view.ui.linestatus

import app.linestatus3.SpecificLineStatusUseCase
import app.ui2.BaseViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

class LineDetailStatusViewModel(private val getSpecificLineStatusUseCase: SpecificLineStatusUseCase) :
    BaseViewModel() {

    private val mutableState: MutableLiveData<LineViewState> =
        MutableLiveData(LineViewState.LoadingState)

    val state: LiveData<LineViewState> = mutableState

    fun loadLineStatus(lineId: String) {
        // Clears the previous poll, so an earlier lineId stops writing to state once a new line is
        // loaded.
        subscriptions.clear()
        getSpecificLineStatusUseCase.getSpecificLineStatus(lineId)
            .repeatWhen {
                it.delay(
                    30L,
                    TimeUnit.SECONDS
                )
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ lineStatus ->
                mutableState.value =
                    LineViewState.LineData(
                        lineStatus.line,
                        lineStatus.isNightTubeService,
                        lineStatus.isClosedLine,
                        lineStatus.lastUpdatedAt
                    )
            }, {
                // Every failure is reported as a server error, whatever its cause.
                mutableState.value = LineViewState.ErrorState(isServerError = true)
            }).also { addDisposable(it) }

    }

}
