/*
 * Returns the full height unchanged, so a slide starts one full height below.
 */
package uk.gov.valbelix.tflgo.payments.checkout.ui

object EnterOffsetLambda: (Int) -> Int {

    override fun invoke(fullHeight: Int): Int {
        return fullHeight
    }
}
