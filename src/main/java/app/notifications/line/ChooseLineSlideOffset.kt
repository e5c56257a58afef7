/*
 * Returns fullWidth unchanged, a positive offset of one whole width to the right.
 */
package app.notifications.line

object ChooseLineSlideOffset : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
