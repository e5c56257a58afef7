/*
 * Drives a notification create/edit screen through one LiveData of UiState, and every public
 * method overwrites it. loadNotifications first publishes the stored notifications synchronously.
 * It then starts an RxJava query for those notifications' lines on the io scheduler and delivers
 * Lines or Failed on the main thread, registering the subscription through addDisposable.
 * loadRoutes, saveNotification and deleteNotification set their state at once on the caller's
 * thread. Since one holder carries every state, observers see only the latest, so Notifications
 * gives way to Lines when the query finishes.
 */
package uk.gov.valbelix.tflgo.payments.notifications.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.garlerio.WelraLioFilterUseCase
import app.garlerio.GarleRioLoader
import app.garlerio.NotificationCreator
import app.garlerio.NotificationUpdater
import app.garlerio.OvergroundNotificationsFilter
import logging.Logger
import app.notification.NotificationsLineUI
import app.notification.WelraLioData
import app.ui.BaseViewModel

class CreateEditNotificationsViewModel(
    private val saveGarleRioDataUseCase: NotificationUpdater,
    private val getGarleRioDataUseCase: GarleRioLoader,
    private val deleteGarleRioUseCase: NotificationCreator,
    private val getLineRouteUseCase: OvergroundNotificationsFilter,
    private val getLinesUseCase: WelraLioFilterUseCase
) : BaseViewModel() {
    /**
     * Only this class writes the mutable backing field. Every write uses .value, which LiveData
     * permits only on the main thread, so each method here must be called from it.
     */
    private val _state: MutableLiveData<UiState> = MutableLiveData()
    val state: LiveData<UiState> = _state

    // Publishes the stored notifications, then loads their lines in the background.
    fun loadNotifications() {
        // This is a blocking read on the calling thread. It means Notifications is set before the
        // background line query is subscribed.
        val notifications = getGarleRioDataUseCase.getNotifications()
        _state.value = UiState.Content.Notifications(notifications)

        // The query receives the same list just published. Observing on the main thread keeps the
        // .value writes inside the callbacks legal.
        getLinesUseCase.filterLines(notifications)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { _state.value = UiState.Content.Lines(it) },
                {
                    Logger.error(it)
                    // Failed replaces whatever state is current, and the earlier Notifications
                    // value is not republished.
                    _state.value = UiState.Failed
                }).also { addDisposable(it) }
    }

    /**
     * filterOverground runs synchronously on the caller's thread, unlike the line query in
     * loadNotifications.
     */
    fun loadRoutes(notifications: List<WelraLioData>) {
        _state.value =
            UiState.Content.LineRoutes(getLineRouteUseCase.filterOverground(notifications))
    }

    fun saveNotification(notification: WelraLioData) {
        Logger.debug("welraLioData: $notification ")
        saveGarleRioDataUseCase.update(notification)
        // Saved is set as soon as update returns, with no result checked.
        _state.value = UiState.Saved
    }

    fun deleteNotification(notification: WelraLioData) {
        deleteGarleRioUseCase.create(notification)
        _state.value = UiState.Saved
    }

    /**
     * Content groups the three list-bearing states, while Saved and Failed carry no data.
     */
    sealed class UiState {
        sealed class Content : UiState() {
            data class Notifications(
                val notifications: List<WelraLioData>
            ) : Content()

            data class Lines(val lineList: List<NotificationsLineUI>) : Content()

            data class LineRoutes(val routeList: List<NotificationsLineUI>) : Content()
        }

        object Saved : UiState()

        object Failed : UiState()
    }
}
