package app.notifications.line

object ChooseRouteNegativeOffsetTwo : Function1<Int, Int> {
    /**
     * Starts at the left edge, so width 720 gives -720.
     */
    override fun invoke(fullWidth: Int): Int = -fullWidth
}
