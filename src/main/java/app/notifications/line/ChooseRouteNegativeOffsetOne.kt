package app.notifications.line

/**
 * Negated width: for a container 1080 wide, the result is -1080.
 */
object ChooseRouteNegativeOffsetOne : Function1<Int, Int> {
    override operator fun invoke(it: Int): Int { return -it }
}
