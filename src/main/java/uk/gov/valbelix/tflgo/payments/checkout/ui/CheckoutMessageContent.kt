/*
 * Shows the purchase-completed screen: on entry it passes false to both flag setters, derives a
 * purchase-type label from the details, renders the completion view whose callback closes the
 * activity with RESULT_OK, and sends one analytics event carrying the amount and that label.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import app.analytics.event.PurchaseCompleteEvent
import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import app.checkout.ui.CheckoutCompletionView
import app.navigation.ResourceIds

class CheckoutMessageContent(
    private val details: CheckoutViewDetails,
    private val activity: CheckoutActivity,
    private val flagState: MutableState<Boolean>,
    private val flagValue: MutableState<Boolean>
) {
    @Composable
    fun renderMessage(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Both flags are passed false once, as this screen enters.
        LaunchedEffect(Unit) {
            CheckoutActivity.setFlagState(flagState, false)
            CheckoutActivity.setFlagValue(flagValue, false)
        }

        // A BuyTravelCard whose name contains the localized travel-card keyword gets the
        // travel-card label, and any other name gets the ticket label; TopUp gets the top-up
        // label, and any other details subtype throws, so a new subtype needs a branch here.
        val cardType = if (details is CheckoutViewDetails.BuyTravelCard) {
            val buyTr = androidx.compose.ui.res.stringResource(ResourceIds.travelCardKeyword)
            if (details.name.contains(buyTr)) {
                androidx.compose.ui.res.stringResource(ResourceIds.travelCardPurchaseType)
            } else {
                androidx.compose.ui.res.stringResource(ResourceIds.ticketPurchaseType)
            }
        } else if (details is CheckoutViewDetails.TopUp) {
            androidx.compose.ui.res.stringResource(ResourceIds.topUpPurchaseType)
        } else {
            throw NoWhenBranchMatchedException()
        }

        CheckoutCompletionView(
            {
                // The result is set before finish so that the caller receives RESULT_OK.
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            },
            androidx.compose.ui.Modifier
                .fillMaxHeight()
                .fillMaxWidth()
        )

        // Tracked once, as this screen enters, however often its body recomposes.
        LaunchedEffect(Unit) {
            // The amount is sent as its string form, and the label is the one worked out in the
            // first composition.
            activity.trackEvent(PurchaseCompleteEvent(details.amount.toString(), cardType))
        }
    }
}
