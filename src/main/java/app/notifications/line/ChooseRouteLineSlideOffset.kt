/*
 * Returns fullWidth unchanged; with a width of 1080 the slide target is x = 1080.
 */
package app.notifications.line

object ChooseRouteLineSlideOffset : Function1<Int, Int> {
    override fun invoke(fullWidth: Int): Int = fullWidth
}
