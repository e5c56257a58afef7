/*
 * Returns fullWidth unchanged, so the slide it drives ends one width past the right edge.
 */
package app.notifications.line

object ChooseScheduleSlideOffset : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
