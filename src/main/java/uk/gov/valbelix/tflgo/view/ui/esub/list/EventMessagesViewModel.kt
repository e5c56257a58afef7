/*
 * Fetches event messages, with repeatEvery given a 30-second period, and publishes either one
 * chosen message or an error as state. Work runs on a background thread, and results reach
 * MessagesHandler on the main thread. When the high alert feature is on, MessagesHandler publishes
 * a fixed item; otherwise it publishes what selectMessage picks, while ErrorHandler publishes
 * Error. The subscription is held in disposable, so a reload drops the previous one, and it is
 * also added to the base composite.
 */
package uk.gov.valbelix.tflgo.view.ui.esub.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.ui.BaseViewModel
import app.di.DateUtils
import events.EventMessagesUseCase
import features.HighAlertFeatureStatusUseCase
import rx.repeatEvery
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.entities.events.EventMessages
import java.util.concurrent.TimeUnit

class EventMessagesViewModel(
    private val eventMessagesUseCase: EventMessagesUseCase,
    private val highAlertFeatureStatusUseCase: HighAlertFeatureStatusUseCase
) : BaseViewModel() {

    companion object {
        private const val TIMEOUT_TIME: Long = 30
        private val TIMEOUT_UNIT = TimeUnit.SECONDS
    }

    private val lazyState: MutableLiveData<EventMessageState> by lazy(LiveDataFactory)
    private var disposable: io.reactivex.rxjava3.disposables.Disposable? = null

    val state: LiveData<EventMessageState> = lazyState

    /**
     * Sorts messages by start time ascending and keeps those DateUtils.isNowBetween accepts. It
     * then returns the earliest-starting message of the highest priority present, with high over
     * medium over low, or null if none matches. For example, an active low item starting at 09:00
     * and an active medium item starting at 10:00 give the medium one. Priority matching is exact
     * and case-sensitive.
     */
    fun selectMessage(eventMessages: EventMessages): EventMessageItem? {
        val activeMessages = eventMessages
            .sortedWith(StartDatetimeComparator())
            .filter { DateUtils.isNowBetween(it.startDatetime, it.endDatetime) }
        return activeMessages.firstOrNull { it.priority == "high" }
            ?: activeMessages.firstOrNull { it.priority == "medium" }
            ?: activeMessages.firstOrNull { it.priority == "low" }
    }

    fun loadMessages() {
        // Disposing the previous subscription keeps repeated calls from running two polls. The old
        // subscription may still sit in the composite, already disposed.
        disposable?.dispose()
        disposable = eventMessagesUseCase.execute()
            .repeatEvery(TIMEOUT_TIME, TIMEOUT_UNIT)
            .subscribeOn(io.reactivex.rxjava3.schedulers.Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                MessagesHandler(),
                ErrorHandler()
            ).also { disposable ->
                disposable?.let { addDisposable(disposable) }
            }
    }

    private inner class MessagesHandler : (EventMessages) -> Unit {
        override fun invoke(response: EventMessages) {
            lazyState.setValue(
                EventMessageState.EventMessageLoaded(
                    // With the high alert feature on, a fixed sample alert is shown
                    if (highAlertFeatureStatusUseCase.isEnabled()) {
                        EventMessageItem(
                            isActive = true,
                            priority = "high",
                            startDatetime = "2020-07-19T00:00:00Z",
                            displayedFromDate = "24 to 28 July",
                            header = "Strike action",
                            infoLink = "https://www.transit.example/incident",
                            endDatetime = "2030-06-23T00:00:00Z"
                        )
                    } else {
                        // This can be null, so the loaded state may carry no message.
                        selectMessage(response)
                    }
                )
            )
        }
    }

    private inner class ErrorHandler : (Throwable) -> Unit {
        override fun invoke(throwable: Throwable) {
            lazyState.setValue(EventMessageState.Error)
        }
    }
}
