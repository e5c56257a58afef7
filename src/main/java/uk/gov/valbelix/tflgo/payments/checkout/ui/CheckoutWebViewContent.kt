/*
 * Hosts the activity's checkout web view inside Compose and loads payment-provider HTML into it
 * once the loading state holds Data. The view's error handler shows an error dialog and then
 * navigates to "checkoutScreen". The page is built from the origin URL and the card number and cvv
 * carried by that Data state.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.navigation.NavHostController
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.viewinterop.AndroidView
import app.alerts.AlertDialogs
import app.navigation.ResourceIds

class CheckoutWebViewContent(
    private val loadingState: State<CheckoutLoadingState>,
    private val activity: CheckoutActivity,
    private val navController: NavHostController
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The factory runs only when the view is first created, so the error handler is installed
        // once per view and not on every recomposition.
        AndroidView(factory = {
            val paymentsWebView = CheckoutActivity.getCheckoutView(activity)
            paymentsWebView.onError = {
                AlertDialogs.showErrorDialog(
                    activity,
                    activity.getString(ResourceIds.checkoutErrorTitle),
                    activity.getString(ResourceIds.checkoutErrorMessage)
                )
                // Go back to the checkout screen once the error is shown
                navController.navigate("checkoutScreen")
            }
            paymentsWebView
        })
        (loadingState.value as? CheckoutLoadingState.Data)?.let { state ->
            LaunchedEffect(Unit) {
                // The effect is keyed on Unit, so it runs when this branch first composes with
                // Data. A later Data value does not rebuild or reload the page.
                val apiKey = activity.apiConfigProvider.getOriginUrl()
                val html = state.paymentProviderParameters.createHtmlForWebView(
                    apiKey,
                    state.cvv,
                    state.cardNumber
                )
                val checkoutView = CheckoutActivity.getCheckoutView(activity)
                // The HTML is passed as a string with the text/html MIME type and UTF-8 encoding.
                checkoutView.loadData(html, "text/html", "UTF-8")
            }
        }
    }
}
