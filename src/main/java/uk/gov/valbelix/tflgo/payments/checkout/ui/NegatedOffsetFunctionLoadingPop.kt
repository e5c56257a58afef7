/*
 * Turns an offset into its negative, e.g. 500 to -500, through a single shared instance.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

class NegatedOffsetFunctionLoadingPop private constructor() : Function1<Int, Int> {
    override fun invoke(offset: Int): Int = -offset

    companion object {
        val instance = NegatedOffsetFunctionLoadingPop()
    }
}
