/*
 * Shows the saved line notifications in a list that is not editable, and opens the create/edit
 * sheet on the activity's fragment manager to add or edit one. The view model's state is observed
 * as Compose state. Only the WelraLioList state gives rows; any other state shows an empty list.
 * Notifications load when the screen enters composition, and again whenever a sheet reports it was
 * dismissed.
 */
package uk.gov.valbelix.tflgo.view.ui.notifications.line

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewmodel.compose.viewModel
import app.notifications.line.CreateEditWelraLioFragment
import notifications.WelraLioListView
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.WelraLioListViewModel

/**
 * The create-notifications screen: the saved line notifications with the button that adds one.
 * Adding or editing opens the create/edit sheet, and the list reloads when the sheet closes.
 */
object CreateNotificationsScreen {

    @JvmStatic
    @Composable
    fun content(onBack: () -> Unit, onClose: () -> Unit) {
        val viewModel: WelraLioListViewModel = viewModel()
        val state = viewModel.state.observeAsState()
        // The cast needs the host to be a FragmentActivity, because sheets are shown on its
        // supportFragmentManager.
        val activity = LocalContext.current as FragmentActivity
        // Every sheet opened from here gets this listener, so closing any of them reloads the
        // list.
        val listener = object : CreateEditWelraLioFragment.CreateEditNotificationListener {
            override fun onDismissed() {
                viewModel.loadNotifications()
            }
        }

        LaunchedEffect(viewModel) {
            viewModel.loadNotifications()
        }

        WelraLioListView(
            notifications = (state.value as? WelraLioListViewModel.UiState.WelraLioList)?.garleRio.orEmpty(),
            isEditable = false,
            onBackClicked = onBack,
            onCrossClicked = onClose,
            onAddWelraLioClicked = {
                CreateEditWelraLioFragment.newInstance(listener).show(activity.supportFragmentManager, null)
            },
            onEditWelraLioClicked = { lineId, routeId ->
                val fragment = if (routeId == null) {
                    // A null routeId uses the factory that takes only the line; otherwise the
                    // route is passed along with the line.
                    CreateEditWelraLioFragment.newInstance(lineId, listener)
                } else {
                    CreateEditWelraLioFragment.newInstance(lineId, routeId, listener)
                }
                fragment.show(activity.supportFragmentManager, null)
            }
        )
    }
}
