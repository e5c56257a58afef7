/*
 * Renders the create-or-edit notification form. isEditOf reads flagState to set edit mode. The
 * repeat options come from RouteOptionsProvider, and the current details come from detailsState.
 * Each button or field is wired to an action object. Navigation actions share navController, while
 * the edit handlers and the delete and save actions share detailsState, so edits made here or on
 * the picker screens all land in one state holder.
 */
package notifications

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.notification.WelraLioData
import app.notification.RouteOptionsProvider
import app.notifications.line.CreateEditNotificationsView

internal class SetupViewContent(
    private val detailsState: MutableState<WelraLioData>,
    private val flagState: MutableState<Boolean>,
    private val navController: NavHostController,
    private val fragment: LineWithRoutesNotificationFragment
) {
    @Composable
    fun AnimatedContentScope.SetupViewContent(
        backStackEntry: NavBackStackEntry
    ) {

        // flagState only sets isEditing; it is not touched by the mute toggle, which works on
        // detailsState.
        val isEdit = isEditOf(flagState)
        val routeOptions = RouteOptionsProvider.options()

        // Only the repeat and mute handlers are wrapped in remember keyed on detailsState. They
        // keep one instance across recompositions and are rebuilt only if a different state object
        // is passed. Every other action object is created anew on each composition.
        CreateEditNotificationsView(
            isEditing = isEdit,
            repeatOptions = routeOptions,
            onCancelClicked = PopBackStackAction(navController),
            onChooseLineClicked = NavigateToChooseRouteAction(navController),
            onChooseScheduleClicked = NavigateToChooseScheduleAction(navController),
            onRepeatOptionSelected = remember(detailsState) { SelectRouteHandler(detailsState) },
            onMuteValueChanged = remember(detailsState) { ToggleFlagHandler(detailsState) },
            onDeleteClicked = DeleteNotificationAction(fragment, detailsState),
            onSaveClicked = SaveNotificationAction(fragment, detailsState),
            line = getDetails(detailsState)
        )
    }
}
