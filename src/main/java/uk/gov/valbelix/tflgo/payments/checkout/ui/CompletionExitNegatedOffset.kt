/*
 * Negates fullWidth, so a slide-out ends past the left edge.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

object CompletionExitNegatedOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
