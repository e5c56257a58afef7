/*
 * Handles a pick on the duration list, whose value arrives as zone. It logs a generic event plus a
 * type-specific duration event and saves the value as the duration in the view model. It then
 * expands the top app bar and moves to the next step chosen by the stored travel card type.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import app.analytics.event.SeasonalTicketDurationEvent
import app.analytics.event.SelectTicketDurationEvent
import analytics.ZoneSelectedEvent
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import uk.gov.valbelix.tflgo.payments.travelcard.viewmodel.TravelCardUiState

class ZoneSelectedListener(
    private val activity: BuyTravelCardActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController,
    private val uiState: MutableState<TravelCardUiState>
) : (String) -> Unit {

    fun onZoneSelected(zone: String) {
        activity.trackEvent(ZoneSelectedEvent())

        // Only the two known types add a duration event. Any other type logs just the generic
        // event.
        when (activity.readUiStateState(uiState).travelCardType) {
            "Travelcard" -> {
                activity.trackEvent(SeasonalTicketDurationEvent(SeasonalTicketDuration = zone))
            }

            "BusTram" -> {
                activity.trackEvent(SelectTicketDurationEvent(SelectTicketDuration = zone))
            }
        }

        activity.getViewModelOf().updateDuration(zone)
        // Setting heightOffset to 0f shows the top app bar fully expanded on the next screen.
        topAppBarState.heightOffset = 0f
        // Bus & tram tickets skip the zone step and go straight to the start date
        if (activity.readUiStateState(uiState).travelCardType == "BusTram") {
            navController.navigate("selectTravelCardStartDate")
        } else navController.navigate("selectTravelCardZone")
    }

    override fun invoke(zone: String) {
        onZoneSelected(zone)
    }
}
