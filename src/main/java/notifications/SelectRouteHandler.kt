/*
 * Writes a chosen RouteOptionsProvider into the repeat field of the details. The state is replaced
 * with a copy, so readers of the state see the change.
 */
package notifications

import androidx.compose.runtime.MutableState
import app.notification.WelraLioData
import app.notification.RouteOptionsProvider

internal class SelectRouteHandler(val detailsState: MutableState<WelraLioData>): Function1<RouteOptionsProvider, Unit> {
    override fun invoke(it: RouteOptionsProvider) {
        onDetailsChanged(it)
    }

    fun onDetailsChanged(it: RouteOptionsProvider) {
        detailsState.value = detailsState.value.copy(repeat = it)
    }
}
