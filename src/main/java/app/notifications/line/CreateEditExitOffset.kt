/*
 * Returns minus fullWidth, so content sliding out by it leaves past the left edge.
 */
package app.notifications.line

object CreateEditExitOffset : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
