/*
 * Returns the full width unchanged, so content popped on back leaves toward the right.
 */
package notifications

object ChooseRoutePopExitOffset : (Int) -> Int {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
