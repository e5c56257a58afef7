package notifications

import androidx.compose.runtime.MutableState
import app.notification.RouteChoice
import app.notification.RouteOptionsProvider
import app.notification.WelraLioData
import app.notification.NotificationsLineUI
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.LineWithRoutesNotificationViewModel

/** The saved notifications of the sheet's line, the list that the route choice is loaded for. */
typealias LineRoutesSetSnapshotStateList = List<WelraLioData>

/** The line's routes that a notification can follow. */
typealias LineRouteList = List<NotificationsLineUI>

/** A new notification's details: no line or route yet, peak times on weekdays, not muted. */
internal val blankDetails = WelraLioData("", null, RouteChoice.PeakTime, RouteOptionsProvider.Weekdays, null, false)

/** The states that the sheet's screens share, read and written as the sheet's own fields. */
internal fun getDetails(state: MutableState<WelraLioData>): WelraLioData = state.value

internal fun setDetails(state: MutableState<WelraLioData>, details: WelraLioData) {
    state.value = details
}

internal fun getRoutesSnapshot(state: MutableState<LineRoutesSetSnapshotStateList>): LineRoutesSetSnapshotStateList = state.value

internal fun getRoutes(state: MutableState<LineRouteList>): LineRouteList = state.value

/** A sheet opened from an existing notification edits it; a new one is created otherwise. */
internal fun isEditOf(flagState: MutableState<Boolean>): Boolean = flagState.value

internal fun getViewModelOf(fragment: LineWithRoutesNotificationFragment): LineWithRoutesNotificationViewModel = fragment.viewModel
