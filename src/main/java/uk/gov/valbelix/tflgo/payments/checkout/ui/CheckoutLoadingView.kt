/*
 * Switches between the supplied web view and a loading view based on the checkout state: Data
 * composes webView, and Loading composes WebViewLoadingView.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue

@Composable
fun CheckoutLoadingView(
    checkoutLoadingStateValue: CheckoutLoadingState,
    initiallyVisible: Boolean,
    checkoutViewDetails: CheckoutViewDetails,
    webView: @Composable () -> Unit
) {
    // Saved across recreation, but both branches below reassign it on every composition, so it is
    // true only for Loading; initiallyVisible sets just its first value.
    var visible by rememberSaveable { mutableStateOf(initiallyVisible) }

    when(checkoutLoadingStateValue) {
        is CheckoutLoadingState.Loading -> {
            visible = true
        }
        is CheckoutLoadingState.Data -> {
            visible = false
            webView()
        }
    }

    if (visible) {
        // initiallyVisible is also passed through, together with the checkout details.
        WebViewLoadingView(initiallyVisible, checkoutViewDetails)
    }
}
