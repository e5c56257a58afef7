/*
 * Renders the travel card type step from state holders given at construction. On each composition
 * it hides the dialog flag and reads the loading flag, ticket types and current type through the
 * activity. It passes these to selectTravelCardType with a DurationSelectedListener for picks and
 * a DurationInfoAction for the info button.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.ResourceIds
import travelcard.selectTravelCardType
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardDescription
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.TravelCardUiState

/**
 * Keeps references to MutableState holders rather than copies, so each composition reads their
 * current contents and every write goes to the caller's holders.
 */
class DurationContent(
    private val scrollState: ScrollState,
    private val dialogVisibleState: MutableState<Boolean>,
    private val loadingState: MutableState<Boolean>,
    private val successState: MutableState<BuyTravelCardDescription.Success?>,
    private val uiState: MutableState<TravelCardUiState>,
    private val activity: BuyTravelCardActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController,
    private val description: String
) {

    @Composable
    fun buildContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // This runs on every recomposition, so this step always forces the dialog flag back to
        // false.
        activity.writeDialogVisible(dialogVisibleState, false)

        val title = stringResource(ResourceIds.travelCardInfoTitle)
        val modifier = Modifier.fillMaxSize().verticalScroll(scrollState)

        // When readSuccess gives null, the ticket list falls back to empty instead of failing.
        selectTravelCardType(
            loading = activity.readLoadingFlag(loadingState),
            ticketTypes = activity.readSuccess(successState)?.ticketTypes ?: emptyList(),
            selectedTravelCardType = activity.readUiStateState(uiState).travelCardType,
            onTravelCardTypeSelected = DurationSelectedListener(activity, topAppBarState, navController),
            onTravelCardInfoSelected = DurationInfoAction(activity, title, description),
            modifier = modifier
        )
    }
}
