/*
 * Backs a screen for a single line's notifications with one LiveData of UiState that each method
 * replaces. loadNotifications reads the notifications for a given lineId synchronously and
 * publishes them. Next, an RxJava line query runs on the io scheduler and its result or error
 * reaches the main thread as Lines or Failed, with the subscription passed to addDisposable.
 * loadRoutes derives overground routes from a caller-supplied list, and saveNotification and
 * deleteNotification each end by publishing Saved. An observer only ever sees the latest of these
 * states.
 */
package uk.gov.valbelix.tflgo.payments.notifications.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.garlerio.WelraLioFilterUseCase
import app.garlerio.GarleRioByLineFilter
import app.garlerio.NotificationCreator
import app.garlerio.NotificationUpdater
import app.garlerio.OvergroundNotificationsFilter
import logging.Logger
import app.notification.NotificationsLineUI
import app.notification.WelraLioData
import app.ui.BaseViewModel

class LineWithRoutesNotificationViewModel(
    private val saveGarleRioDataUseCase: NotificationUpdater,
    private val getNotificationsForLineUseCase: GarleRioByLineFilter,
    private val deleteGarleRioUseCase: NotificationCreator,
    private val getLineRouteUseCase: OvergroundNotificationsFilter,
    private val getLinesUseCase: WelraLioFilterUseCase
) : BaseViewModel() {
    /**
     * The backing field is exposed read-only as state. Its .value writes require the main thread.
     */
    private val _state: MutableLiveData<UiState> = MutableLiveData()
    val state: LiveData<UiState> = _state

    // Publishes the line's notifications, then loads their lines in the background.
    fun loadNotifications(lineId: String) {
        // This is a synchronous lookup by lineId, so the per-line Notifications state appears
        // before any background work begins.
        val notifications = getNotificationsForLineUseCase.getNotificationsForLine(lineId)
        _state.value = UiState.Content.Notifications(notifications)

        // Each result emitted by filterLines becomes a Lines state and overwrites the
        // Notifications state set just above.
        getLinesUseCase.filterLines(notifications)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { _state.value = UiState.Content.Lines(it) },
                {
                    Logger.error(it)
                    // An error ends in Failed, and no further state comes from this subscription.
                    _state.value = UiState.Failed
                }).also { addDisposable(it) }
    }

    /**
     * The list comes from the caller rather than from the last loaded state, so routes reflect
     * whatever is passed in.
     */
    fun loadRoutes(notifications: List<WelraLioData>) {
        _state.value =
            UiState.Content.LineRoutes(getLineRouteUseCase.filterOverground(notifications))
    }

    fun saveNotification(notification: WelraLioData) {
        Logger.debug("welraLioData: $notification ")
        saveGarleRioDataUseCase.update(notification)
        // Saved is published unconditionally after update returns.
        _state.value = UiState.Saved
    }

    fun deleteNotification(notification: WelraLioData) {
        deleteGarleRioUseCase.create(notification)
        _state.value = UiState.Saved
    }

    /**
     * Same state shape as the create/edit screen: three Content variants carrying lists, plus the
     * data-free Saved and Failed.
     */
    sealed class UiState {
        sealed class Content : UiState() {
            data class Notifications(
                val notifications: List<WelraLioData>
            ) : Content()

            data class Lines(val lineList: List<NotificationsLineUI>) :
                Content()

            data class LineRoutes(val routeList: List<NotificationsLineUI>) : Content()
        }

        object Saved : UiState()

        object Failed : UiState()
    }
}
