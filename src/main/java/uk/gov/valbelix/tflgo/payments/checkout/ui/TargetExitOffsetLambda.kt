package uk.gov.valbelix.tflgo.payments.checkout.ui

/**
 * Negates the full height, so an exit slide ends fully above view.
 */
object TargetExitOffsetLambda: (Int) -> Int {
    override fun invoke(fullHeight: Int): Int {
        return -fullHeight
    }

}
