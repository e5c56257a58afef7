/*
 * Cancel action for the schedule picker: each call pops the navigation back stack once.
 */
package notifications

import androidx.navigation.NavHostController

internal class ChoiceDismissCallback(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
