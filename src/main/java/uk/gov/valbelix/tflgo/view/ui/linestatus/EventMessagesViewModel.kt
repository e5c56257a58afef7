/*
 * Fetches event messages through retryAfterDelay and publishes one chosen item, or a dismissal, as
 * a LineStatusEvent on messages. startPolling subscribes on the io scheduler and observes on the
 * main thread. When isPaymentsFlagEnabled is true it posts a fixed item; otherwise it lets
 * selectHighestPriority pick from the fetched list. The current subscription is kept in disposable
 * and also passed to addDisposable.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

import app.core.retryAfterDelay
import app.di.DateUtils
import app.events.EventMessagesProvider
import app.featureflags.PaymentsFlagReader
import app.ui.BaseViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import uk.gov.valbelix.tflgo.entities.events.EventMessageItem
import uk.gov.valbelix.tflgo.entities.events.EventMessages

class EventMessagesViewModel(
    private val eventMessagesUseCase: EventMessagesProvider,
    private val highAlertFeatureStatusUseCase: PaymentsFlagReader
) : BaseViewModel() {

    private val messagesLazy = lazy {
        MutableLiveData<LineStatusEvent>()
    }

    private var disposable: Disposable? = null
    private val lazyMessages: MutableLiveData<LineStatusEvent> by messagesLazy

    val messages: LiveData<LineStatusEvent> = lazyMessages

    // Earliest currently active message of the highest available priority (high, then medium, then low)
    fun selectHighestPriority(eventMessages: EventMessages): EventMessageItem? {

        // Sorting happens before filtering, so each priority search below finds the
        // earliest-starting active item. For example, active items [high 10:00, low 09:00, high
        // 08:00] sort to 08:00, 09:00, 10:00 and yield the high item at 08:00.
        val activeMessages = eventMessages
            .sortedWith { m1, m2 ->
                compareValues(
                    m1.startDatetime, m2.startDatetime
                )
            }
            .filter { DateUtils.isActiveBetween(it.startDatetime, it.endDatetime) }
        // Priorities other than these three are never chosen, and an empty or all-inactive list
        // gives null.
        return activeMessages.firstOrNull { event -> event.priority == "high" }
            ?: activeMessages.firstOrNull { event -> event.priority == "medium" }
            ?: activeMessages.firstOrNull { event -> event.priority == "low" }
    }

    fun startPolling() {
        // Disposing first means repeated calls leave only the newest subscription posting
        // messages.
        disposable?.dispose()
        disposable = eventMessagesUseCase.getEventMessages().retryAfterDelay(
            30L,
            TimeUnit.SECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ eventMessages ->
                val eventMessage = when (highAlertFeatureStatusUseCase.isPaymentsFlagEnabled()) {
                    // Fixed high-priority message while the high alert feature is enabled
                    true -> EventMessageItem(
                        endDatetime = "2030-06-23T00:00:00Z",
                        isHighAlert = true,
                        priority = "high",
                        startDatetime = "2020-07-19T00:00:00Z",
                        subtitle = "24 to 28 July",
                        title = "Strike action",
                        url = "https://www.transport.example/incident"
                    )
                    false -> selectHighestPriority(eventMessages)
                }
                // A null choice is still posted, as a MessageEvent carrying null.
                lazyMessages.value = LineStatusEvent.MessageEvent(eventMessage)
            }, {
                // An error that reaches this handler replaces any message with DismissEvent.
                lazyMessages.value = LineStatusEvent.DismissEvent
            })
        disposable?.let { addDisposable(it) }
    }
}
