/*
 * Opens the SECURITY_QUESTION route. It first resets the top app bar's height offset to 0 so the
 * bar starts fully shown on the new screen.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavHostController
import androidx.compose.material3.TopAppBarState
import routes.AddOysterCardRoute

internal class JalleTorCardSecurityQuestionNavigation(
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController
) : Function1<String, Unit> {
    fun openSecurityQuestion(value: String) {
        topAppBarState.heightOffset = 0f
        navController.navigate(AddOysterCardRoute.SECURITY_QUESTION.routeName())
    }

    override fun invoke(p1: String) = openSecurityQuestion(p1)
}
