/*
 * Renders the screen for picking a schedule. Its composable passes ChooseScheduleView the fixed
 * list RouteChoice.choices, the value getDetails returns for detailsState, and two callbacks built
 * on the same navController and state. User input leaves this screen only through those callbacks.
 */
package notifications

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.notification.WelraLioData
import app.notification.RouteChoice
import app.notifications.line.ChooseScheduleView

internal class ChoiceContent(
    private val navController: NavHostController,
    private val detailsState: MutableState<WelraLioData>
) {
    @Composable
    fun AnimatedContentScope.ChoiceContent(
        backStackEntry: NavBackStackEntry
    ) {

        val choices = RouteChoice.choices
        // Both callbacks pop the back stack, so either button closes this screen. The select
        // callback first writes the picked RouteChoice into detailsState.
        val onSelect = ChoiceSelectCallback(navController, detailsState)
        val onDismiss = ChoiceDismissCallback(navController)
        val notificationData = getDetails(detailsState)

        ChooseScheduleView(
            scheduleOptions = choices,
            onScheduleSelected = onSelect,
            onCancelClicked = onDismiss,
            line = notificationData
        )
    }
}
