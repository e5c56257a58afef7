/*
 * Returns fullWidth unchanged, a positive offset that moves content off the right edge.
 */
package app.notifications.line

object CreateEditBackExitOffset : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
