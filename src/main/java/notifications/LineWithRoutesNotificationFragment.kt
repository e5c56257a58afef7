/*
 * Shows a bottom sheet whose Compose content manages the notifications of one line. The line id is
 * passed to newInstance and read back in onCreateView, which also asks the view model to load
 * notifications. SetupView keeps the screen state in saveable MutableStates and fills them from an
 * observer of the view model's UiState. A four-destination NavHost shares those states among the
 * list, create/edit, route choice and schedule choice screens, and the action and handler classes
 * move between those screens and rewrite the details state. A Saved state closes the sheet.
 */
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
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.R
import app.notification.RouteChoice
import app.notification.RouteOptionsProvider
import app.notification.WelraLioData
import app.notification.NotificationsLineUI
import theme.AppTheme
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import dagger.hilt.android.AndroidEntryPoint
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.LineWithRoutesNotificationViewModel
import uk.gov.valbelix.tflgo.payments.notifications.viewmodel.LineWithRoutesNotificationViewModel.UiState

@AndroidEntryPoint
class LineWithRoutesNotificationFragment : BottomSheetDialogFragment() {

    /**
     * Set in onCreateDialog and null until then. The observer's Saved branch only dismisses once
     * it is set.
     */
    internal var bottomSheetDialog: BottomSheetDialog? = null
    internal val viewModel: LineWithRoutesNotificationViewModel by viewModels()
    /**
     * Filled from the ARG_LINE_ID argument in onCreateView. Without that argument it stays empty,
     * and the empty id is what loadNotifications receives.
     */
    internal var lineId: String = ""
    private var routes: List<Any> = listOf()
    internal var isLoaded = false

    companion object {
        /**
         * Stores the id under ARG_LINE_ID, the same key onCreateView reads, so both strings must
         * change together.
         */
        fun newInstance(lineId: String): LineWithRoutesNotificationFragment {
            return LineWithRoutesNotificationFragment().apply {
                arguments = Bundle().apply { putString("ARG_LINE_ID", lineId) }
            }
        }

        /**
         * These helpers keep no state of their own. Each one reads or replaces the value of the
         * MutableState passed in.
         */
        fun getDetails(state: MutableState<WelraLioData>): WelraLioData = state.value

        fun setDetails(state: MutableState<WelraLioData>, details: WelraLioData) {
            state.value = details
        }

        fun setFlag(state: MutableState<Boolean>, flag: Boolean) {
            state.value = flag
        }

        fun getRoutesSnapshot(state: MutableState<List<WelraLioData>>): List<WelraLioData> = state.value

        fun getLineIdState(state: MutableState<String?>): String? = state.value

        fun setLineIdState(state: MutableState<String?>, lineId: String?) {
            state.value = lineId
        }

    }

