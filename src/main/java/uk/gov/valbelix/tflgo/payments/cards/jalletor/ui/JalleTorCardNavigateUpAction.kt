/*
 * Navigates back by resetting the top app bar's height offset to 0, so the bar is fully shown, and
 * then popping the back stack.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavHostController
import androidx.compose.material3.TopAppBarState

internal class JalleTorCardNavigateUpAction(
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController
) : Function0<Unit> by {
    topAppBarState.heightOffset = 0f
    navController.popBackStack()
}
