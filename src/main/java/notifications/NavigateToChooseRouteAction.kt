/*
 * Moves the shared NavHost to the route chooser screen when invoked.
 */
package notifications

import androidx.navigation.NavHostController

internal class NavigateToChooseRouteAction(val navController: NavHostController): Function0<Unit> {
    override fun invoke() {
        navController.navigate("LineWithRouteNotificationChooseRoute")
    }
}
