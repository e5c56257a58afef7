/*
 * Passes an offset through unchanged; only the companion instance can exist.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

class IdentityOffsetFunctionPop private constructor() : Function1<Int, Int> {
    override fun invoke(offset: Int): Int = offset

    companion object {
        val instance = IdentityOffsetFunctionPop()
    }
}
