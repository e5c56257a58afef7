/*
 * Identity mapping for a slide offset, so 300 stays 300.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

internal object ExitOffset : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return p1
    }
}
