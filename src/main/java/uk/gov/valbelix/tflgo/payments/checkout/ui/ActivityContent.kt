/*
 * Wraps a CheckoutActivity as a composable lambda whose invocation delegates to the activity's
 * callSetupView.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

import androidx.compose.runtime.Composable

class ActivityContent(
    private val activity: CheckoutActivity
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        activity.callSetupView()
    }
}
