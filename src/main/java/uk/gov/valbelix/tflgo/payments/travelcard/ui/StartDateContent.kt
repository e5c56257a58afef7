/*
 * Renders the start date step through SelectTravelCardDateView, fed from shared state holders that
 * it reads through the activity. Picks go to StartDatePickedListener, which sets the navigating
 * flag and loads product details. Changes to the initial date go to StartDateChangedListener,
 * which stores them in the view model.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import app.navigation.ResourceIds
import travelcard.SelectTravelCardDateView
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardBundle
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.TravelCardUiState

class StartDateContent(
    private val activity: BuyTravelCardActivity,
    private val scrollState: ScrollState,
    private val dialogVisibleState: MutableState<Boolean>,
    private val uiState: MutableState<TravelCardUiState>,
    private val navigatingState: MutableState<Boolean>
) {

    @Composable
    fun buildContent(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The dialog flag is true only when the bundle is a new purchase. A renewal or any other
        // bundle sets it false, and this repeats on every recomposition.
        activity.writeDialogVisible(dialogVisibleState, activity.getBundle() is BuyTravelCardBundle.BuyNewTravelCard)

        val modifier = Modifier.fillMaxSize().verticalScroll(scrollState)

        // New listener objects are built on each composition. They hold no state beyond the
        // activity and holders passed in.
        SelectTravelCardDateView(
            selectedDate = activity.readUiStateState(uiState).selectedDate,
            navigatingState = activity.readNavigatingState(navigatingState),
            helpTitle = stringResource(ResourceIds.startDateHelpText),
            helpMessage = stringResource(ResourceIds.startDateHelpText),
            onDatePicked = StartDatePickedListener(activity, navigatingState, uiState),
            onInitialDateChanged = StartDateChangedListener(activity),
            modifier = modifier
        )
    }
}
