/*
 * Back action for the line-and-route picker: each call pops the navigation back stack once.
 */
package notifications

import androidx.navigation.NavHostController

internal class RouteDismissCallback(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
