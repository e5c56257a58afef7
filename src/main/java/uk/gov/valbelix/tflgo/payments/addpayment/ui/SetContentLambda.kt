/*
 * Adapts the activity into a Composer function so its setup view can be given to Compose as
 * content, with trace markers around that call while a trace runs.
 */
package uk.gov.valbelix.tflgo.payments.addpayment.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// Composable content set in onCreate: renders the activity's screen, skipping when the group is unchanged.
internal class SetContentLambda(private val activity: AddPaymentCardActivity) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // When the masked changed flags in i equal 2 and the composer is skipping, the group is
        // skipped and the setup view is not run again.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -943670699, i, -1,
                    "uk.gov.valbelix.tflgo.payments.addpayment.ui.AddPaymentCardActivity.onCreate.<anonymous>.<anonymous> (AddPaymentCardActivity.kt:78)"
                )
            }
            activity.invokeSetupView(composer, 8)
            // Closes the trace event opened above, so start and end stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
