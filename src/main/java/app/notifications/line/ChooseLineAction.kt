/*
 * Pushes the "welraLioChooseLine" destination onto the given NavHostController each time this
 * no-argument callback is invoked.
 */
package app.notifications.line

import androidx.navigation.NavHostController

internal class ChooseLineAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
    navController.navigate("welraLioChooseLine")
}
}
