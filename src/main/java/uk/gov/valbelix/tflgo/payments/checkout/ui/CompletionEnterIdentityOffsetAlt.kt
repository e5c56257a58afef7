/*
 * Returns fullWidth unchanged, so a slide-in starts past the right edge.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

object CompletionEnterIdentityOffsetAlt : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
