/*
 * Shows the payment card list for a navigation destination, passing it the loading flag and the
 * view model's cards. Closing only pops the back stack. Adding a card opens the add-card screen
 * through the activity's result launcher. Selecting a card records an analytics event, pops the
 * back stack and then hands the card to the view model.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import app.analytics.event.PaymentCardSelectedEvent
import app.checkout.ui.PaymentCardListView
import app.navigation.Navigator

/**
 * Content for one destination; the body reruns on every recomposition, so the flags are set in an
 * effect, once as it enters.
 */
class CheckoutLoadingContent(
    private val activity: CheckoutActivity,
    private val stateFlag: MutableState<Boolean>,
    private val valueFlag: MutableState<Boolean>,
    private val loadingFlag: MutableState<Boolean>,
    private val navController: NavHostController
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        // Both flags are set false once, as the list enters.
        LaunchedEffect(Unit) {
            CheckoutActivity.setFlagState(stateFlag, false)
            CheckoutActivity.setFlagValue(valueFlag, false)
        }
        // The loading flag is read on each recomposition, so the list follows changes to it. On
        // selection the event is tracked and the pop is requested before onCardSelected runs, so
        // the view model gets the card after navigation has started to leave the list.
        PaymentCardListView(
            CheckoutActivity.isFlagSet(loadingFlag),
            CheckoutActivity.getViewModelOf(activity).paymentCards,
            onClosedClicked = { navController.popBackStack() },
            onAddCardClicked = {
                Navigator.openAddPaymentCard(
                    activity,
                    CheckoutActivity.getResultLauncher(activity)
                )
            },
            onPaymentCardSelected = { card ->
                activity.trackEvent(PaymentCardSelectedEvent())
                navController.popBackStack()
                CheckoutActivity.getViewModelOf(activity)
                    .onCardSelected(card, false, false)
            }
        )
    }
}
