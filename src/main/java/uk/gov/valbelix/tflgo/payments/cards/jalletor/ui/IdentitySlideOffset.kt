/*
 * Slide offset returning the full width unchanged, entering from the right.
 */
package uk.gov.valbelix.tflgo.payments.cards.jalletor.ui

internal object IdentitySlideOffset : Function1<Int, Int> {
    override fun invoke(it: Int): Int {
        return it
    }
}
