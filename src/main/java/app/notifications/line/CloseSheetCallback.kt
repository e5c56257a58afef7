/*
 * Zero-argument callback that pops the current destination with navigateUp when invoked.
 */
package app.notifications.line

import androidx.navigation.NavController

class CloseSheetCallback(private val navController: NavController) : Function0<Unit> {
    override operator fun invoke() { navController.navigateUp() }
}
