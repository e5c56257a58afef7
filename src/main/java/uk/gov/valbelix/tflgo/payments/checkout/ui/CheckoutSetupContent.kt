package uk.gov.valbelix.tflgo.payments.checkout.ui

import app.alerts.AlertDialogs
import android.content.DialogInterface
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.navigation.ResourceIds
import uk.gov.valbelix.tflgo.payments.checkout.viewmodel.CheckoutViewModel

/**
 * Checkout setup screen: reacts to the latest auth result from the activity's view model, then
 * draws the loading view.
 */
@OptIn(ExperimentalMaterial3Api::class)
class CheckoutSetupContent(
    private val activity: CheckoutActivity,
    private val topAppBarState: TopAppBarState,
    private val navController: NavHostController,
    private val details: CheckoutViewDetails,
    private val flagState: MutableState<Boolean>,
    private val flagValue: MutableState<Boolean>
) {
    @Composable
    fun renderContent(
        animatedContentScope: AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Set once, as this screen enters: set on each recomposition, it undid the checkout
        // screen's true on every frame while that screen slid out.
        LaunchedEffect(Unit) {
            CheckoutActivity.setFlagState(flagState, false)
            CheckoutActivity.setFlagValue(flagValue, false)
        }

        // A stored result stays in place, and every navigation recomposes each screen still
        // showing, this one too while it slides out; so the result is taken once, and a
        // recomposition finds null.
        val authEvent = CheckoutActivity.getViewModelOf(activity).authEvents.observeAsState()
        val authResult = authEvent.value?.getContentIfNotHandled()
        // A null event, a result already taken or any result not listed reaches the empty else
        // branch and does nothing.
        when (authResult) {
            is CheckoutViewModel.AuthResult.AuthError.GenericAuthError -> {
                AlertDialogs.showSimpleDialog(activity) { dialog, which ->
                    this.ignoreDialogClick(dialog, which)
                }

                // A heightOffset of 0f is a fully expanded top bar, so the next screen does not
                // open with the bar collapsed.
                topAppBarState.heightOffset = 0f
                navController.navigate("checkoutScreen")
            }

            is CheckoutViewModel.AuthResult.AuthError.DecisionError,
            is CheckoutViewModel.AuthResult.AuthError.MissingFieldError,
            is CheckoutViewModel.AuthResult.AuthError.DeclinedError -> {
                // stringResource is composable, so both strings are resolved here in the body
                // rather than inside a dialog callback.
                CheckoutActivity.showDialogAndNavigateFrom(
                    activity,
                    androidx.compose.ui.res.stringResource(ResourceIds.paymentErrorTitle),
                    androidx.compose.ui.res.stringResource(ResourceIds.paymentErrorMessage),
                    navController
                )
            }

            is CheckoutViewModel.AuthResult.AuthSuccess -> {
                topAppBarState.heightOffset = 0f
                navController.navigate("checkoutCompletion")
            }

            is CheckoutViewModel.AuthResult.AuthError.TopUpExceedsMaximumError -> {
                CheckoutActivity.showDialogAndNavigateFrom(
                    activity,
                    androidx.compose.ui.res.stringResource(ResourceIds.topUpLimitErrorTitle),
                    androidx.compose.ui.res.stringResource(ResourceIds.topUpLimitErrorMessage),
                    navController
                )
            }

            else -> {
            }
        }

        val uiState =
            CheckoutActivity.getViewModelOf(activity).uiState.collectAsStateWithLifecycle()

        // loading is always true here; the content gets the whole State object rather than its
        // current value.
        CheckoutLoadingView(
            checkoutLoadingStateValue = uiState.value,
            initiallyVisible = true,
            checkoutViewDetails = details
        ) {
            CheckoutWebViewContent(
                uiState,
                activity,
                navController
            ).invoke()
        }
    }

    // The dialog's button only dismisses it; nothing else to do.
    private fun ignoreDialogClick(dialog: DialogInterface, which: Int) {
    }
}
