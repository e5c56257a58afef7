/*
 * Builds the body of the travel-card purchase screen as a full-size column that hosts a navigation
 * graph. The constructor takes the shared Compose state for the start and end zone pickers, the
 * zone labels and the selected card details. invoke passes all of it unchanged to
 * SetUpViewNavGraph, which acts as the NavHost builder, along with the scroll state and the
 * localized title. The starting route depends on which bundle variant the activity holds, so one
 * graph serves both buying and renewing.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import resources.Strings
import uk.gov.valbelix.tflgo.payments.travelcard.model.BuyTravelCardBundle
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.BuyTravelCardViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * None of these states is created here, so their initial values and how long they live are set by
 * whoever builds this object. For example, the label states might start from one of the zone
 * prompt factories.
 */
internal class SetUpViewContent(private val padding: Dp, private val activity: BuyTravelCardActivity, private val navController: NavHostController, private val startZoneLabel: MutableState<String>, private val startZoneEnabled: MutableState<Boolean>, private val startZoneVisible: MutableState<Boolean>, private val startZoneExpanded: MutableState<Boolean>, private val topAppBarState: TopAppBarState, private val startZoneSelected: MutableState<Boolean>, private val endZoneEnabled: MutableState<Boolean>, private val endZoneLabel: MutableState<String>, private val zoneLabel: MutableState<String>, private val endZoneSelected: MutableState<Boolean>, private val zoneState: MutableState<String>, private val scope: CoroutineScope, private val travelCardDetails: MutableState<BuyTravelCardViewModel.BuyTravelCardDetails>) {
    @Composable
    operator fun invoke(paddingValues: PaddingValues, scrollState: ScrollState) {
        // The modifier order matters. The scaffold padding is applied first, then fillMaxSize,
        // then the fixed horizontal padding. The content therefore fills the space left inside the
        // scaffold's insets and is then indented on both sides by the padding value.
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .padding(horizontal = padding)
        ) {
            // stringResource can only be called from composable scope, so the title is resolved
            // here and passed to the graph builder as plain text.
            val title = stringResource(Strings.buyTravelCardTitle)
            // Buying a new card starts with the type choice, renewing starts with the start date
            val startDestination = when (activity.buyTravelCardBundle) {
                is BuyTravelCardBundle.BuyNewTravelCard -> "selectTravelCardType"
                is BuyTravelCardBundle.RenewNewTravelCard -> "selectTravelCardStartDate"
            }
            // The builder is rebuilt from the same captured state on each recomposition of this
            // function. The start destination chosen above decides which route is shown first.
            NavHost(
                navController,
                startDestination,
                builder = SetUpViewNavGraph(scrollState, startZoneLabel, startZoneEnabled, startZoneVisible, startZoneExpanded, activity, topAppBarState, navController, title, startZoneSelected, endZoneEnabled, endZoneLabel, zoneLabel, endZoneSelected, zoneState, scope, travelCardDetails)
            )
        }
    }
}
