/*
 * Maps an offset to itself; the private constructor leaves one shared instance.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

class IdentityOffsetFunction private constructor() : Function1<Int, Int> {
    override fun invoke(offset: Int): Int = offset

    companion object {
        val instance = IdentityOffsetFunction()
    }
}
