/*
 * Zero-argument callback that pops one screen by calling navController.navigateUp when invoked.
 */
package app.notifications.line

import androidx.navigation.NavController

class BackNavigationCallback(private val navController: NavController) : Function0<Unit> {
    override operator fun invoke() { navController.navigateUp() }
}
