package app.notifications.line

/**
 * Negated width, so the content sits fully off the left edge.
 */
object ChooseRouteNegativeOffsetThree : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return -it }
}
