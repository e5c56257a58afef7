/*
 * Builds the callbacks for CreateEditNotificationsView and passes them to it, with the current
 * notification data. The handlers write into the same MutableState the view's data is read from,
 * so their changes show on the next recomposition. Navigation actions go through the
 * NavHostController, while dismiss, discard and save go through the fragment.
 */
package app.notifications.line

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.notification.WelraLioData
import app.notification.RouteOptionsProvider

internal class SetupContentRenderer(
    private val notificationDetails: MutableState<WelraLioData>,
    private val flagState: MutableState<Boolean>,
    private val fragment: CreateEditWelraLioFragment,
    private val navController: NavHostController,
) {

    @Composable
    fun renderContent(
        scope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // A true flagState makes the first argument to the view false.
        val isDeleteVisible = CreateEditWelraLioFragment.getFlagValue(flagState)
        val routeOptions = RouteOptionsProvider.entries
        val onDismiss = DismissErrorAction(fragment)
        val onChooseLine = ChooseLineAction(navController)
        val onChooseSchedule = ChooseScheduleAction(navController)
        // Keyed on the state object, these two handlers are kept across recompositions and rebuilt
        // only if a different MutableState is passed. The other callbacks are new instances on
        // every composition.
        val onRouteChange = remember(notificationDetails) { LineSelectionHandler(notificationDetails) }
        val onEnabledChange = remember(notificationDetails) { EnabledChangeHandler(notificationDetails) }
        val onDiscard = DiscardDialogAction(fragment, notificationDetails)
        val onSave = SaveNotificationAction(fragment, notificationDetails)
        // Reading the state value here makes this composable recompose when a handler writes a new
        // copy, so the view gets the updated data.
        val detailsValue = CreateEditWelraLioFragment.getScheduleValue(notificationDetails)
        // The view's isEditing is true for a new notification: it hides Delete and Mute and saves
        // only once a line is set.
        CreateEditNotificationsView(
            !isDeleteVisible,
            routeOptions,
            onDismiss,
            onChooseLine,
            onChooseSchedule,
            onRouteChange,
            onEnabledChange,
            onDiscard,
            onSave,
            detailsValue
        )
    }
}
