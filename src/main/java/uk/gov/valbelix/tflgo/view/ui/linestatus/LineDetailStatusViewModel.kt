/*
 * Runs two separate polling loops. loadLineStatus fetches one line's status, starts from
 * LoadingState and maps each result into LineViewState, switching to ErrorState on failure. start
 * loads saved notifications into linesLiveData and fetches event messages once or on an interval.
 * It posts the first active high-priority message to uiState only when its title and subtitle
 * differ from the last posted one. stoppedForRefresh ends that second loop and, when asked, resets
 * the remembered message.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import app.di.DateUtils
import app.events.EventMessagesProvider
import app.garlerio.GarleRioLoader
import app.linestatus.SpecificLineStatusUseCase
import app.notification.WelraLioData
import app.ui.BaseViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class LineDetailStatusViewModel(
    private val getSpecificLineStatusUseCase: SpecificLineStatusUseCase,
    private val getGarleRioDataUseCase: GarleRioLoader,
    private val eventMessagesUseCase: EventMessagesProvider
) : BaseViewModel() {

    private val mutableState: MutableLiveData<LineViewState> =
        MutableLiveData(LineViewState.LoadingState)

    val state: LiveData<LineViewState> = mutableState

    fun loadLineStatus(lineId: String) {
        // Clears subscriptions before subscribing again, so an earlier poll held there does not
        // keep writing to state.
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
                        lineStatus.isGlobalNightMode,
                        lineStatus.isClosed,
                        lineStatus.lastUpdated
                    )
            }, {
                // Every failure is shown as a server error, and polling does not resume on its
                // own.
                mutableState.value = LineViewState.ErrorState(isServerError = true)
            }).also { addDisposable(it) }

    }

    private val mutableLines: MutableLiveData<List<WelraLioData>> = MutableLiveData(emptyList())

    /**
     * The saved line notifications, so a line shows whether it has one.
     */
    val linesLiveData: LiveData<List<WelraLioData>> = mutableLines

    private val mutableUiState: MutableLiveData<LineStatusEvent> = MutableLiveData()

    val uiState: LiveData<LineStatusEvent> = mutableUiState

    private var refresh: Disposable? = null
    /**
     * Holds title plus subtitle of the last posted message; null means none has been posted or it
     * was cleared.
     */
    private var shownMessage: String? = null

    fun selectLine(lineId: String) = loadLineStatus(lineId)

    /**
     * Reloads the notifications and the event message now and then every interval seconds while
     * refreshing is on. A message is posted once; the same one is not shown again.
     */
    fun start(owner: LifecycleOwner, refreshing: Boolean, interval: Long) {
        // Disposing any running refresh first keeps a single event loop; passing false leaves
        // shownMessage intact, so a message already shown stays suppressed.
        stoppedForRefresh(owner, false)
        mutableLines.value = getGarleRioDataUseCase.getNotifications()
        // With refreshing on, the first tick comes at once and then one every interval seconds,
        // for example at 0, 60 and 120 for interval 60; otherwise one tick gives a single fetch.
        val ticks = if (refreshing) Observable.interval(0L, interval, TimeUnit.SECONDS) else Observable.just(0L)
        refresh = ticks
            .flatMapSingle { eventMessagesUseCase.getEventMessages() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ eventMessages ->
                mutableLines.value = getGarleRioDataUseCase.getNotifications()
                val message = eventMessages
                    .filter { DateUtils.isActiveBetween(it.startDatetime, it.endDatetime) }
                    .firstOrNull { it.priority == "high" }
                // The key joins title and subtitle, so an item with the same text but different
                // dates is not posted again.
                if (message != null && message.title + message.subtitle != shownMessage) {
                    shownMessage = message.title + message.subtitle
                    mutableUiState.value = LineStatusEvent.MessageEvent(message)
                }
            }, {
                // An error ends the loop, which starts again only when start is called.
                mutableUiState.value = LineStatusEvent.DismissEvent
            }).also { addDisposable(it) }
    }

    /**
     * Stops the refresh that start began; clear also forgets the message already shown.
     */
    fun stoppedForRefresh(owner: LifecycleOwner, clear: Boolean) {
        refresh?.dispose()
        refresh = null
        if (clear) {
            shownMessage = null
            mutableUiState.value = LineStatusEvent.ClearEvent
        }
    }
}
