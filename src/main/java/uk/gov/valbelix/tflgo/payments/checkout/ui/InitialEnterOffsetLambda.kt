/*
 * Returns the full height unchanged, so a slide-in starts fully below view.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

object InitialEnterOffsetLambda: (Int) -> Int {
    override fun invoke(fullHeight: Int): Int {
        return fullHeight
    }

}
