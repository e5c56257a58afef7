/*
 * Renders the last-used screen. It passes the card number, station name and card name from the
 * current UI state to LastUsedView, with four callback objects and a full-size, vertically
 * scrolling modifier. The callbacks send submit and input to the view model, open the
 * security-question route, and show the station list dialog built from the same uiState.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import jalletor.ui.LastUsedView

internal class JalleTorCardLastUsedScreenContent(
    private val scrollState: ScrollState,
    private val uiState: MutableState<JalleTorCardUiState>,
    private val activity: JalleTorCardActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController
) {
    @Composable
    internal fun renderContent(content: AnimatedContentScope, it: NavBackStackEntry) {
        // New action objects are built on every recomposition. They hold only references to the
        // activity, state and controllers, so each rebuild points at the same underlying objects.
        LastUsedView(
            JalleTorCardActivity.currentUiState(uiState).cardNumber,
            JalleTorCardActivity.currentUiState(uiState).stationName,
            JalleTorCardActivity.currentUiState(uiState).cardName,
            JalleTorCardLastUsedSubmitAction(activity), JalleTorCardLastUsedInputAction(activity), JalleTorCardSecurityQuestionNavigation(topAppBarState, navController), JalleTorCardStationListAction(activity, uiState),
            Modifier
                .verticalScroll(scrollState)
                .fillMaxSize()
        )
    }
}
