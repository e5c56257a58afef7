/*
 * Maps a slide distance to its negation, so 300 becomes -300.
 */
package uk.gov.valbelix.tflgo.view.ui.linestatus

internal object ExitNegatedOffset : (Int) -> Int {
    override fun invoke(p1: Int): Int {
        return -p1
    }
}
