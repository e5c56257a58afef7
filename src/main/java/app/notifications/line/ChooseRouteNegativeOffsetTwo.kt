package app.notifications.line

/**
 * Negated width, placing the content one full width to the left.
 */
object ChooseRouteNegativeOffsetTwo : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return -it }
}