    @Composable
    internal fun SetupView() {
        // Each holder is created once per composition and restored after recreation. Every
        // destination below gets the same holders, so a change made on one screen is seen by the
        // others.
        val notificationDetails = rememberSaveable { mutableStateOf(blankDetails) }
        val selectedRouteName = rememberSaveable { mutableStateOf<String?>("") }
        // On a fresh composition notificationDetails still holds blankDetails, so this starts
        // false. It is derived only once, and later edits to the details do not update it.
        val isEditMode = rememberSaveable { mutableStateOf(notificationDetails.value != blankDetails) }
        val lineRoutes = rememberSaveable { mutableStateOf(listOf<NotificationsLineUI>()) }
        val notifications = rememberSaveable { mutableStateOf(listOf<WelraLioData>()) }

        // The observer is tied to the fragment's lifecycle, not to the view lifecycle, and is removed
        // when SetupView leaves the composition.
        DisposableEffect(Unit) {
            // Each content state goes to its own place: LineRoutes feeds the route chooser,
            // Notifications feeds the list, and Lines is kept on the fragment.
            val observer = Observer<UiState> { state ->
                when (state) {
                    is UiState.Content.LineRoutes -> lineRoutes.value = state.routeList
                    is UiState.Content.Lines -> this@LineWithRoutesNotificationFragment.routes = state.lineList
                    is UiState.Content.Notifications -> notifications.value = state.notifications
                    // A failure leaves every holder unchanged.
                    UiState.Failed -> {}
                    // Dismiss is skipped while no dialog has been created.
                    UiState.Saved -> if (bottomSheetDialog != null) dismiss()
                }
            }
            viewModel.state.observe(this@LineWithRoutesNotificationFragment, observer)
            onDispose { viewModel.state.removeObserver(observer) }
        }

        val animatedNavController = rememberAnimatedNavController()

        // The list is the start destination. These route strings must match the ones passed to
        // navigate by the action classes and the one checked in EnterTransitionLambda.
        NavHost(animatedNavController, "LineWithRouteNotificationList") {
            // Forward moves slide the new screen in from the right (+width) and the old screen out
            // to the left (-width), and popping reverses this. With a 1080 px sheet, a popped
            // screen moves from 0 to 1080. The list's own enter transition depends on the screen
            // it is entered from.
            composable(
                route = "LineWithRouteNotificationList",
                enterTransition = EnterTransitionLambda(),
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) { backStackEntry ->
                NotificationContent(
                    fragment = this@LineWithRoutesNotificationFragment,
                    routesSnapshot = notifications,
                    navController = animatedNavController,
                    details = notificationDetails,
                    flag = isEditMode,
                    lineIdState = selectedRouteName
                ).renderContent(this, backStackEntry)
            }
            composable(
                route = "LineWithRouteNotificationCreateEdit",
                enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) { backStackEntry ->
                // Changes flow back through the handlers, which replace notificationDetails.
                with(SetupViewContent(notificationDetails, isEditMode, animatedNavController, this@LineWithRoutesNotificationFragment)) {
                    SetupViewContent(backStackEntry)
                }
            }
            // The route chooser gets the loaded notifications, the line's routes, and the details
            // holder that it writes the choice into.
            composable(
                route = "LineWithRouteNotificationChooseRoute",
                enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) { backStackEntry ->
                with(RouteSelectionContent(
                    fragment = this@LineWithRoutesNotificationFragment,
                    routesSnapshotState = notifications,
                    routesState = lineRoutes,
                    navController = animatedNavController,
                    detailsState = notificationDetails
                )) { RouteSelectionContent(backStackEntry) }
            }
            // The schedule chooser only needs navigation and the details holder.
            composable(
                route = "LineWithRouteNotificationChooseSchedule",
                enterTransition = { slideInHorizontally(initialOffsetX = { it }) },
                exitTransition = { slideOutHorizontally(targetOffsetX = { -it }) },
                popEnterTransition = { slideInHorizontally(initialOffsetX = { -it }) },
                popExitTransition = { slideOutHorizontally(targetOffsetX = { it }) }
            ) { backStackEntry ->
                with(ChoiceContent(navController = animatedNavController, detailsState = notificationDetails)) {
                    ChoiceContent(backStackEntry)
                }
            }

        }

    }

    // Registers a ComposeNavigator, remembered per controller, on the controller's navigator provider
    @Composable
    private fun rememberAnimatedNavController(): NavHostController {
        val navController = rememberNavController()
        val composeNavigator = remember(navController) { ComposeNavigator() }
        // This runs on every recomposition, each time with the same navigator remembered for this
        // controller.
        navController.navigatorProvider.addNavigator(composeNavigator)
        return navController
    }

    /**
     * BottomSheetDialogFragment creates a BottomSheetDialog, which the cast relies on. The
     * reference is kept so the observer can dismiss the sheet and the show listener can reach its
     * views.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?) =
        super.onCreateDialog(savedInstanceState).apply {
            bottomSheetDialog = this as BottomSheetDialog
            // design_bottom_sheet is looked up when the dialog is shown, once its views exist. The
            // sheet is then made transparent, opened fully expanded, sized to its content, and
            // made not draggable.
            bottomSheetDialog?.setOnShowListener { dialogInterface ->
                val bottomSheet =
                    bottomSheetDialog?.findViewById<FrameLayout>(R.id.design_bottom_sheet)
                bottomSheet?.setBackgroundColor(Color.TRANSPARENT)
                bottomSheetDialog?.behavior?.apply {
                    isDraggable = false
                    state = BottomSheetBehavior.STATE_EXPANDED
                    isFitToContents = true
                }
            }

        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        arguments?.getString("ARG_LINE_ID")?.let { lineId = it }
        // Loading starts each time the view is created, before the Compose content exists. Results
        // arrive through the UiState observer that SetupView registers.
        viewModel.loadNotifications(lineId)
        return ComposeView(requireContext()).apply {
            // The composition is disposed when the view lifecycle is destroyed. This also runs
            // SetupView's onDispose, which removes the observer.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnLifecycleDestroyed(
                viewLifecycleOwner
            ))
            setContent { AppTheme { SetupView() } }
        }
    }
}
