/*
 * Negates the full height, so a slide ends one full height above.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

object ExitOffsetLambda: (Int) -> Int {
    override fun invoke(fullHeight: Int): Int {
        return -fullHeight
    }

}
