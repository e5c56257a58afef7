/*
 * Registers four Compose navigation destinations for creating or editing a line notification, each
 * with its own enter, exit, pop-enter and pop-exit transitions. When invoked with a
 * NavGraphBuilder, it adds the create/edit, choose-line, choose-route-line and choose-schedule
 * routes in that order. All destinations share the same line state and NavHostController, so a
 * choice made on one screen is visible on the others. The step state reaches only the create/edit
 * screen, and the route list reaches only the route-line screen.
 */
package app.notifications.line

import androidx.compose.runtime.MutableState
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import app.notification.NotificationsLineUI
import app.notification.WelraLioData

/**
 * Adds the line notification navigation routes to a NavGraphBuilder.
 */
internal class WelraLioNavGraph(
    private val lineState: MutableState<WelraLioData>,
    private val stepState: MutableState<Boolean>,
    private val fragment: CreateEditWelraLioFragment,
    private val navController: NavHostController,
    private val routeState: MutableState<List<NotificationsLineUI>>
) : Function1<NavGraphBuilder, Unit> {

    /**
     * Each content lambda creates a new renderer object whenever its destination composes, then
     * passes on the animation scope receiver and the back-stack entry. The route strings must
     * match exactly the names callers navigate to, because navigation finds destinations by route.
     */
    override fun invoke(navGraph: NavGraphBuilder) {
        // Create/edit route
        navGraph.composable(
            route = "welraLioCreateEdit",
            enterTransition = ChooseStepEnterTransition,
            exitTransition = ChooseFlowExitTransition::exitTransition,
            popEnterTransition = ChooseStepEnterTransition,
            popExitTransition = ChooseStepExitTransition,
            content = { SetupContentRenderer(lineState, stepState, fragment, navController).renderContent(this, it) },
        )

        // Choose line route
        navGraph.composable(
            route = "welraLioChooseLine",
            enterTransition = CreateEditRouteLineEnterTransition,
            exitTransition = CreateEditRouteLineExitTransition,
            popEnterTransition = CreateEditBackEnterTransition,
            popExitTransition = CreateEditBackExitTransition,
            content = { ChooseLineRouteContent(fragment, navController, lineState).content(this, it) }
        )

        // Choose route line route
        navGraph.composable(
            route = "welraLioChooseRouteLine",
            enterTransition = ChooseRouteEnterTransition,
            exitTransition = ChooseLineExitTransition::exitTransition,
            popEnterTransition = ChooseLineEnterTransition::enterTransition,
            popExitTransition = ChooseLineExitTransitionPositive::exitTransition,
            content = { CreateEditSetupContent(fragment, routeState, navController, lineState).content(this, it) }
        )

        // Choose schedule route
        navGraph.composable(
            route = "welraLioChooseSchedule",
            enterTransition = CreateEditEnterTransition::enterTransition,
            exitTransition = CreateEditExitTransition::exitTransition,
            popEnterTransition = CreateEditEnterTransitionOnly::enterTransition,
            popExitTransition = CreateEditExitTransitionPositive::exitTransition,
            content = { ChooseLineContent(navController, lineState).content(this, it) }
        )
    }
}
