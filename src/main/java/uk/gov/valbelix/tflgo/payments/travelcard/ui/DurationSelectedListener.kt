/*
 * Handles a travel card type pick. It stores the type in the view model, expands the top app bar,
 * opens the duration step, then logs an analytics event for the two known types.
 */
package uk.gov.valbelix.tflgo.payments.travelcard.ui

import analytics.AnimationFactory
import analytics.TravelcardSelectedEvent
import androidx.compose.material3.TopAppBarState
import androidx.navigation.NavHostController

class DurationSelectedListener(
    private val activity: BuyTravelCardActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController
) : (String) -> Unit {

    fun onDurationSelected(type: String) {
        activity.getViewModelOf().updateTravelCardType(type)
        topAppBarState.heightOffset = 0f
        navController.navigate(route = "selectTravelCardDuration")
        // Any other type string still navigates but logs no event.
        when (type) {
            "Travelcard" -> activity.trackEvent(TravelcardSelectedEvent())
            "BusTram" -> activity.trackEvent(AnimationFactory())
        }
    }

    override fun invoke(type: String) {
        onDurationSelected(type)
    }
}
