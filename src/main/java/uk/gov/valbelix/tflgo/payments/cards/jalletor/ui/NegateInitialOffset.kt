/*
 * Maps full width w to -w, e.g. 1080 to -1080, offscreen left.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal object NegateInitialOffset : Function1<Int, Int> {
    override fun invoke(it: Int): Int {
        return 0 - it
    }
}
