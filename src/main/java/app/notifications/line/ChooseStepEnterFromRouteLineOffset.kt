/*
 * Negates its argument: for a width of 1080 it returns -1080.
 */
package app.notifications.line

object ChooseStepEnterFromRouteLineOffset : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return -it }
}
