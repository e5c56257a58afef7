/*
 * Returns to the previous screen of the NavHost, and the returned Boolean is ignored.
 */
package notifications

import androidx.navigation.NavHostController

internal class PopBackStackAction(val navController: NavHostController): Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
