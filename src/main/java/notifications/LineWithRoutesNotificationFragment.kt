package notifications

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.R
import app.notification.WelraLioData
import theme.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.LineWithRoutesNotificationViewModel
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.LineWithRoutesNotificationViewModel.UiState

/**
 * Hilt entry point, so the viewModels() delegate below can get its view model from Hilt.
 */
@AndroidEntryPoint
class LineWithRoutesNotificationFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateDialog; being non-null is what lets the Saved state call dismiss().
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    internal val viewModel: LineWithRoutesNotificationViewModel by viewModels()
    /**
     * Stays empty when ARG_LINE_ID is missing, and that empty value is still passed to loadLine.
     */
    private var lineId: String = ""
    private var routes: List<Any> = listOf()
    private var isLoaded = false

    companion object {
        /**
         * The argument key must match the one read in onCreateView.
         */
        fun newInstance(lineId: String): LineWithRoutesNotificationFragment {
            return LineWithRoutesNotificationFragment().apply {
                arguments = Bundle().apply { putString("ARG_LINE_ID", lineId) }
            }
        }

    }

    @Composable
    private fun SetupView() {
        // rememberSaveable keeps these values across configuration changes, so the screens keep
        // their edits.
        val notificationDetails = rememberSaveable { mutableStateOf(WelraLioData()) }
        val selectedRouteName = rememberSaveable { mutableStateOf("") }
        // Runs only on first composition, while details still equal the default, so this starts
        // false. A restored value skips the lambda.
        val isEditMode = rememberSaveable { mutableStateOf(notificationDetails.value != WelraLioData()) }
        val lineRoutes = rememberSaveable { mutableStateOf(listOf<Any>()) }
        val notifications = rememberSaveable { mutableStateOf(listOf<Any>()) }

        // The observer is tied to the fragment's lifecycle, not to the view lifecycle.
        viewModel.uiState.observe(this@LineWithRoutesNotificationFragment) { state ->
            when (state) {
                is UiState.Content.LineRoutes -> lineRoutes.value = state.routes
                is UiState.Content.Lines -> this@LineWithRoutesNotificationFragment.routes = state.lines
                is UiState.Content.Notifications -> notifications.value = state.notifications
                // A failure leaves every state value unchanged.
                UiState.Failed -> {}
                // Dismiss only when the dialog exists. Saved follows saveNotification from
                // SaveNotificationAction.
                UiState.Saved -> if (bottomSheetDialog != null) dismiss()
            }

        }

        val animatedNavController = rememberAnimatedNavController()

        // The list is the start destination. The other routes are reached through navigate() with
        // these exact strings, so any rename must change both places.
        NavHost(animatedNavController, "LineWithRouteNotificationList") {
            // Animates in only when returning from create/edit, as decided by
            // EnterTransitionLambda.
            composable(
                route = "LineWithRouteNotificationList",
                enterTransition = EnterTransitionLambda(),
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) {
                NotificationListContent(
                    fragment = this@LineWithRoutesNotificationFragment,
                    notifications = notifications,
                    navController = animatedNavController,
                    notificationDetails = notificationDetails,
                    isEditMode = isEditMode,
                    selectedRouteName = selectedRouteName
                )
            }
            composable(
                route = "LineWithRouteNotificationCreateEdit",
                enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) {
                // Passes plain values rather than states. Changes flow back through the handlers,
                // which replace notificationDetails.
                SetupViewContent(
                    notificationDetails = notificationDetails.value,
                    isEditMode = isEditMode.value,
                    onBack = PopBackStackAction(animatedNavController),
                    onChooseRoute = NavigateToChooseRouteAction(animatedNavController),
                    onChooseSchedule = NavigateToChooseScheduleAction(animatedNavController),
                    onRouteSelected = SelectRouteHandler(notificationDetails),
                    onFlagToggled = ToggleFlagHandler(notificationDetails),
                    onDelete = DeleteNotificationAction(this@LineWithRoutesNotificationFragment, notificationDetails),
                    onSave = SaveNotificationAction(this@LineWithRoutesNotificationFragment, notificationDetails)
                )
            }
            composable(
                route = "LineWithRouteNotificationChooseRoute",
                enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) {
                RouteSelectionContent(
                    fragment = this@LineWithRoutesNotificationFragment,
                    notifications = notifications,
                    lineRoutes = lineRoutes,
                    navController = animatedNavController,
                    notificationDetails = notificationDetails
                )
            }
            composable(
                route = "LineWithRouteNotificationChooseSchedule",
                enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) {
                ChoiceContent(navController = animatedNavController, notificationDetails = notificationDetails)
            }

        }

    }

    // Registers a ComposeNavigator, remembered per controller, on the controller's navigator provider
    @Composable
    private fun rememberAnimatedNavController(): NavHostController {
        val navController = rememberNavController()
        val composeNavigator = remember(navController) { ComposeNavigator() }
        navController.navigatorProvider.addNavigator(composeNavigator)
        return navController
    }

    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog.
            bottomSheetDialog = this as BottomSheetDialog
            // The sheet view only exists after the dialog's layout is built, so it is styled on
            // show.
            bottomSheetDialog?.setOnShowListener { dialogInterface ->
                val bottomSheet =
                    bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                // Transparent, so only the composed content's own background shows.
                bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
                bottomSheetDialog?.behavior?.apply {
                    // Dragging is off and the sheet is forced expanded, so it cannot be swiped
                    // down and closes through dismiss().
                    isDraggable = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isFitToContents = true
                }
            }

        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Read before loadLine, so the view model receives the line id from the arguments.
        arguments?.getString("ARG_LINE_ID")?.let { lineId = it }
        viewModel.loadLine(lineId)
        return ComposeView(requireContext()).apply {
            // Disposes the composition together with the view lifecycle, which ends before the
            // fragment's own lifecycle.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                viewLifecycleOwner
            ))
            setContent { AppTheme { SetupView() } }
        }
    }
}
