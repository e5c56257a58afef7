/*
 * Negates the full width, so outgoing content slides off past the left edge.
 */
package notifications

object ChooseRouteExitOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
