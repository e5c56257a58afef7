package app.notifications.line

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable

/**
 * Adds the line notification navigation routes to a NavGraphBuilder.
 */
internal class WelraLioNavGraph(
    private val lineState: MutableState<Line?>,
    private val stepState: MutableState<CreateEditSteps?>,
    private val fragment: CreateEditWelraLioFragment,
    private val navController: NavHostController,
    private val routeState: MutableState<Route?>
) : Function1<NavGraphBuilder, Unit> {

    /**
     * Registers the four line notification routes on the given builder. Each route has its own
     * push and pop transition pairs, so leaving a screen with back plays a different animation
     * from moving forward. The route strings must match the ones callers navigate to, or that
     * destination cannot be reached. All routes share lineState, so a line picked on one screen is
     * seen by the others.
     */
    override fun invoke(navGraph: NavGraphBuilder) {
        // Create/edit route
        navGraph.composable(
            route = "welraLioCreateEdit",
            enterTransition = CreateEditInitialEnterTransition,
            exitTransition = ChooseFlowExitTransition,
            popEnterTransition = ChooseStepEnterTransition,
            popExitTransition = ChooseStepExitTransition,
            content = SetupContentRenderer(lineState, stepState, fragment, navController),
        )

        // Choose line route
        navGraph.composable(
            route = "welraLioChooseLine",
            enterTransition = CreateEditEnterTransition2,
            exitTransition = CreateEditExitTransition2,
            popEnterTransition = CreateEditBackEnterTransition,
            popExitTransition = CreateEditBackExitTransition,
            content = ChooseLineRouteContent(fragment, navController, lineState)
        )

        // Choose route line route
        navGraph.composable(
            route = "welraLioChooseRouteLine",
            enterTransition = ChooseRouteEnterTransition,
            exitTransition = ChooseLineExitTransition,
            popEnterTransition = ChooseLineEnterTransition,
            popExitTransition = ChooseLineExitTransitionPositive,
            content = CreateEditSetupContent(fragment, routeState, navController, lineState)
        )

        // Choose schedule route
        navGraph.composable(
            route = "welraLioChooseSchedule",
            enterTransition = CreateEditEnterTransition,
            exitTransition = CreateEditExitTransition,
            popEnterTransition = CreateEditEnterTransitionOnly,
            popExitTransition = CreateEditExitTransitionPositive,
            content = ChooseLineContent(navController, lineState)
        )
    }
}
