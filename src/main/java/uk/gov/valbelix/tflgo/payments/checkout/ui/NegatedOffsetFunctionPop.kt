/*
 * Returns the negated offset, e.g. 200 gives -200; only the companion instance exists.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

class NegatedOffsetFunctionPop private constructor() : Function1<Int, Int> {
    override fun invoke(offset: Int): Int = -offset

    companion object {
        val instance = NegatedOffsetFunctionPop()
    }
}
