/*
 * Maps an offset to its negation, e.g. 300 to -300, via one shared instance.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

class NegatedOffsetFunction private constructor() : Function1<Int, Int> {
    override fun invoke(offset: Int): Int = -offset

    companion object {
        val instance = NegatedOffsetFunction()
    }
}
